package app.database.entity

import Rf.a_2
import Vf.J_2
import Vf.P0_2
import Vf.f_2
import Vf.u0_2
import appupdate.AppUpdateDialogRoute
import coin.identifier.core.api.model.enums.LangData
import coin.identifier.core.database.model.LangDb
import coin.identifier.core.navigation.route.collections.CoinCollectionType
import identification.CaptureCoinsSnapTipsDialogRoute
import java.time.Instant

// Creates a lazily initialized value chosen by kind: a LangDb lookup by code or one of several serializers.
class LazyValueFactory(val kind: Int) : Function0<Any> {
    /**
     * Any kind outside 0 to 5, negatives included, falls through to the Instant branch; kind 0
     * builds a new map on every call.
     */
    override fun invoke(): Any = when (kind) {
        // If two LangDb entries shared a code, associateBy would keep the last one.
        0 -> LangDb.entries.associateBy { it.code }
        1 -> u0_2(
            "coin.identifier.core.navigation.route.app_update.AppUpdateDialogRoute",
            AppUpdateDialogRoute,
            emptyArray()
        )
        2 -> f_2(P0_2.a)
        3 -> J_2.b(
            "coin.identifier.core.navigation.route.collections.CoinCollectionType",
            CoinCollectionType.values()
        )
        4 -> u0_2(
            "coin.identifier.core.navigation.route.identification.CaptureCoinsSnapTipsDialogRoute",
            CaptureCoinsSnapTipsDialogRoute,
            emptyArray()
        )
        5 -> a_2(
            LangData::class,
            J_2.b("coin.identifier.core.api.model.enums.LangData", LangData.values()),
            emptyArray()
        )
        else -> a_2(Instant::class, null, emptyArray())
    }
}
