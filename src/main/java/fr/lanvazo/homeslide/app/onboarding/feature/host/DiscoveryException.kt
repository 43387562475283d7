/*
 * An Exception with a message and an optional cause, and nothing else.
 */
package fr.lanvazo.homeslide.app.onboarding.feature.host

class DiscoveryException(message: String, cause: Throwable? = null) : Exception(message, cause)
