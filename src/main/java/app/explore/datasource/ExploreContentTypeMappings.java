/*
 * Builds two int tables once, when the class loads. Each is indexed by enum ordinal and maps
 * ExploreContentType and ExploreContentTypeJson constants to switch case numbers: BLOG_VIDEO to 1,
 * DAILY_INSIGHT to 2, and every other constant to 0.
 */
package app.explore.datasource;

import coin.identifier.features.explore.data.datasource.local.detailed.model.ExploreContentTypeJson;
import coin.identifier.features.explore.data.model.ExploreContentType;

/**
 * Ordinal lookup tables for switches over explore content types.
 */
public final class ExploreContentTypeMappings {
    public static final int[] $SwitchMap$coin$identifier$features$explore$data$model$ExploreContentType;
    public static final int[] $SwitchMap$coin$identifier$features$explore$data$datasource$local$detailed$model$ExploreContentTypeJson;

    static {
        int[] typeMap = new int[ExploreContentType.values().length];
        // Each store has its own try, so a constant missing from the enum at run time throws
        // NoSuchFieldError, which is caught. Its slot simply stays 0 and class initialisation does
        // not fail.
        try {
            typeMap[ExploreContentType.BLOG_VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[ExploreContentType.DAILY_INSIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$coin$identifier$features$explore$data$model$ExploreContentType = typeMap;
        // Sized from the JSON enum's own values(), so its ordinals are independent of typeMap.
        // DAILY_INSIGHT still maps to 2 wherever it sits in either enum.
        int[] jsonTypeMap = new int[ExploreContentTypeJson.values().length];
        try {
            jsonTypeMap[ExploreContentTypeJson.BLOG_VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            jsonTypeMap[ExploreContentTypeJson.DAILY_INSIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$coin$identifier$features$explore$data$datasource$local$detailed$model$ExploreContentTypeJson = jsonTypeMap;
    }
}
