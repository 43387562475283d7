/*
 * Mutable holder of the theme name, read by HostPresenter on attach and written on each change.
 */
package lib.common.base.core.ui.host

/** The theme in force: "light", "dark" or "system". */
class HostState {
    var theme: String = "system"
}
