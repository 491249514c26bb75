/*
 * Implements one single-argument function whose body is picked by the constructor ordinal, so one
 * class serves as a Koin module declaration, two SQLite connection callbacks and a number
 * formatter. Ordinal 0 expects a Module, 1 and 2 expect an SQLiteConnection, and any other value
 * expects a Double; a wrong argument type fails with ClassCastException at the cast. ModuleHolder
 * passes ordinal 0 to Koin's module builder.
 */
@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di5

import androidx.lifecycle.SavedStateHandle
import androidx.sqlite.SQLiteConnection
import app.currency.repository.PreferredCurrencyRepository
import app.navigation2.DecimalFormatting
import currency.select.SelectCurrencyViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope

// One Function1 shared by several single-argument lambdas; [ordinal] selects the body.
class DispatchFunction(
    private val ordinal: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (ordinal) {
            0 -> {
                // Declares the currency selection view model as a factory in the module.
                val module = p1 as Module
                // Root-scope factory with no qualifier and no secondary types; the lambda runs in
                // the resolving Scope, so each request builds a new view model from that scope's
                // SavedStateHandle and repository.
                val definition = BeanDefinition(
                    ScopeRegistry.rootScopeQualifier,
                    SelectCurrencyViewModel::class,
                    null,
                    { parametersHolder: ParametersHolder -> val scope: Scope = this
                        SelectCurrencyViewModel(
                            savedState = scope.get(SavedStateHandle::class, null, null) as SavedStateHandle,
                            preferredCurrencyRepository = scope.get(PreferredCurrencyRepository::class, null, null) as PreferredCurrencyRepository,
                        )
                    },
                    Kind.Factory,
                    emptyList(),
                )

                val factory = FactoryInstanceFactory(definition)
                // Indexing under the primary type is what lets a lookup of SelectCurrencyViewModel
                // find this factory; the KoinDefinition built next is discarded.
                module.indexPrimaryType(factory)
                KoinDefinition(module, factory)
                return Unit
            }
            1 -> {
                val _stmt = (p1 as SQLiteConnection).prepare("DELETE FROM CoinInCollectionDb WHERE deleted = 1")
                // One step runs the delete; the finally closes the statement whether step succeeds
                // or throws.
                try {
                    _stmt.step()
                    return Unit
                } finally {
                    _stmt.close()
                }
            }
            2 -> {
                val _stmt_1 = (p1 as SQLiteConnection).prepare("SELECT lang FROM ExploreContentDb LIMIT 1")
                try {
                    // Only the first row is read; no row and a NULL lang both yield null.
                    return if (_stmt_1.step()) {
                        val _tmp: kotlin.String? = if (_stmt_1.isNull(0)) null else _stmt_1.getText(0)
                        _tmp
                    } else {
                        null
                    }
                } finally {
                    _stmt_1.close()
                }
            }
            else -> return DecimalFormatting.formatTwoDecimals(p1 as kotlin.Double)
        }
    }
}
