/*
 * Looks up a font icon by name, returning null when unknown.
 */
package app.icons.model

interface IconLookup {
    fun getIcon(iconName: String): MdiFontIcon?
}
