package app.onboarding.host.setup.model

/** A server found on the local network. */
data class HostEntry(
    val uuid: String,
    val internalUrl: String,
    val externalUrl: String?,
    val version: String?,
    val locationName: String?
) {
    /** The found server is on the local network, so its internal URL reaches it. */
    val hostUrl: String
        get() = internalUrl
}
