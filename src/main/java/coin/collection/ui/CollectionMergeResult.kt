package coin.collection.ui

import app.requestkey.RequestKeyHolder

/** OK from a screen that merged this collection into another one (CoinCollectionViewModel.onCollectionsMerged). */
object CollectionMergeResult : RequestKeyHolder<Unit>("CollectionMergeResult")
