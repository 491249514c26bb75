/*
 * Turns collection states into the items for the selection sheet. At most one Saved entry comes
 * first. It is followed by the non-deleted user collections ordered by ScoreDescendingComparator.
 * Each of those carries up to four preview images, its coin count, an optional formatted total
 * price, and a flag for the collection matching selectedCollectionId.
 */
package app.collection

import app.coin.model.CoinCollectionState
import app.navigation2.ImageSourceFactory
import app.navigation2.UiTextResolver
import app.navigation2.formatPreferredCurrency
import billing.model.PreferredCurrency
import collections.ui.CollectionItem
import app.coin.model.value
import app.amountutils.isEffectivelyZero

/**
 * Builds the ordered list of [CollectionItem]s for the selection bottom sheet.
 */
internal fun List<CoinCollectionState>.buildSelectionItems(
    preferredCurrency: PreferredCurrency,
    selectedCollectionId: String?,
): List<CollectionItem> = buildList(size) {
    // Only the first Saved state is used; if there is none, the list starts with user collections.
    this@buildSelectionItems
        .filterIsInstance<CoinCollectionState.Saved>()
        .firstOrNull()
        ?.let { saved ->
            add(CollectionItem.Saved(localId = saved.localId, count = saved.getCoinsWithInfo().size))
        }

    this@buildSelectionItems
        .filterIsInstance<CoinCollectionState.User>()
        .filter { !it.isDeleted }
        .sortedWith(ScoreDescendingComparator())
        .forEach { collection ->
            val coinInfos = collection.getCoinsWithInfo()
            // Previews come from the four coins ranked first by ValueDescendingComparator,
            // preferring the user's own obverse image over the catalogue one.
            val obverseImages = coinInfos.sortedWith(ValueDescendingComparator()).take(4)
                .map { coinWithInfo -> ImageSourceFactory.fromServerPath(coinWithInfo.userObverseImage ?: coinWithInfo.coinInfo?.obverseImage) }
            // Missing prices count as 0.0; for example, prices 2.5 and null sum to 2.5. An empty
            // collection or an effectively zero sum yields null and no price text.
            val totalValue = if (coinInfos.isNotEmpty()) coinInfos.sumOf { coinWithInfo ->
                coinWithInfo.coinInfo?.price?.value ?: 0.0
            }.takeUnless { isEffectivelyZero(it) } else null
            val priceText = UiTextResolver.ofNullableText(
                totalValue?.let { formatPreferredCurrency(it, preferredCurrency) }
            )

            add(
                CollectionItem.UserCollection(
                    localId = collection.localId,
                    name = collection.name.orEmpty(),
                    coinPreviews = obverseImages,
                    count = coinInfos.size,
                    coinsTotalAvgPrice = priceText,
                    navigateToNewCollection = collection.localId == selectedCollectionId,
                )
            )
        }
}
