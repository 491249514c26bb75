package entity

/**
 * Монета внутри коллекции
 *
 * [id] Идентификатор записи
 * [collectionId] id коллекции
 * [coinInfoId] id информации о монете, может быть null
 * [localId] UUID записи
 * [coinServerObjectId] Серверный id монеты
 * [trackingId] Идентификатор распознавания, может быть null
 * [addedAt] Дата добавления
 * [deleted] Флаг удаления
 * [synced] Признак успешной синхронизации
 */
data class CoinInCollectionDb(
    val id: Long,

    val collectionId: Long,
    val coinInfoId: Long?,

    val localId: String,
    val coinServerObjectId: String,
    val trackingId: Long?,

    val addedAt: Long,
    val userObverseImage: String?,
    val userReverseImage: String?,
    val deleted: Boolean,
    val synced: Boolean,
)
