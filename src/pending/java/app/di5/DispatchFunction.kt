package app.di5

import androidx.lifecycle.I_2
import app.currency.repository.PreferredCurrencyRepository
import app.navigation2.DecimalFormatting
import currency.select.SelectCurrencyViewModel
import org.koin.core.definition.Kind

// One Function1 shared by several single-argument lambdas; [ordinal] selects the body.
class DispatchFunction(
    private val ordinal: Int
) : Function1<Any?, Any?> {
    /**
     * Each ordinal casts p1 to its own type; ordinals above 2 expect a Double, and a mismatch
     * throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        when (ordinal) {
            0 -> {
                // Declares the currency selection view model as a factory in the module.
                val module = p1 as Ag.a_2
                val definition = wg.a_2(
                    Dg.c_2.e,
                    SelectCurrencyViewModel::class,
                    null,
                    { scope: Eg.b_2, parametersHolder: Bg.a_2 ->
                        SelectCurrencyViewModel(
                            savedStateHandle = scope.a(I_2::class, null, null) as I_2,
                            preferredCurrencyRepository = scope.a(PreferredCurrencyRepository::class, null, null) as PreferredCurrencyRepository,
                        )
                    },
                    Kind.Factory,
                    emptyList(),
                )

                val factory = yg.a_2(definition)
                module.a(factory)
                // Registration uses the same factory instance that was added to the module above.
                wg.c_2(module, factory)
                return Unit
            }
            1 -> {
                // Only rows flagged deleted = 1 are purged; the statement is closed even if
                // stepping throws.
                val _stmt = (p1 as D1.b_2).t1("DELETE FROM CoinInCollectionDb WHERE deleted = 1")
                try {
                    _stmt.m1()
                    return Unit
                } finally {
                    _stmt.close()
                }
            }
            2 -> {
                // Reads lang from at most one row; returns null both for an empty table and a null
                // column.
                val _stmt_1 = (p1 as D1.b_2).t1("SELECT lang FROM ExploreContentDb LIMIT 1")
                try {
                    return if (_stmt_1.m1()) {
                        val _tmp: kotlin.String? = if (_stmt_1.isNull(0)) null else _stmt_1.D0(0)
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
