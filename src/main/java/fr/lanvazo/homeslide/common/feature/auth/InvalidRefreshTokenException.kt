/*
 * Exception with no message or cause, told apart only by its type.
 */
package fr.lanvazo.homeslide.common.feature.auth

class InvalidRefreshTokenException : Exception()
