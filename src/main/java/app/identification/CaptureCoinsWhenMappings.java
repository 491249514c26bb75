/*
 * Builds six lookup tables, one per enum, in a static initializer that runs once when the class is
 * first used. Each table is indexed by a constant's ordinal() and holds a number starting at 1, in
 * the order the constants are listed below. Slots for constants that are not listed keep the int
 * array default of 0, so a lookup for them matches no numbered case.
 */
package app.identification;

import coin.identifier.core.data.model.CaptureMode;
import coin.identifier.core.navigation.route.identification.CaptureCoinSource;
import coin.identifier.core.navigation.route.identification.CropCoinSide;
import coin.identifier.core.navigation.route.identification.ImageSourceType;
import coin.identifier.features.identification.data.model.CoinSide;
import coin.identifier.features.identification.ui.capture.DetectCoinHintUi;

// Maps enum constants to the case numbers used by switch statements over these enums.
public final class CaptureCoinsWhenMappings {
    /**
     * Each table is assigned exactly once, at the end of its block in the static initializer, and
     * is read-only from then on.
     */
    public static final int[] $SwitchMap$coin$identifier$features$identification$data$model$CoinSide;
    public static final int[] $SwitchMap$coin$identifier$core$navigation$route$identification$CropCoinSide;
    public static final int[] $SwitchMap$coin$identifier$core$navigation$route$identification$ImageSourceType;
    public static final int[] $SwitchMap$coin$identifier$core$navigation$route$identification$CaptureCoinSource;
    public static final int[] $SwitchMap$coin$identifier$features$identification$ui$capture$DetectCoinHintUi;
    public static final int[] $SwitchMap$coin$identifier$core$data$model$CaptureMode;

    static {
        // Sizing the array by values().length means every ordinal of the enum in use at run time
        // is a valid index.
        int[] coinSides = new int[CoinSide.values().length];
        try {
            // Each entry has its own try, so a NoSuchFieldError for one constant leaves only that
            // slot at 0 and the next entries are still filled.
            coinSides[CoinSide.OBVERSE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            coinSides[CoinSide.REVERSE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$coin$identifier$features$identification$data$model$CoinSide = coinSides;

        int[] cropSides = new int[CropCoinSide.values().length];
        try {
            cropSides[CropCoinSide.OBVERSE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            cropSides[CropCoinSide.REVERSE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$coin$identifier$core$navigation$route$identification$CropCoinSide = cropSides;

        int[] imageSources = new int[ImageSourceType.values().length];
        try {
            imageSources[ImageSourceType.CAMERA.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            imageSources[ImageSourceType.GALLERY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$coin$identifier$core$navigation$route$identification$ImageSourceType = imageSources;

        // Seven constants are numbered 1 to 7 by list position, not by ordinal: for example,
        // DEEP_LINK always maps to 7, whatever its ordinal is.
        int[] captureSources = new int[CaptureCoinSource.values().length];
        try {
            captureSources[CaptureCoinSource.MAIN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            captureSources[CaptureCoinSource.TAB.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            captureSources[CaptureCoinSource.RETAKE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            captureSources[CaptureCoinSource.SNAP_HISTORY.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            captureSources[CaptureCoinSource.SNAP_HISTORY_RETAKE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            captureSources[CaptureCoinSource.COLLECTION.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            captureSources[CaptureCoinSource.DEEP_LINK.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$coin$identifier$core$navigation$route$identification$CaptureCoinSource = captureSources;

        // Three hint constants map to 1, 2 and 3 in listed order, so LOOKING_FOR_A_COIN reads as
        // case 1.
        int[] hints = new int[DetectCoinHintUi.values().length];
        try {
            hints[DetectCoinHintUi.LOOKING_FOR_A_COIN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            hints[DetectCoinHintUi.FOCUS_ON_JUST_ONE_COIN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            hints[DetectCoinHintUi.MAKE_A_SHOT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$coin$identifier$features$identification$ui$capture$DetectCoinHintUi = hints;

        // Only two capture modes are numbered. Any other CaptureMode constant reads 0 and falls to
        // the default branch of a switch that uses this table.
        int[] captureModes = new int[CaptureMode.values().length];
        try {
            captureModes[CaptureMode.NO_MASK_MANUAL_CROP.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            captureModes[CaptureMode.CIRCLE_MASK_AUTO_CROP.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$coin$identifier$core$data$model$CaptureMode = captureModes;
    }
}
