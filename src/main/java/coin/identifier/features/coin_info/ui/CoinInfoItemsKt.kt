/*
 * Turns a catalogue coin record, plus the user's collection data, into the UI items shown on the
 * coin info screen. buildHeader builds the title card. buildItems passes each field through
 * makeSingleItem, makeTextItem, makePriceItem or inline formatting; each of these yields null when
 * the data is missing, blank or fails NumericValidator. listOfNotNull then keeps only the present
 * items, in a fixed order. Weight, diameter and thickness become one Size item only when all three
 * are valid; otherwise each valid one gets its own line. Non-premium users also get a
 * SubscriptionBanner placed among the items.
 */
package coin.identifier.features.coin_info.ui

import android.icu.number.NumberFormatter
import android.icu.number.Precision
import android.icu.util.Currency
import app.coin.model.CoinFull
import app.coin.model.CoinInCollectionWithUserData
import app.coin.model.CoinShort
import app.coininfo.ui.SimilarCoinInfoUi
import app.navigation2.ImageSourceFactory
import app.navigation2.UiTextResolver
import app.navigation2.UnitValue
import app.navigation2.UnitValueFactory
import app.navigation3.UiText
import billing.model.TalriFenShortContent
import billing.model.PreferredCurrency
import coin.identifier.R
import coin.identifier.core.data.model.UnitSystem
import coin.identifier.core.data.model.coin.CoinGroup
import numeric.NumericValidator
import java.util.Date
import java.util.Locale

fun buildHeader(
    coinInfo: CoinFull,
    coinInCollection: CoinInCollectionWithUserData?,
    onWhiteSurface: Boolean,
): CoinInfoItem.CoinTitle {
    // The user's own name for a collected coin takes priority over the catalogue name.
    val title = UiTextResolver.ofNullableText(coinInCollection?.userData?.name ?: coinInfo.name)
    // Prefers the user-entered acquisition date and falls back to when the coin was added. When
    // coinInCollection is null both are null, so the header gets UiText.Empty.
    val acquisitionDateOrAddedAtDate = coinInCollection?.userData?.acquireDate ?: coinInCollection?.addedAt
    val dateText = if (acquisitionDateOrAddedAtDate != null) {
        // The value goes to java.util.Date(long), so it is read as epoch milliseconds.
        UiText.DateText(Date(acquisitionDateOrAddedAtDate), true)
    } else {
        UiText.Empty
    }
    // The `when` is used as a value and has no else branch, so the compiler requires it to cover
    // every CoinGroup constant. A new group will not compile until it gets a string resource here.
    val groupNames = coinInfo.groups.map { group ->
        val nameRes = when (group) {
            CoinGroup.COMMEMORATIVE_COIN -> R.string.coin_group_commemorative
            CoinGroup.PRECIOUS_COIN -> R.string.coin_group_precious
            CoinGroup.PECULIAR_COIN -> R.string.coin_group_peculiar
            CoinGroup.DOLLAR_COIN -> R.string.coin_group_dollar
            CoinGroup.MODERN_COIN -> R.string.coin_group_modern
            CoinGroup.TOKENS -> R.string.coin_group_tokens
        }
        UiText.ResText(nameRes)
    }
    return CoinInfoItem.CoinTitle(title, dateText, groupNames, onWhiteSurface)
}

fun makeSingleItem(labelRes: Int, value: String?): CoinInfoItem.InfoLine? {
    // Null, empty and whitespace-only values (for example "   ") all produce no line.
    if (value != null && !value.isBlank()) {
        return CoinInfoItem.InfoLine(UiText.ResText(labelRes), UiTextResolver.ofNullableText(value))
    }
    return null
}

/**
 * Uses [name] when present, otherwise combines the obverse and reverse values.
 */
