package entity

/**
 * CoinCollectionDb — коллекция пользователя
 *
 * [id] Идентификатор коллекции
 * [localId] UUID коллекции
 * [title] Название коллекции
 * [createdAt] Дата создания
 * [deleted] Флаг удаления
 * [synced] Признак успешной синхронизации
 */
data class CoinCollectionDb(
    val id: Long,

    val localId: String,
    val title: String?,
    val createdAt: Long?,
    val deleted: Boolean,
    val synced: Boolean,
)
