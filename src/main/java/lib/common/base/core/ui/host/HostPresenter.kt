/*
 * Turns the theme name held in HostState into the activity's local night mode, and writes every
 * applied theme back into that shared state so it outlasts the activity.
 */
package lib.common.base.core.ui.host

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

class HostPresenter(view: HostView, private val hostState: HostState) {

    /** The view is the activity itself. */
    val activity = view as AppCompatActivity

    fun onViewAttached() {
        // Reapplies the held theme, so a newly attached activity starts in the theme chosen last.
        applyTheme(hostState.theme)
    }

    /** Keeps [theme] and sets the activity's night mode from it. */
    fun applyTheme(theme: String) {
        hostState.theme = theme
        // Any name other than light or dark, such as system, follows the system setting.
        activity.delegate.localNightMode = when (theme) {
            "light" -> AppCompatDelegate.MODE_NIGHT_NO
            "dark" -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
    }
}
