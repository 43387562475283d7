/*
 * Lets the host's view be told that a new theme name is in force.
 */
package lib.common.base.core.ui.host

interface HostView {
    fun onThemeChanged(theme: String)
}
