package app.startup2

import coin.identifier.core.api.model.enums.ObjectTypeData
import coin.identifier.core.navigation.route.account.EditProfileRoute
import coin.identifier.features.coin_info.ui.CoinInfoFragment

/**
 * Function whose result is selected by [idx].
 */
class IndexedInitializer(val idx: Int) : () -> Any? {
    /**
     * Any idx other than 0 to 3, negatives included, takes the else branch. Branch 0 returns Unit
     * and has no side effect.
     */
    override fun invoke(): Any? = when (idx) {
        0 -> Unit
        1 -> {
            // reading the field makes sure the class is initialized
            CoinInfoFragment.delegatedProperties
            Unit
        }
        2 -> Vf.u0_2(
            "coin.identifier.core.navigation.route.account.EditProfileRoute", EditProfileRoute,
            arrayOf<Annotation>()
        )
        3 -> Wf.c_2.b
        else -> {
            Rf.a_2(ObjectTypeData::class, Sf.a_2.b(Vf.J_2.b(
                "coin.identifier.core.api.model.enums.ObjectTypeData", ObjectTypeData.values())
            ), arrayOf<Rf.c_2<*>>())
        }
    }

}
