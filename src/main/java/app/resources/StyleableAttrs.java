/*
 * Holds fixed int arrays, one per widget kind. Each array is sorted in ascending order, with the
 * smaller values ahead of the larger ones. Several arrays share values: dialogCompatAttrs is
 * dialogAttrs without its last entry, textInputAttrs and textInputLayoutAttrs have identical
 * contents, and chipAttrs' only value is also the last value of dialogAttrs.
 */
package app.resources;

public final class StyleableAttrs {
    /**
     * Any code that reads these arrays by position depends on the current order, so inserting a
     * value shifts every later index.
     */
    public static final int[] shapeAttrs = {16843247, 16843248, 16843249, 2130969006, 2130969789, 2130969790};
    public static final int[] buttonAttrs = {16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968999, 2130969000, 2130969001, 2130969005, 2130969555, 2130969617};
    public static final int[] chipAttrs = {2130969990};
    public static final int[] dialogAttrs = {16842930, 16843256, 2130969068, 2130969069, 2130969990};
    /**
     * The same entries as dialogAttrs, in the same order, minus its final value.
     */
    public static final int[] dialogCompatAttrs = {16842930, 16843256, 2130969068, 2130969069};
    public static final int[] textAppearanceAttrs = {16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968632, 2130968634, 2130968992, 2130968995, 2130969053, 2130969055, 2130969171, 2130969208, 2130969213, 2130969243, 2130969275, 2130969287, 2130969570, 2130969598, 2130969681, 2130969702, 2130969726, 2130969788, 2130969930, 2130970010};
    public static final int[] switchAttrs = {16843239, 2130969237, 2130969571};
    public static final int[] tabAttrs = {16843039, 16843040, 2130969474, 2130969481};
    public static final int[] toolbarAttrs = {16842994, 16843062, 2130968624, 2130969488, 2130969678, 2130969714, 2130969985};
    public static final int[] textInputAttrs = {16843247, 16843248, 16843249, 16843627, 16843628, 2130969006, 2130969789, 2130969790, 2130969797, 2130969798};
    /**
     * Identical to textInputAttrs entry for entry; the first three values and the 6th to 8th
     * values also appear in shapeAttrs.
     */
    public static final int[] textInputLayoutAttrs = {16843247, 16843248, 16843249, 16843627, 16843628, 2130969006, 2130969789, 2130969790, 2130969797, 2130969798};
}
