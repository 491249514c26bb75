package coin.identifier.core.ui.recycler

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import kotlin.math.floor
import kotlin.math.max

/**
 * This class is a GridLayoutManager that automatically adapt amount of columns to grid item width
 */
class FlexibleGridLayoutManager : GridLayoutManager {
    /** Two columns across [maxWidth] (the search screen's popular groups), [spacing] deducted. */
    constructor(context: Context, maxWidth: Int, spacing: Int) : this(context, maxWidth, spacing, maxWidth / 2, 2)

    /**
     * Bit 0x10 of additionalFlags drops the minimum from 3 to 2 columns.
     */
    constructor(context: Context, screenWidthPx: Int, maxColumnWidthPx: Int, additionalFlags: Int) : this(
        context,
        screenWidthPx,
        0, maxColumnWidthPx,
        if ((additionalFlags and 0x10) != 0) 2 else 3
    )

    /**
     * Span count is floor((screen - wasted) / maxColumnWidth), at least minColumnCount: 1000, 0
     * and 300 give 3.
     */
    constructor(
        context: Context,
        screenWidthPx: Int,
        wastedSpacePx: Int,
        maxColumnWidthPx: Int,
        minColumnCount: Int
    ) : super(context, max(
            floor(((screenWidthPx - wastedSpacePx).toFloat() / maxColumnWidthPx).toDouble()).toFloat()
                .toInt(), minColumnCount)
    )
}
