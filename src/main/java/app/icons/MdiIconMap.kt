/*
 * Reads the mdi_map.txt asset once, during construction, into a sorted map that getIcon queries by
 * exact name.
 */
package app.icons

import android.content.Context
import app.icons.model.MdiFontIcon
import app.icons.model.IconLookup
import java.util.TreeMap

class MdiIconMap(context: Context) : IconLookup {

    private val icons: Map<String, MdiFontIcon> = context.assets.open("mdi_map.txt")
        .bufferedReader()
        .useLines(::parseIcons)

    override fun getIcon(iconName: String): MdiFontIcon? {
        return icons[iconName]
    }

    private fun parseIcons(lines: Sequence<String>) : Map<String, MdiFontIcon> {
        // When a name repeats, the last line's icon is the one kept.
        return lines.map(IconLineParser).toMap(TreeMap())
    }
}
