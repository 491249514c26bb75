package resolution

import java.util.concurrent.ConcurrentHashMap

import kotlin.collections.z_2
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager

class SamResolverCache(
    storageManager: LockBasedStorageManager,
    samWithReceiverResolvers: z_2
) {
    /**
     * ConcurrentHashMap takes these three arguments only as hints for the initial table size.
     */
    init {
        // The map is built but no reference to it is kept.
        ConcurrentHashMap<Any, Any>(
            /* initialCapacity = */ 3,
            /* loadFactor = */ 1.0f,
            /* concurrencyLevel = */ 2
        )
    }
}
