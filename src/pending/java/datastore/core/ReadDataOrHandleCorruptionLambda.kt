package datastore.core

/**
 * Suspending lambda `(shouldHandleCorruption) -> VersionedData<T>` used by
 * [DataStoreImpl] while reading data. Reads the current data and pairs it with its
 * hash code and a version: [defaultValue] when the flag is off, the coordinator's
 * current version otherwise.
 */
class ReadDataOrHandleCorruptionLambda<T>(
    private val store: DataStoreImpl<T>,
    private val defaultValue: Int,
) {
    suspend operator fun invoke(shouldHandleCorruption: Boolean): VersionedData<T> {
        val nullableData = store.readDataFromFileOrDefault()
        // The coordinator is only asked for a version when handling corruption; otherwise
        // defaultValue is used without consulting it.
        val version = if (!shouldHandleCorruption) defaultValue
        else store.coordinator.getVersion()
        return VersionedData(
            value = nullableData,
            hashCode = nullableData?.hashCode() ?: 0,
            version = version,
        )
    }
}