fun makeTextItem(labelRes: Int, name: String?, obverse: String?, reverse: String?): CoinInfoItem.InfoLine? {
    // If all three inputs are null or blank there is nothing to show, and the function returns
    // null.
    if (!name.isNullOrBlank() || !obverse.isNullOrBlank() || !reverse.isNullOrBlank()) {
        if (!name.isNullOrBlank()) {
            return CoinInfoItem.InfoLine(UiText.ResText(labelRes), UiTextResolver.ofNullableText(name))
        }
        // Example: name null, obverse "1990", reverse blank gives only the R.string.obverse text
        // with "1990", and the combined template is skipped.
        var value = if (!obverse.isNullOrBlank()) {
            UiTextResolver.resWithArgs(R.string.obverse, obverse)
        } else {
            null
        }
        val uiTextReverse = if (!reverse.isNullOrBlank()) {
            UiTextResolver.resWithArgs(R.string.reverse, reverse)
        } else {
            null
        }
        if (value != null && uiTextReverse != null) {
            value = UiTextResolver.resWithArgs(R.string.obverse_and_reverse, value, uiTextReverse)
        } else if (value == null) {
            // The outer check guarantees that at least one of the three is non-blank. With name
            // and obverse both blank, reverse must be set, so this requireNotNull cannot fail
            // here.
            value = requireNotNull(uiTextReverse)
        }
        return CoinInfoItem.InfoLine(UiText.ResText(labelRes), value)
    }
    return null
}

/**
 * Formats the value as a length labelled mm or in, depending on unitSystem. Returns null when
 * NumericValidator rejects the formatted number, so callers can drop the line.
 */
fun makePriceItem(labelRes: Int, valueCm: Double, unitSystem: UnitSystem): CoinInfoItem.InfoLine? {
    val unitValue = UnitValueFactory.create(unitSystem, valueCm)
    unitValue.metricResId = R.string.mm
    unitValue.imperialResId = R.string.`in`
    val formatted = UnitValue.formatLength(unitValue)
    if (NumericValidator.isInvalid(formatted.value)) {
        return null
    }
    return CoinInfoItem.InfoLine(UiText.ResText(labelRes), formatted.toTextValue())
}

