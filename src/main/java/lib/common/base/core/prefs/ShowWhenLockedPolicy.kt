/*
 * Reads the "show_when_locked" switch from the default shared preferences on every call, giving
 * false while it has never been set.
 */
package lib.common.base.core.prefs

import android.content.Context
import androidx.preference.PreferenceManager

class ShowWhenLockedPolicy(private val context: Context) {
    fun isShowWhenLockedEnabled(): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_when_locked", false)
}
