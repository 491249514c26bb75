package explore.ui.official_set

import kotlinx.coroutines.CoroutineScope

// Coroutine block that the fragment launches while setting up its data.
internal fun TalriFenFragment.playCompletionAnimationBlock(): suspend CoroutineScope.() -> Unit = {
    playSetCompletedAnimation(binding)
}
