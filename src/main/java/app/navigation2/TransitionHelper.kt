package app.navigation2

import androidx.fragment.app.Fragment
import com.google.android.material.transition.MaterialSharedAxis

/* ──────────────────────────────────────────────────────────────
   Helpers for transition playback
   ────────────────────────────────────────────────────────────── */

/** Sets the enter and return transitions of this fragment. */
fun Fragment.applyForwardTransitions() {
    // Entering uses the true variant and returning the false one; applyBackTransitions pairs exit
    // and re-enter the same way.
    enterTransition  = MaterialSharedAxis(MaterialSharedAxis.X, true)
    returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
}

/** Sets the exit and re-enter transitions of this fragment. */
fun Fragment.applyBackTransitions() {
    exitTransition   = MaterialSharedAxis(MaterialSharedAxis.X, true)
    reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
}

/** The same transitions for callers that pass the fragment. */
object TransitionHelper {
    fun applyForwardTransitions(fragment: Fragment) = fragment.applyForwardTransitions()

    fun applyBackTransitions(fragment: Fragment) = fragment.applyBackTransitions()
}
