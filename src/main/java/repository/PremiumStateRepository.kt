package repository

import billing.model.ActiveSubscriptionInfo
import coin.identifier.core.data.model.PremiumState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the user has a premium subscription. The state starts UNDEFINED and only a restored or purchased
 * subscription makes it PREMIUM.
 */
interface PremiumStateRepository {

    fun getPremiumState(): StateFlow<PremiumState>

    /** True only for PREMIUM; UNDEFINED counts as not premium. */
    fun isPremium(): Boolean

    fun observePremiumState(): Flow<Boolean>

    /** Emits each subscription bought in this session. */
    fun getPurchaseEvents(): SharedFlow<ActiveSubscriptionInfo>

    fun resetPremiumStateToUndefined()

    /** When billing cannot tell, an UNDEFINED state becomes NO_PREMIUM. */
    fun resetPremiumStateIfBillingUnavailable()

    /** The paywall's debug switch (DynamicSubscriptionViewModel.setFakePremium): it grants nothing in this build. */
    suspend fun setFakePremium()
}
