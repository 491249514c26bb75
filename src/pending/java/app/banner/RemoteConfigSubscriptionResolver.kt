/*
 * Chooses a banner native variant from the remote config's banner number. It also holds an
 * in-memory flag that callers set through markOverridden and read through isOverridden.
 */
package app.banner

import app.billing.NativeVariant
import bannerdebug.ArticleViewModel
import repository.RemoteConfigRepository

class RemoteConfigSubscriptionResolver(
    private val remoteConfigRepository: RemoteConfigRepository,
    private val bannerDebugSettingsLocalDataSource: ArticleViewModel
) : BannerSubscriptionResolver {
    /**
     * Starts false on each new instance, and nothing in this class sets it back to false once it
     * is marked.
     */
    private var isOverridden = false
    override fun isOverridden() = isOverridden

    override fun markOverridden() {
        isOverridden = true
    }

    /**
     * Accepts only the four Native00x instances and throws NoWhenBranchMatchedException for any
     * other variant.
     */
    override fun checkSubscription(subscription: NativeVariant) {
        when (subscription) {
            NativeVariant.NativeVariantBase.Native001.instance -> {}
            NativeVariant.NativeVariantBase.Native002.instance -> {}
            NativeVariant.NativeVariantBase.Native003.instance -> {}
            NativeVariant.NativeVariantBase.Native004.instance -> {}
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun currentSubscription(): NativeVariant.NativeVariantBase {
        // For example, 3 gives Native003, while 0, 1, 5 or any other number falls back to
        // Native001.
        return when (remoteConfigRepository.getBannerVariant()) {
            2 -> NativeVariant.NativeVariantBase.Native002.instance
            3 -> NativeVariant.NativeVariantBase.Native003.instance
            4 -> NativeVariant.NativeVariantBase.Native004.instance
            else ->NativeVariant.NativeVariantBase.Native001.instance
        }
    }
}
