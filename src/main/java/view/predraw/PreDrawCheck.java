package view.predraw;

/**
 * PreDrawListener polls this before each frame until it returns false.
 */
public interface PreDrawCheck {

    /**
     * Whether drawing should still be held back.
     */
    boolean shouldWait();

}
