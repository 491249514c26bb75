package app.coininfo.ui;

// Attribute resource ids.
public final class AttrIds{
    /**
     * These are raw ids, so renaming or removing the attributes will not update these values.
     */
    public static final int[] attrIds = new int[]{2130969020, 2130969684};

}
