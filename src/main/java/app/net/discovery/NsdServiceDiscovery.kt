/*
 * Runs NSD discovery for one service type, resolves each matching service it finds and passes the
 * listener a HostEntry built from the service's attributes. start() and stop() consult a state
 * that only the discovery callbacks update.
 */
package app.net.discovery

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import app.onboarding.host.setup.model.HostEntry

abstract class NsdServiceDiscovery<T>(
    private val nsdManager: NsdManager,
    private val serviceType: String
) : ServiceDiscovery<T>, NsdManager.DiscoveryListener {
    private enum class DiscoveryState {
        IDLE,
        DISCOVERING,
    }

    private var state = DiscoveryState.IDLE

    private var listener: ((T) -> Unit)? = null

    override fun stop() {
        if (state == DiscoveryState.DISCOVERING) {
            nsdManager.stopServiceDiscovery(this)
        }
    }

    override fun setListener(listener: (T) -> Unit) {
        this.listener = listener
    }

    override fun start() {
        // State becomes DISCOVERING only in onDiscoveryStarted, so a second start() before that
        // callback calls discoverServices again.
        if (state == DiscoveryState.IDLE) {
            nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, this)
        }
    }

    override fun onDiscoveryStarted(regType: String?) {
        state = DiscoveryState.DISCOVERING
    }

    /**
     * Both failure callbacks return the state to IDLE, letting start() try again.
     */
    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
        state = DiscoveryState.IDLE
    }

    override fun onDiscoveryStopped(regType: String?) {
        state = DiscoveryState.IDLE
    }

    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
        state = DiscoveryState.IDLE
    }

    override fun onServiceFound(service: NsdServiceInfo) {
        // Only services whose type exactly equals the configured one are resolved.
        if (service.serviceType == serviceType) {
            nsdManager.resolveService(service, object : NsdManager.ResolveListener {
                override fun onResolveFailed(serviceInfo: NsdServiceInfo?, errorCode: Int) {
                }

                override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
                    listener?.invoke(
                        HostEntry(
                            uuid = serviceInfo.tryGetAttribute("uuid")
                                ?: serviceInfo.host.hostAddress,
                            internalUrl = serviceInfo.tryGetAttribute("internal_url")
                                ?: "http://${serviceInfo.host.hostAddress}:${serviceInfo.port}",
                            externalUrl = serviceInfo.tryGetAttribute("external_url")
                                ?: serviceInfo.tryGetAttribute("base_url"),
                            version = serviceInfo.tryGetAttribute("version"),
                            locationName = serviceInfo.tryGetAttribute("location_name")
                        ) as T
                    )
                }
            })
        }
    }

    override fun onServiceLost(serviceInfo: NsdServiceInfo?) {

    }
}
