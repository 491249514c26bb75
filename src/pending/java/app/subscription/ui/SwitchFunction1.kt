/*
 * Each instance pairs a receiver with a case index, and invoke casts both the receiver and the
 * single argument p1 to the types the chosen branch expects. Most branches update UI or view-model
 * state and return Unit, while case 6 returns false. Case 1 runs a query on the given connection
 * in two passes. The first pass gathers every contentId as a key in two maps, the DAO then fills
 * those maps with related coins and collecting marks, and the second pass builds each content row
 * and pairs it with its map entries. The last branch renders a KTypeProjection as text.
 */
package app.subscription.ui

import androidx.collection.ArrayMap
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.coin.database.TalriFenDaoImpl
import app.database.entity.TalriFenCollectingMarkDb
import app.database.entity.TalriFenContentDb
import app.database.entity.TalriFenContentWithCoinsDb
import app.main.callbacks.MainFragment
import app.ui.binding.LoadingBinding
import app.ui.toolbar.ToolbarBinding
import coin.identifier.core.database.model.LangDb
import coin.identifier.core.database.model.OfficialSetCoinSideDb
import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import coin.identifier.features.coin_info.ui.CoinInfoFragment
import coin.identifier.features.coin_info.ui.CoinInfoItem
import coin.identifier.features.identification.ui.view.CoinSidePreviewView
import coin.result.args.CoinInfoInResultFragment
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import route.coininfo.CoinInfoVideoRoute
import route.identification.CaptureCoinsRoute

/**
 * One-argument callback that runs the branch selected by [caseIndex] against [receiver].
 */
class SwitchFunction1(val receiver: Any?, val caseIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> {
            val status = p1 as String
            val viewModel = (receiver as SubscriptionViewModel).viewModel
            // Only the exact string result_ok triggers the success event; any other value,
            // including an empty one, publishes false to the failure event.
            if (status == "result_ok") {
                viewModel.successEvent.trigger()
            } else {
                viewModel.failureEvent.publish(false)
            }
            Unit
        }
        1 -> {
            val dao = receiver as TalriFenDaoImpl
            val connection = p1 as SQLiteConnection
            // Rows come newest first, and the result list keeps that order.
            val statement = connection.prepare("SELECT * FROM TalriFenContentDb ORDER BY date DESC")
            try {
                val contentIdIndex = getColumnIndexOrThrow(statement, "contentId")
                val langIndex = getColumnIndexOrThrow(statement, "lang")
                val dateIndex = getColumnIndexOrThrow(statement, "date")
                val bannerBgIndex = getColumnIndexOrThrow(statement, "bannerBg")
                val bannerImageIndex = getColumnIndexOrThrow(statement, "bannerImage")
                val previewImageBgIndex = getColumnIndexOrThrow(statement, "previewImageBg")
                val previewImageIndex = getColumnIndexOrThrow(statement, "previewImage")
                val descriptionIndex = getColumnIndexOrThrow(statement, "description")
                val sideIndex = getColumnIndexOrThrow(statement, "side")
                val titleIndex = getColumnIndexOrThrow(statement, "title")
                val coinsByContentId = ArrayMap<String, ArrayList<Any>>()
                val collectingMarkByContentId = ArrayMap<String, TalriFenCollectingMarkDb?>()
                // First pass collects the keys of the related rows.
                while (statement.step()) {
                    val key = statement.getText(contentIdIndex)
                    // Rows with a duplicate contentId share one coin list, and the mark map holds
                    // a null placeholder for each key until fetchCollectingMarks fills it.
                    if (!coinsByContentId.containsKey(key)) {
                        coinsByContentId.put(key, ArrayList())
                    }
                    collectingMarkByContentId.put(statement.getText(contentIdIndex), null)
                }
                // Rewinding the statement lets the second loop read the same rows again after the
                // related data has been fetched.
                statement.reset()
                dao.fetchCoins(connection, coinsByContentId)
                dao.fetchCollectingMarks(connection, collectingMarkByContentId)
                val result = ArrayList<TalriFenContentWithCoinsDb>()
                while (statement.step()) {
                    val contentId = statement.getText(contentIdIndex)
                    val langValue = statement.getText(langIndex)
                    // An unrecognized lang value falls back to LangDb.EN instead of failing.
                    val lang = LangDb.fromValue(langValue) ?: LangDb.EN
                    val date = statement.getLong(dateIndex)
                    val bannerBg = statement.getText(bannerBgIndex)
                    val bannerImage = statement.getText(bannerImageIndex)
                    val previewImageBg = statement.getText(previewImageBgIndex)
                    val previewImage = statement.getText(previewImageIndex)
                    val description = statement.getText(descriptionIndex)
                    val sideValue = if (statement.isNull(sideIndex)) null else statement.getText(sideIndex)
                    val side = if (sideValue != null) {
                        // first throws NoSuchElementException if no OfficialSetCoinSideDb entry
                        // has the stored value.
                        OfficialSetCoinSideDb.entries.first { it.value == sideValue }
                    } else {
                        null
                    }
                    val title = statement.getText(titleIndex)
                    val content = TalriFenContentDb(
                        contentId,
                        lang,
                        date,
                        bannerBg,
                        bannerImage,
                        previewImageBg,
                        previewImage,
                        description,
                        side,
                        title,
                    )
                    // getValue cannot miss here, because the first pass put a list for every
                    // contentId the statement returns.
                    val coins: List<Any> = coinsByContentId.getValue(statement.getText(contentIdIndex))
                    // The mark is null unless fetchCollectingMarks stored one for this key.
                    val collectingMark = collectingMarkByContentId[statement.getText(contentIdIndex)]
                    result.add(TalriFenContentWithCoinsDb(content, coins, collectingMark))
                }
                result
            } finally {
                // Closing in finally releases the statement even when a column lookup or row
                // mapping throws.
                statement.close()
            }
        }
        2 -> {
            (receiver as MainFragment).viewModel.navigate(CaptureCoinsRoute(CaptureCoinSource.TAB, null))
            Unit
        }
        3 -> {
            (receiver as LoadingBinding).loadingLayout.visibility = 8
            Unit
        }
        4 -> {
            val item = p1 as CoinInfoItem.Video
            (receiver as CoinInfoFragment).viewModel.navigate(CoinInfoVideoRoute(null, item.videoId))
            Unit
        }
        5 -> {
            val checked = p1 as Boolean
            (receiver as CoinInfoInResultFragment).viewModel.checkedState.value = checked
            Unit
        }
        6 -> {
            (receiver as CoinSidePreviewView).binding.clearBtn.visibility = 0
            // Returns false after showing the clear button, unlike the other branches, which
            // return Unit.
            false
        }
        7 -> {
            (receiver as ToolbarBinding).toolbar.setNavigationIcon(if (p1 as Boolean) 2131231077 else 2131231078)
            Unit
        }
        else -> {
            val projection = p1 as KTypeProjection
            val variance = projection.variance
            // A null variance marks a star projection, which is rendered as an asterisk.
            if (variance == null) {
                "*"
            } else {
                val type = projection.type
                // TypeReference types use asString(true), and other types fall back to toString.
                // Example: variance OUT with a type that renders as kotlin.String yields out
                // kotlin.String, while INVARIANT yields the bare type string.
                val typeString = (type as? TypeReference)?.asString(true) ?: type.toString()
                when (variance) {
                    KVariance.INVARIANT -> typeString
                    KVariance.IN -> "in $typeString"
                    KVariance.OUT -> "out $typeString"
                }
            }
        }
    }
}
