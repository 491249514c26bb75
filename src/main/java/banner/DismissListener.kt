package banner

/** Told when the user has swiped a floating subscription banner's card away. */
fun interface DismissListener {
    fun onDismiss()
}
