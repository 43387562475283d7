/*
 * Shows the slide-over overlay in a bottom-anchored window that hosts SlideOverFragment. On
 * creation it also starts SlideOverService and sets Crashlytics collection from config. While
 * resumed it listens to default shared preferences and applies the show-when-locked policy, using
 * window flags before Android 8.1 and setShowWhenLocked from then on. On pause it drops the
 * listener and finishes when the screen is not interactive.
 */
package fr.lanvazo.homeslide.app.feature.slideover

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import fr.lanvazo.quickhass.R
import lib.common.base.app.feature.slideover.SlideOverPreferenceListener
import lib.common.base.app.feature.slideover.ui.SlideOverFragment
import lib.common.base.app.service.SlideOverService
import lib.common.base.core.prefs.ShowWhenLockedPolicy
import lib.common.base.core.ui.config.SlideOverConfig
import lib.common.base.core.ui.host.HostPresenter
import lib.common.base.core.ui.host.HostState
import lib.common.base.core.ui.host.HostView
import org.koin.android.ext.android.inject

class SlideOverActivity : AppCompatActivity(), HostView {

    private val showWhenLockedPolicy: ShowWhenLockedPolicy by inject()

    private val hostState: HostState by inject()

    private val settings: SlideOverConfig by inject()

    private val slideOverService: SlideOverService by inject()

    /** Listener for changes to the default shared preferences */
    private val preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener =
        SlideOverPreferenceListener(this)

    private val presenter: HostPresenter =
        HostPresenter(this, hostState)

    override fun onThemeChanged(theme: String) {
        presenter.applyTheme(theme)
        presenter.activity.delegate.applyDayNight()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_slideover)
        presenter.onViewAttached()

        // This is set from the injected config on each creation, so a changed setting takes effect
        // the next time the activity is created.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(settings.isCollectionEnabled())

        // Called on every onCreate, including recreation after a configuration change.
        slideOverService.start()

        // Show the slide-over fragment
        supportFragmentManager
            .commit {
                replace(
                    R.id.slideover_content,
                    SlideOverFragment()
                )
            }

        // Place the window at the bottom
        window.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {

        // AppCompat calls this factory method for each inflated view, so the flags below are set
        // on every such view; a null result is passed through untouched.
        val fragmentView = super.onCreateView(name, context, attrs)

        // Let the content lay out behind the navigation bar
        fragmentView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

        return fragmentView
    }

    override fun onPause() {
        // This pairs with registration in onResume, so the listener only receives changes while
        // the activity is resumed.
        PreferenceManager
            .getDefaultSharedPreferences(this)
            ?.unregisterOnSharedPreferenceChangeListener(preferenceListener)

        // Collapse the overlay if the screen is off
        val powerMgr: PowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // isInteractive is false once the device has gone to sleep, so a pause caused by the
        // screen turning off closes the overlay instead of leaving it open.
        if (!powerMgr.isInteractive) {
            finish()
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        PreferenceManager
            .getDefaultSharedPreferences(this)
            ?.registerOnSharedPreferenceChangeListener(preferenceListener)

        // The policy is checked again on every resume, so a change to it takes effect when the
        // overlay next comes to the foreground.
        if (showWhenLockedPolicy.isShowWhenLockedEnabled()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                // Add the old, deprecated flags
                window.addFlags(defaultFlags)
            } else {
                // setShowWhenLocked exists only from API 27, which the SDK check above guards.
                setShowWhenLocked(true)
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                // Clear the old, deprecated flags
                window.clearFlags(defaultFlags)
            } else {
                setShowWhenLocked(false)
            }
        }
    }

    companion object {

        /**
         * The three flags are added or cleared together, so turning the policy off also removes
         * dismiss-keyguard and turn-screen-on on older devices.
         */
        private const val defaultFlags =
            (WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)

    }
}
