/*
 * Shows a full-screen video player with a close button, drawing edge to edge with the system bars
 * hidden. onCreate must call setContentView before the binding is first read, because
 * ActivityBindingFactory reads the child of the content frame. It then resets the view model's
 * initialised flag and player state, initializes the player with YouTubePlayerListener and
 * launches SetupDataCoroutine on the lifecycle scope. onConfigurationChanged passes the new
 * orientation to handleOrientation, which resizes the player and hides or shows the close button.
 */
package coin.identifier.features.video.ui

import video.CloseButtonInsetsListener
import video.VideoActivityViewModel
import video.YouTubePlayerListener
import video.SetupDataCoroutine
import video.PlayerState
import viewext.getRootInsets
import viewext.setMargins
import app.util.dpToPx
import app.navigation2.getInsetsController2

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope

import by.kirich1409.viewbindingdelegate.viewBinding

import kotlin.math.roundToInt

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

class VideoActivity : AppCompatActivity() {

    val binding by viewBinding(viewBinder = ActivityBindingFactory())
    val viewModel: VideoActivityViewModel by viewModel()
    var youTubePlayer: com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer? = null
    var fullscreen: Boolean = false

    companion object {
        /**
         * Walks the view tree depth first, making each WebView's background transparent and
         * descending into nested ViewGroups, while other views are left untouched.
         */
        fun clearWebViewBackgrounds(viewGroup: ViewGroup) {
            for (view in viewGroup.children) {
                if (view is WebView) {
                    view.setBackgroundColor(android.graphics.Color.TRANSPARENT)
                } else if (view is ViewGroup) {
                    clearWebViewBackgrounds(view)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        handleOrientation(newConfig.orientation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content now draws behind the system bars, so the close button's clearance from them has
        // to be applied by hand below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_video)
        val rootView = binding.root
        // These insets, read once, give the starting margin, and later inset dispatches go to the
        // listener set just after.
        val initialPadding = rootView.getRootInsets()
        // Moves the close button below the system bars
        binding.closeBtn.setMargins(top = dpToPx(10).roundToInt() + initialPadding.top)
        ViewCompat.setOnApplyWindowInsetsListener(rootView, CloseButtonInsetsListener(this))
        // With BEHAVIOR_DEFAULT, the hidden bars can come back when the user makes a system
        // gesture.
        getInsetsController2().apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
            hide(WindowInsetsCompat.Type.systemBars())
        }
        // Makes the WebViews inside the player see-through so no WebView background shows around
        // the video.
        clearWebViewBackgrounds(binding.youtubePlayerView)
        // Registers the player view as an observer so it follows the activity's lifecycle events.
        lifecycle.addObserver(binding.youtubePlayerView)
        binding.closeBtn.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // Marks the screen as not ready for this creation, and an earlier Error state is kept so
        // it is not replaced by Loading.
        viewModel.isInitalized.value = false
        viewModel._playerState.update { currentValue ->
            if (currentValue !is PlayerState.Error) {
                PlayerState.Loading
            } else {
                currentValue
            }
        }
        fullscreen = false
        // Initializes the player manually with the default player options
        val playerView = binding.youtubePlayerView
        val playerListener = YouTubePlayerListener(this)
        // Manual initialization is allowed only while playerView.enableAutomaticInitialization is false; otherwise this
        // throws.
        if (playerView.enableAutomaticInitialization) {
            throw IllegalStateException("YouTubePlayerView: If you want to initialize this view manually, you need to set 'enableAutomaticInitialization' to false")
        }
        playerView.initialize(playerListener, true, com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions.default)
        // The setup coroutine is tied to the activity's lifecycle scope, so it is cancelled when
        // the activity is destroyed.
        lifecycleScope.launch {
            SetupDataCoroutine(this@VideoActivity).setupData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the player reference so it is not held past the activity's end.
        youTubePlayer = null
    }

    fun handleOrientation(orientation: Int) {
        // Any other orientation value, such as undefined, leaves the layout as it is.
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                // Stretches the player over the whole screen
                binding.youtubePlayerView.matchParent()
                binding.closeBtn.visibility = View.GONE
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                // Restores the player's height
                binding.youtubePlayerView.wrapContent()
                binding.closeBtn.visibility = View.VISIBLE
            }
        }
    }

}
