/*
 * Pairs an icon name with its code point text, both as strings.
 */
package app.icons.model

data class MdiFontIcon(
    val name: String,
    val unicodePoint: String
)
