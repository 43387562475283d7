/*
 * Serializable error body whose code and description are both null when absent.
 */
package fr.lanvazo.homeslide.common.feature.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthError(
    @SerialName("error") val errorCode: String? = null,
    @SerialName("error_description") val description: String? = null
)
