/*
 * Maps each OfficialSetCoinSide ordinal to a case number, OBVERSE to 1 and REVERSE to 2, for
 * switching on that enum.
 */
package switchmap;

import coin.identifier.features.explore.data.model.OfficialSetCoinSide;

public final class TalriFenCoinSideSwitchMap {
    public static final int[] $SwitchMap$coin$identifier$features$explore$data$model$OfficialSetCoinSide;

    static {
        int[] mapping = new int[OfficialSetCoinSide.values().length];
        // A constant missing at run time throws NoSuchFieldError, which is ignored, so that slot
        // stays 0.
        try {
            mapping[OfficialSetCoinSide.OBVERSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[OfficialSetCoinSide.REVERSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$coin$identifier$features$explore$data$model$OfficialSetCoinSide = mapping;
    }
}
