/*
 * Maps each OfficialSetSource ordinal to a case number, HOME 1, COIN_INFO 2 and DEEP_LINK 3, for
 * switching on that enum.
 */
package switchmap;

import coin.identifier.core.navigation.route.explore.OfficialSetSource;

public final class TalriFenSourceSwitchMap {
    public static final int[] $SwitchMap$coin$identifier$core$navigation$route$explore$OfficialSetSource;

    static {
        int[] mapping = new int[OfficialSetSource.values().length];
        // Each entry has its own try, so a constant missing at run time leaves only its slot at 0.
        try {
            mapping[OfficialSetSource.HOME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[OfficialSetSource.COIN_INFO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[OfficialSetSource.DEEP_LINK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$coin$identifier$core$navigation$route$explore$OfficialSetSource = mapping;
    }
}
