package app.onboarding.host.setup

import core.ui.flow.data.event.HassEvent

/** Puts [url] in the URL field. */
data class HostSetupUrlAction(val url: String) : HassEvent()
