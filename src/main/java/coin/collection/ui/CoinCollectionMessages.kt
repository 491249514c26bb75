package coin.collection.ui

import android.os.Parcelable
import app.navigation3.DialogData
import app.navigation3.UiText
import app.requestkey.RequestKeyHolder
import coin.identifier.R
import coin.identifier.core.ui.model.SnackBarMessageUi
import kotlinx.parcelize.Parcelize
import java.util.UUID

/** A coin was deleted from the collection; Undo restores it unless the upload [workId] has run. */
class CoinsRemovedMessage(
    val coinId: String,
    val workId: UUID,
) : SnackBarMessageUi(
    message = UiText.ResText(R.string.coin_collection_coin_deleted),
    showing = Showing.LONG,
    action = Action(UiText.ResText(R.string.undo)),
)

/** The selected coins were deleted from the collection. */
object DeletedCoinSelectionSnackBarMessageUi : SnackBarMessageUi(UiText.ResText(R.string.coin_collection_coins_deleted))

/**
 * The coins [coinIds] were moved to the collection [collectionId] ([isMoving]: a collection
 * created for the move); Undo moves them back (and deletes that new collection).
 */
class CoinsMovedMessage(
    val coinIds: HashSet<String>,
    val workId: UUID,
    val isMoving: Boolean,
    val collectionId: String,
) : SnackBarMessageUi(
    message = UiText.ResText(R.string.coin_collection_coins_moved),
    showing = Showing.LONG,
    action = Action(UiText.ResText(R.string.undo)),
)

/** Asks before the collection [collectionName] is deleted; OK comes back under [DeleteCollectionResultKey]. */
@Parcelize
class DeleteCollectionMessage(private val collectionName: String) : DialogData(
    title = UiText.ResFormatted(R.string.coin_collection_delete_title, listOf(collectionName)),
    text = UiText.ResText(R.string.coin_collection_delete_message),
    positiveButton = ButtonSpec.TextButton(R.string.coin_collection_delete_action),
    negativeButton = ButtonSpec.TextButton(R.string.label_action_cancel),
    requestKey = DeleteCollectionResultKey,
), Parcelable

object DeleteCollectionResultKey : RequestKeyHolder<Unit>("DeleteCollectionResultKey")
