package app.ui.binding;

import androidx.viewbinding.ViewBinding;

/** A hand-written view holder of one layout: its root and the views it binds. */
public interface LayoutBinding extends ViewBinding {
}
