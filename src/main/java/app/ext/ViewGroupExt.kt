package app.ext

import android.view.LayoutInflater
import android.view.ViewGroup

/** The inflater of this parent's context, for an adapter's item views. */
val ViewGroup.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)
