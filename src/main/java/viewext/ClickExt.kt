package viewext

import android.view.View
import kotlin.jvm.internal.Ref

/** Runs [onClick] on a tap of this view, a second tap within 800 ms ignored ([DebouncedClickListener]). */
fun View.setOnCustomClickListener(onClick: (View) -> Unit) {
    setOnClickListener(DebouncedClickListener(Ref.LongRef(), View.OnClickListener(onClick)))
}
