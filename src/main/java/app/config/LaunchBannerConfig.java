/*
 * Immutable holder for launch-banner settings, all fixed at construction: two on/off switches, a
 * starting session count, a session frequency and a delay. Equality, hashing and the text form
 * each cover all five fields. Two instances built from the same values are therefore
 * interchangeable as map keys or in comparisons.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class LaunchBannerConfig {

    public final boolean specialOfferEnabled;

    public final boolean launchBannerEnabled;

    public final int startLaunchSessionCount;

    public final int launchSessionFrequency;

    public final long launchDelay;

    public LaunchBannerConfig(boolean specialOfferEnabled, boolean launchBannerEnabled, int startLaunchSessionCount, int launchSessionFrequency, long launchDelay) {
        this.specialOfferEnabled = specialOfferEnabled;
        this.launchBannerEnabled = launchBannerEnabled;
        this.startLaunchSessionCount = startLaunchSessionCount;
        this.launchSessionFrequency = launchSessionFrequency;
        this.launchDelay = launchDelay;
    }

    /**
     * Compares fields in declaration order and returns false on the first mismatch. The instanceof
     * check also rejects null, and the class is final, so no subclass can break symmetry.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LaunchBannerConfig)) return false;
        LaunchBannerConfig o = (LaunchBannerConfig) obj;
        if (specialOfferEnabled != o.specialOfferEnabled) return false;
        if (launchBannerEnabled != o.launchBannerEnabled) return false;
        if (startLaunchSessionCount != o.startLaunchSessionCount) return false;
        if (launchSessionFrequency != o.launchSessionFrequency) return false;
        return launchDelay == o.launchDelay;
    }

    /**
     * Folds the five fields innermost-first with multiplier 31, using exactly the fields equals
     * compares, so equal configs hash alike. Int overflow in the sum simply wraps.
     */
    @Override
    public final int hashCode() {
        return Long.hashCode(launchDelay) + 31 * (launchSessionFrequency + 31 * (startLaunchSessionCount + 31 * (Boolean.hashCode(launchBannerEnabled) + 31 * Boolean.hashCode(specialOfferEnabled))));
    }

    @Override
    @NotNull
    public final String toString() {
        return new StringBuilder("AppLaunchBannerConfig(specialOfferEnabled=").append(specialOfferEnabled).append(", launchBannerEnabled=").append(launchBannerEnabled).append(", startLaunchSessionCount=").append(startLaunchSessionCount).append(", launchSessionFrequency=").append(launchSessionFrequency).append(", launchDelay=").append(launchDelay).append(")").toString();
    }
}
