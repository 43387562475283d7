// Stand-in for the web sign-in (a sign-in service): counts its launches and opens nothing.
package app.auth

class WebAuthLauncher {
    var launchCount = 0
        private set

    fun launch() {
        launchCount++
    }
}