fun buildItems(
    coinInfo: CoinFull,
    unitSystem: UnitSystem,
    preferredCurrency: PreferredCurrency,
    isPremium: Boolean,
    talriFenShort: TalriFenShortContent?,
    feedbackPrompt: CoinInfoItem.FeedbackPrompt?,
    factsExpanded: Boolean,
    similarCoins: List<CoinShort>,
): List<CoinInfoItem> {
    val coinInfoListWeight = coinInfo.weightGr
    val thicknessValue = coinInfo.thicknessMm
    val diameterValue = coinInfo.diameterMm

    // When weight, diameter and thickness are all valid they are shown together as one size item
    val hasKey =
        (coinInfoListWeight != null && !NumericValidator.isInvalid(
            UnitValue.formatWeight(UnitValueFactory.create(unitSystem, coinInfoListWeight)).value
        )) &&
            (diameterValue != null && !NumericValidator.isInvalid(
                UnitValue.formatLength(UnitValueFactory.create(unitSystem, diameterValue)).value
            )) &&
            (thicknessValue != null && !NumericValidator.isInvalid(
                UnitValue.formatLength(UnitValueFactory.create(unitSystem, thicknessValue)).value
            ))

    val krause = makeSingleItem(R.string.krause_number, coinInfo.krauseNumber)
    val issuer = makeSingleItem(R.string.issuer, coinInfo.issuer)
    val denomination = makeSingleItem(R.string.denomination, coinInfo.denomination)
    val years = makeSingleItem(R.string.years_text, coinInfo.years)
    val period = makeSingleItem(R.string.period, coinInfo.period)
    val subject = makeSingleItem(R.string.subject, coinInfo.subject)
    val coinType = makeSingleItem(R.string.type, coinInfo.coinType)
    val edge = makeSingleItem(R.string.edge, coinInfo.edge)
    val shape = makeSingleItem(R.string.shape, coinInfo.shape)
    val dates = makeTextItem(R.string.date_text, coinInfo.creationDate, coinInfo.dateObverse, coinInfo.dateReverse)
    val creators = makeTextItem(R.string.creator, coinInfo.creator, coinInfo.designerObverse, coinInfo.designerReverse)

    var size: CoinInfoItem.Size? = null
    if (hasKey) {
        // hasKey is true only when all three measurements are non-null, so these !! assertions
        // hold.
        val weightUnitValue = UnitValueFactory.create(unitSystem, coinInfoListWeight!!)
        weightUnitValue.metricResId = R.string.gram
        weightUnitValue.imperialResId = R.string.oz
        val measureWeightText = UnitValue.formatWeight(weightUnitValue).toTextValue()
        val thicknessUnitValue = UnitValueFactory.create(unitSystem, thicknessValue!!)
        thicknessUnitValue.metricResId = R.string.mm
        thicknessUnitValue.imperialResId = R.string.`in`
        val measureThickText = UnitValue.formatLength(thicknessUnitValue).toTextValue()
        val diameterUnitValue = UnitValueFactory.create(unitSystem, diameterValue!!)
        diameterUnitValue.metricResId = R.string.mm
        diameterUnitValue.imperialResId = R.string.`in`
        val measureDiaText = UnitValue.formatLength(diameterUnitValue).toTextValue()
        size = CoinInfoItem.Size(measureWeightText, measureThickText, measureDiaText)
    }

    var measureWeight: CoinInfoItem.InfoLine? = null
    // This path runs only when the combined Size item was not built. Each measurement is then
    // checked and shown on its own.
    if (!hasKey && coinInfoListWeight != null) {
        val weightValue = UnitValueFactory.create(unitSystem, coinInfoListWeight)
        weightValue.metricResId = R.string.gram
        weightValue.imperialResId = R.string.oz
        val weightText = UnitValue.formatWeight(weightValue)
        if (!NumericValidator.isInvalid(weightText.value)) {
            measureWeight = CoinInfoItem.InfoLine(UiText.ResText(R.string.weight), weightText.toTextValue())
        }
    }

    var size2: CoinInfoItem.InfoLine? = null
    if (!hasKey && diameterValue != null) {
        // A null result from makePriceItem (invalid value) leaves size2 null, and listOfNotNull
        // drops it.
        size2 = makePriceItem(R.string.diameter, diameterValue, unitSystem)
    }

    var tolshina: CoinInfoItem.InfoLine? = null
    if (!hasKey && thicknessValue != null) {
        tolshina = makePriceItem(R.string.thickness, thicknessValue, unitSystem)
    }

    var referencePrice: CoinInfoItem.ReferencePrice? = null
    val coinPrice = coinInfo.price
    if (coinPrice != null) {
        val min = coinPrice.min
        val max = coinPrice.max
        if (min != null || max != null) {
            val minValText: String? = if (min != null) {
                // Catalogue prices are multiplied by preferredCurrency.rate, then formatted with
                // the currency's standard fraction digits in the device locale. Example: rate 1.0,
                // min 2.5, USD, en-US gives "$2.50".
                NumberFormatter.with()
                    .unit(Currency.getInstance(preferredCurrency.code))
                    .precision(Precision.currency(Currency.CurrencyUsage.STANDARD))
                    .locale(Locale.getDefault())
                    .format(preferredCurrency.rate * min)
                    .toString()
            } else {
                null
            }

            val maxValText: String? = if (max != null) {
                NumberFormatter.with()
                    .unit(Currency.getInstance(preferredCurrency.code))
                    .precision(Precision.currency(Currency.CurrencyUsage.STANDARD))
                    .locale(Locale.getDefault())
                    .format(preferredCurrency.rate * max)
                    .toString()
            } else {
                null
            }

            // Both bounds give a range text from reference_price_text. A single bound is shown on
            // its own as a plain value.
            val priceText = when {
                minValText != null && maxValText != null ->
                    UiTextResolver.resWithArgs(R.string.reference_price_text, minValText, maxValText)
                minValText != null -> UiTextResolver.ofNullableText(minValText)
                maxValText != null -> UiTextResolver.ofNullableText(maxValText)
                else -> null
            }

            if (priceText != null) {
                referencePrice = CoinInfoItem.ReferencePrice(priceText)
            }
        }
    }

    var talriFenBelonging: CoinInfoItem.TalriFenBelonging? = null
    if (talriFenShort != null) {
        // The banner images come from server paths given in the talriFenShort content.
        talriFenBelonging = CoinInfoItem.TalriFenBelonging(
            talriFenShort.contentId,
            ImageSourceFactory.fromServerPath(talriFenShort.bannerBg),
            ImageSourceFactory.fromServerPath(talriFenShort.bannerImage),
            talriFenShort.title,
        )
    }

    val coinInfoComposition = coinInfo.composition
    var composition: CoinInfoItem.Composition? = null
    // Only an empty string is skipped; a whitespace-only composition still produces an item.
    if (coinInfoComposition != null && coinInfoComposition.isNotEmpty()) {
        composition = CoinInfoItem.Composition(UiTextResolver.ofNullableText(coinInfoComposition))
    }

    val facts = coinInfo.facts
    var factsItem: CoinInfoItem.Facts? = null
    if (facts != null && !facts.isEmpty()) {
        // factsExpanded is passed through so the item keeps its expanded or collapsed state across
        // rebuilds.
        factsItem = CoinInfoItem.Facts(facts, factsExpanded)
    }

    var similarItem: CoinInfoItem.SimilarCoins? = null
    if (!similarCoins.isEmpty()) {
        // Each similar coin becomes its id, its name and an obverse image source from its server
        // path.
        val similarUi = similarCoins.map { coin ->
            SimilarCoinInfoUi(
                coin.serverObjectId,
                UiTextResolver.ofNullableText(coin.name),
                ImageSourceFactory.fromServerPath(coin.obverseImage),
            )
        }
        similarItem = CoinInfoItem.SimilarCoins(similarUi)
    }

    var videoItem: CoinInfoItem.Video? = null
    val video = coinInfo.video
    if (video != null) {
        val videoId = video.id
        // Two image sources are built from the same video id, differing only by the boolean flag.
        val videoThumb = ImageSourceFactory.fromVideoThumbnail(videoId, true)
        val videoPreview = ImageSourceFactory.fromVideoThumbnail(videoId, false)
        val videoName = UiTextResolver.ofNullableText(video.name)
        val videoDesc = UiTextResolver.ofNullableText(video.description)
        videoItem = CoinInfoItem.Video(videoId, videoThumb, videoPreview, videoName, videoDesc)
    }

    var lettering: CoinInfoItem.Lettering? = null
    // Either side alone is enough; the other side may be null and is still passed to
    // ofNullableText.
    val hasLettering = !coinInfo.letteringObverse.isNullOrEmpty() || !coinInfo.letteringReverse.isNullOrEmpty()
    if (hasLettering) {
        lettering = CoinInfoItem.Lettering(
            UiTextResolver.ofNullableText(coinInfo.letteringObverse),
            UiTextResolver.ofNullableText(coinInfo.letteringReverse),
        )
    }

    // The argument order here is the display order. listOfNotNull removes every item that was not
    // built, so absent data leaves no gap.
    val list: List<CoinInfoItem> = listOfNotNull(
        krause,
        issuer,
        denomination,
        years,
        period,
        subject,
        coinType,
        edge,
        shape,
        dates,
        creators,
        measureWeight,
        size2,
        tolshina,
        referencePrice,
        talriFenBelonging,
        feedbackPrompt,
        composition,
        size,
        lettering,
        factsItem,
        similarItem,
        videoItem,
    )

    if (!isPremium) {
        // The insertion goes into a copy, so list itself stays unchanged.
        val target = list.toMutableList()
        // The banner follows the last info line when other items are present, otherwise it goes first
        if (list.any { item -> item !is CoinInfoItem.InfoLine }) {
            // If there are no InfoLine items at all, indexOfLast returns -1 and the banner lands
            // at index 0. Example: [InfoLine, InfoLine, ReferencePrice, Facts] gives idx 1, so the
            // banner goes at index 2.
            val idx = list.indexOfLast { item -> item is CoinInfoItem.InfoLine }
            target.add(idx + 1, CoinInfoItem.SubscriptionBanner)
        } else {
            target.add(0, CoinInfoItem.SubscriptionBanner)
        }
        return target
    }
    return list
}
