package app.navigation2

import androidx.fragment.app.Fragment
import ob.n_2

/* ──────────────────────────────────────────────────────────────
   Helpers for transition playback
   ────────────────────────────────────────────────────────────── */

/** Sets the enter and return transitions of this fragment. */
fun Fragment.applyForwardTransitions() {
    // Entering uses the true variant and returning the false one; applyBackTransitions pairs exit
    // and re-enter the same way.
    enterTransition  = n_2(true)
    returnTransition = n_2(false)
}

/** Sets the exit and re-enter transitions of this fragment. */
fun Fragment.applyBackTransitions() {
    exitTransition   = n_2(true)
    reenterTransition = n_2(false)
}
