/*
 * Declares TlsOption, an empty class with no members or parameters.
 */
package app.net.tls.config

class TlsOption
