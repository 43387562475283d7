/*
 * Declares ApiClient, an empty class with no members or parameters.
 */
package fr.lanvazo.homeslide.core.network

class ApiClient
