/*
 * Like the module lambda, a fixed index selects one one-argument action. The actions are: include
 * the navigation module, pick a CoroutineDispatcher out of a context element, read database rows
 * into entity objects, or register the onboarding and splash view model factories. The two query
 * branches look up columns by name and turn SQL NULL into Kotlin null for each nullable field.
 * They close the statement in a finally block, even when they return from inside the try.
 */
@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di4

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.database.entity.CoinInCollectionUserDataDb
import app.database.entity.CurrentUserDb
import app.di.OnboardingModuleDefinition
import app.splash.SplashViewModel
import coin.identifier.features.onboarding.ui.OnboardingViewModel
import navigation.AppNavigator
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import splash.SplashViewModelFactory

/** Lambda group: [index] selects which module definition or database query runs. */
class UserDataQueryLambda(val index: Int) : (Any?) -> Any? {
    /**
     * Arguments are cast without a check, so a wrong type throws ClassCastException. Any index
     * other than 0 to 3 runs the else branch, which registers view models.
     */
    override fun invoke(p1: Any?): Any? {
        when (index) {
            0 -> {
                val module = p1 as Module
                // includes adds the definitions of AppNavigator to this module, so they load
                // whenever this module does.
                module.includes(AppNavigator)
            }
            1 -> {
                val element = p1 as kotlin.coroutines.CoroutineContext.Element
                // This is a safe cast, so an element that is not a CoroutineDispatcher gives null
                // instead of throwing.
                return element as? CoroutineDispatcher
            }
            2 -> {
                val conn = p1 as SQLiteConnection
                // The query has no ORDER BY, so the order of the returned list is not fixed by
                // this code.
                val stmt = conn.prepare("SELECT * FROM CoinInCollectionUserDataDb")
                try {
                    // Column indices are resolved by name once, before the loop.
                    // getColumnIndexOrThrow fails on a missing column, so a schema mismatch throws
                    // before any row is read.
                    val idx0 = getColumnIndexOrThrow(stmt, "coinInCollectionId")
                    val idx1 = getColumnIndexOrThrow(stmt, "userName")
                    val idx2 = getColumnIndexOrThrow(stmt, "userYear")
                    val idx3 = getColumnIndexOrThrow(stmt, "userMarketValue")
                    val idx4 = getColumnIndexOrThrow(stmt, "userMarketValueCurrencyCode")
                    val idx5 = getColumnIndexOrThrow(stmt, "userGrade")
                    val idx6 = getColumnIndexOrThrow(stmt, "userAcquireDate")
                    val idx7 = getColumnIndexOrThrow(stmt, "userNote")
                    val result = ArrayList<CoinInCollectionUserDataDb>()
                    // step returns false once there are no rows left, so an empty table gives an
                    // empty list rather than null.
                    while (stmt.step()) {
                        // coinInCollectionId is read directly without a null check. Every other
                        // field checks isNull first, so SQL NULL becomes null rather than 0 or
                        // 0.0. userYear is read as a Long and converted to Int, so a stored 1999
                        // becomes 1999.
                        val item = CoinInCollectionUserDataDb(
                            coinInCollectionId = stmt.getLong(idx0),
                            userName = if (stmt.isNull(idx1)) null else stmt.getText(idx1),
                            userYear = if (stmt.isNull(idx2)) null else stmt.getLong(idx2).toInt(),
                            userMarketValue = if (stmt.isNull(idx3)) null else stmt.getDouble(idx3),
                            userMarketValueCurrencyCode = if (stmt.isNull(idx4)) null else stmt.getText(idx4),
                            userGrade = if (stmt.isNull(idx5)) null else stmt.getText(idx5),
                            userAcquireDate = if (stmt.isNull(idx6)) null else stmt.getLong(idx6),
                            userNote = if (stmt.isNull(idx7)) null else stmt.getText(idx7)
                        )
                        result.add(item)
                    }
                    // Returning from inside the try still runs the finally block, which closes the
                    // statement.
                    return result
                } finally { stmt.close() }
            }
            3 -> {
                val conn = p1 as SQLiteConnection
                val stmt = conn.prepare("SELECT * FROM CurrentUserDb LIMIT 1")
                try {
                    val idx0 = getColumnIndexOrThrow(stmt, "id")
                    val idx1 = getColumnIndexOrThrow(stmt, "displayName")
                    val idx2 = getColumnIndexOrThrow(stmt, "email")
                    val idx3 = getColumnIndexOrThrow(stmt, "provider")
                    val idx4 = getColumnIndexOrThrow(stmt, "avatarUri")
                    // A single step reads at most one row. If CurrentUserDb is empty, for example
                    // after DependencyModuleLambda with index 1 has deleted every row, step
                    // returns false and the result is null.
                    return if (stmt.step()) CurrentUserDb(
                        id = stmt.getLong(idx0),
                        displayName = if (stmt.isNull(idx1)) null else stmt.getText(idx1),
                        email = if (stmt.isNull(idx2)) null else stmt.getText(idx2),
                        provider = if (stmt.isNull(idx3)) null else stmt.getText(idx3),
                        avatarUri = if (stmt.isNull(idx4)) null else stmt.getText(idx4)
                    ) else null
                } finally { stmt.close() }
            }
            else -> {
                val module = p1 as Module
                val rootQualifier = ScopeRegistry.rootScopeQualifier
                // Both view models are factories in the root scope, so every request builds a new
                // instance.
                val onboardingFactory = FactoryInstanceFactory(BeanDefinition(rootQualifier, OnboardingViewModel::class, null, OnboardingModuleDefinition(4), Kind.Factory, emptyList()))
                module.indexPrimaryType(onboardingFactory)
                KoinDefinition(module, onboardingFactory)
                val splashFactory = FactoryInstanceFactory(BeanDefinition(rootQualifier, SplashViewModel::class, null, SplashViewModelFactory(), Kind.Factory, emptyList()))
                module.indexPrimaryType(splashFactory)
                KoinDefinition(module, splashFactory)
            }
        }
        // Branch 0 and the else branch return Unit, because their effect lies in the module.
        return Unit
    }
}
