/*
 * Reads the "crash_collection" switch from the default shared preferences on each call, so
 * collection stays on until that preference is set to false.
 */
package lib.common.base.core.ui.config

import android.content.Context
import androidx.preference.PreferenceManager

class SlideOverConfig(private val context: Context) {
    /** Whether crash reports are collected. */
    fun isCollectionEnabled(): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("crash_collection", true)
}
