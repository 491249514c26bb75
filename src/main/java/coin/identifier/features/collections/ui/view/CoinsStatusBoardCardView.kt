/*
 * Shows a collection summary on a Material card: a coin count, a country count, a total price and
 * a currency code, each count paired with a pluralised subtitle. Construction inflates the layout
 * and resolves the child views into binding before any setter can run, so the setters can read the
 * binding's views directly. setData fills the whole board and hands the two counts to
 * setCoinsCount and setCountriesCount. Callers can also call those two setters on their own to
 * update a single figure.
 */
package coin.identifier.features.collections.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import coin.identifier.R
import com.google.android.material.card.MaterialCardView
import app.ui.binding4.CoinsStatusBoardCardBinding
import app.coins.status.CoinsStatusBoardDataUi
import app.navigation3.UiText
import viewext.bindText
import viewext.getLayoutInflater
import androidx.viewbinding.ViewBindings as ViewLookup

/**
 * SetTextI18n is suppressed because the count views are given raw digits from toString rather than
 * a formatted resource string.
 */
@SuppressLint("SetTextI18n")
class CoinsStatusBoardCardView(
    context: Context,
    attrs: AttributeSet?
) : MaterialCardView(context, attrs) {

    // Inflates the layout into this card and binds its required child views,
    // reporting the first missing one by its resource name.
    val binding: CoinsStatusBoardCardBinding = run {
        getLayoutInflater().inflate(2131493141, this)
        // missingId is moved forward before each lookup, so when the chain stops it names the view
        // that failed; for example, if the third lookup returns null, missingId holds 2131296477
        // when the exception is built.
        var missingId = 2131296474
        val totalCoinsCount = ViewLookup.findChildViewById(this, 2131296474) as TextView?
        if (totalCoinsCount != null) {
            missingId = 2131296475
            // These image views are only checked for presence and are not passed to the binding,
            // yet their absence still stops construction.
            if ((ViewLookup.findChildViewById(this, 2131296475) as AppCompatImageView?) != null) {
                missingId = 2131296477
                val coinsCountSubtitle = ViewLookup.findChildViewById(this, 2131296477) as TextView?
                if (coinsCountSubtitle != null) {
                    missingId = 2131296478
                    val totalCountriesCount = ViewLookup.findChildViewById(this, 2131296478) as TextView?
                    if (totalCountriesCount != null) {
                        missingId = 2131296479
                        if ((ViewLookup.findChildViewById(this, 2131296479) as AppCompatImageView?) != null) {
                            missingId = 2131296480
                            val coinsCountriesCountSubtitle = ViewLookup.findChildViewById(this, 2131296480) as TextView?
                            if (coinsCountriesCountSubtitle != null) {
                                missingId = 2131296484
                                val coinsTotalPrice = ViewLookup.findChildViewById(this, 2131296484) as TextView?
                                if (coinsTotalPrice != null) {
                                    missingId = 2131296485
                                    if ((ViewLookup.findChildViewById(this, 2131296485) as AppCompatImageView?) != null) {
                                        missingId = 2131296486
                                        val currencyCode = ViewLookup.findChildViewById(this, 2131296486) as TextView?
                                        if (currencyCode != null) {
                                            return@run CoinsStatusBoardCardBinding(
                                                this,
                                                totalCoinsCount,
                                                coinsCountSubtitle,
                                                totalCountriesCount,
                                                coinsCountriesCountSubtitle,
                                                coinsTotalPrice,
                                                currencyCode
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, so the card fails to construct instead of
        // holding a binding with null views.
        throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
    }

    fun setCoinsCount(count: Int) {
        // The number is shown as plain digits, while the subtitle is built from a plural resource
        // plus a separate singular string, both resolved by bindText using the same count.
        binding.totalCoinsCount.text = count.toString()
        binding.coinsCountSubtitle.bindText(UiText.PluralResWithValue(
            R.plurals.coin_total_coins_subtitle, R.string.coin_total_coins_subtitle_one, count
        ))
    }

    fun setCountriesCount(count: Int) {
        binding.totalCountriesCount.text = count.toString()
        binding.coinsCountriesCountSubtitle.bindText(UiText.PluralResWithValue(
            R.plurals.coin_total_countries_subtitle, R.string.coin_total_countries_subtitle_one, count
        ))

    }

    fun setData(data: CoinsStatusBoardDataUi) {
        setCoinsCount(data.totalCoinsCount)
        val price = data.totalAvgPrice
        val currency = data.currencyCode
        // price goes through bindText, which resolves it for the view, whereas currency is
        // assigned to text directly.
        binding.coinsTotalPrice.bindText(price)
        binding.currencyCode.text = currency
        setCountriesCount(data.totalCountriesCount)
    }
}
