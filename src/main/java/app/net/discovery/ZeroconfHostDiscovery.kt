/*
 * Fixes NsdServiceDiscovery to one service type with HostEntry results. Searching, reporting and
 * stopping come from the base class it extends.
 */
package app.net.discovery

import android.net.nsd.NsdManager
import app.onboarding.host.setup.model.HostEntry

/** Finds the servers that announce themselves on the local network. */
class ZeroconfHostDiscovery(nsdManager: NsdManager) :
    NsdServiceDiscovery<HostEntry>(nsdManager, SERVICE_TYPE) {

    companion object {
        /** Android reports found services' types with a trailing dot; the compared type has it too. */
        const val SERVICE_TYPE = "_home-assistant._tcp."
    }
}
