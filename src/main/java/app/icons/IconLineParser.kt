/*
 * Splits a map line at its first space, so "home X" maps key "home" to MdiFontIcon("home", "X").
 */
package app.icons

import app.icons.model.MdiFontIcon

object IconLineParser : ((String) -> Pair<String, MdiFontIcon>) {
    override fun invoke(line: String): Pair<String, MdiFontIcon> =
        line.split(' ', limit = 2)
            .let { icon ->
                icon[0] to MdiFontIcon(
                    icon[0], icon[1]
                )
            }
}
