/*
 * Forwards changes of the theme preference to a HostView; other keys, and a null key, are ignored.
 */
package lib.common.base.app.feature.slideover

import android.content.SharedPreferences
import lib.common.base.core.ui.host.HostView

/** Hands a change of the theme preference to [view]. */
class SlideOverPreferenceListener(private val view: HostView) : SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
        if (key == KEY_THEME) {
            // A removed or unset value is passed on as "system".
            view.onThemeChanged(preferences.getString(KEY_THEME, null) ?: "system")
        }
    }

    companion object {
        const val KEY_THEME = "theme"
    }
}
