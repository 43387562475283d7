/*
 * Starts and stops discovery; found items of type T go to the listener.
 */
package app.net.discovery

interface ServiceDiscovery<T> {
    fun stop()

    fun setListener(listener: (T) -> Unit)

    fun start()

}
