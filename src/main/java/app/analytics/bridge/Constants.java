/*
 * Holds DEFAULT_FLAG, an int constant equal to zero.
 */
package app.analytics.bridge;

public final class Constants {

    public static final int DEFAULT_FLAG = 0;

    static {
        new Constants();
    }
}
