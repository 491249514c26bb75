package app.di4

import app.database.entity.CoinInCollectionUserDataDb
import app.database.entity.CurrentUserDb
import app.di.OnboardingModuleDefinition
import app.splash.SplashViewModel
import coin.identifier.features.onboarding.ui.OnboardingViewModel
import navigation.AppNavigator
import org.koin.core.definition.Kind
import splash.SplashViewModelFactory

/** Lambda group: [index] selects which module definition or database query runs. */
class UserDataQueryLambda(val index: Int) : (Any?) -> Any? {
    /**
     * The index and the argument type must match, or the cast throws.
     */
    override fun invoke(p1: Any?): Any? {
        when (index) {
            0 -> {
                val module = p1 as Ag.a_2
                module.e.addAll(arrayOf(AppNavigator))
            }
            1 -> {
                val element = p1 as kotlin.coroutines.CoroutineContext.Element
                // This is a safe cast, so an element that is not a Gf.F_2 gives null instead of
                // throwing.
                return element as? Gf.F_2
            }
            2 -> {
                val conn = p1 as D1.b_2
                val stmt = conn.t1("SELECT * FROM CoinInCollectionUserDataDb")
                try {
                    // Column positions are looked up by name once before the loop, so SELECT *
                    // does not depend on column order.
                    val idx0 = A1.l_2.d(stmt, "coinInCollectionId")
                    val idx1 = A1.l_2.d(stmt, "userName")
                    val idx2 = A1.l_2.d(stmt, "userYear")
                    val idx3 = A1.l_2.d(stmt, "userMarketValue")
                    val idx4 = A1.l_2.d(stmt, "userMarketValueCurrencyCode")
                    val idx5 = A1.l_2.d(stmt, "userGrade")
                    val idx6 = A1.l_2.d(stmt, "userAcquireDate")
                    val idx7 = A1.l_2.d(stmt, "userNote")
                    val result = ArrayList<CoinInCollectionUserDataDb>()
                    // An empty table gives an empty list, never null.
                    while (stmt.m1()) {
                        // Nullable columns are checked with isNull first so that NULL stays null
                        // and is not read as a zero or default value. coinInCollectionId is read
                        // without a check. userYear is read as a Long and narrowed by toInt, which
                        // keeps only the low 32 bits.
                        val item = CoinInCollectionUserDataDb(
                            coinInCollectionId = stmt.getLong(idx0),
                            userName = if (stmt.isNull(idx1)) null else stmt.D0(idx1),
                            userYear = if (stmt.isNull(idx2)) null else stmt.getLong(idx2).toInt(),
                            userMarketValue = if (stmt.isNull(idx3)) null else stmt.getDouble(idx3),
                            userMarketValueCurrencyCode = if (stmt.isNull(idx4)) null else stmt.D0(idx4),
                            userGrade = if (stmt.isNull(idx5)) null else stmt.D0(idx5),
                            userAcquireDate = if (stmt.isNull(idx6)) null else stmt.getLong(idx6),
                            userNote = if (stmt.isNull(idx7)) null else stmt.D0(idx7)
                        )
                        result.add(item)
                    }
                    return result
                } finally { stmt.close() }
            }
            3 -> {
                val conn = p1 as D1.b_2
                // LIMIT 1 means at most one row is read.
                val stmt = conn.t1("SELECT * FROM CurrentUserDb LIMIT 1")
                try {
                    val idx0 = A1.l_2.d(stmt, "id")
                    val idx1 = A1.l_2.d(stmt, "displayName")
                    val idx2 = A1.l_2.d(stmt, "email")
                    val idx3 = A1.l_2.d(stmt, "provider")
                    val idx4 = A1.l_2.d(stmt, "avatarUri")
                    // Returns null when the table holds no row.
                    return if (stmt.m1()) CurrentUserDb(
                        id = stmt.getLong(idx0),
                        displayName = if (stmt.isNull(idx1)) null else stmt.D0(idx1),
                        email = if (stmt.isNull(idx2)) null else stmt.D0(idx2),
                        provider = if (stmt.isNull(idx3)) null else stmt.D0(idx3),
                        avatarUri = if (stmt.isNull(idx4)) null else stmt.D0(idx4)
                    ) else null
                } finally { stmt.close() }
            }
            else -> {
                // Any index other than 0..3 registers the onboarding and splash view models as
                // factories.
                val module = p1 as Ag.a_2
                val rootQualifier = Dg.c_2.e
                val onboardingFactory = yg.a_2(wg.a_2(rootQualifier, OnboardingViewModel::class, null, OnboardingModuleDefinition(4), Kind.Factory, emptyList()))
                module.a(onboardingFactory)
                wg.c_2(module, onboardingFactory)
                val splashFactory = yg.a_2(wg.a_2(rootQualifier, SplashViewModel::class, null, SplashViewModelFactory(), Kind.Factory, emptyList()))
                module.a(splashFactory)
                wg.c_2(module, splashFactory)
            }
        }
        // Registration branches return Unit.
        return Unit
    }
}
