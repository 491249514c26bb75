/*
 * The table is filled once, when the class loads. JPEG gets 1, WEBP gets 2, and every other
 * ordinal stays 0.
 */
package recognition;

import coin.identifier.features.identification.data.model.RecognitionConfig;

// Maps CompressionFormat ordinals to switch case labels
public final class CompressionFormatSwitchMap {
    public static final int[] $SwitchMap$coin$identifier$features$identification$data$model$RecognitionConfig$CompressionFormat;

    static {
        // The array is sized from values(), so any constant other than JPEG and WEBP keeps 0,
        // which matches no case.
        int[] is = new int[RecognitionConfig.CompressionFormat.values().length];
        // Each entry has its own guard, so a constant missing at runtime raises NoSuchFieldError
        // for that entry only and the others still fill in.
        try {
            is[RecognitionConfig.CompressionFormat.JPEG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[RecognitionConfig.CompressionFormat.WEBP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$coin$identifier$features$identification$data$model$RecognitionConfig$CompressionFormat = is;
    }
}
