package navigation

/** Which button of a dialog gave its result. */
enum class DialogResultType { ON_POSITIVE_CLICKED, ON_NEGATIVE_CLICKED }

/** A dialog's result: the button ([type]) and the value it carries, if any. */
class DialogResult(val type: DialogResultType, val payload: Any?)
