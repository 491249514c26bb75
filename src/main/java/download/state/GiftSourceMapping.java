/*
 * Maps GiftSource ordinals to switch branch numbers: PUSH gets 1, APP_LAUNCH 2 and SETTINGS 3.
 */
package download.state;

import coin.identifier.core.navigation.route.gift.GiftSource;

/**
 * Maps each {@link GiftSource} ordinal to its switch branch.
 */
public final class GiftSourceMapping {
    public static final int[] $SwitchMap$coin$identifier$core$navigation$route$gift$GiftSource;

    static {
        int[] map = new int[GiftSource.values().length];
        // Each entry is guarded alone: a constant missing at run time throws NoSuchFieldError,
        // which is swallowed, leaving its slot, like any unlisted one, at 0.
        try {
            map[GiftSource.PUSH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[GiftSource.APP_LAUNCH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[GiftSource.SETTINGS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$coin$identifier$core$navigation$route$gift$GiftSource = map;
    }
}
