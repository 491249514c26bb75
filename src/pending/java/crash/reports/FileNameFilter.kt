/*
 * Chooses file names by mode: 0 takes event-prefixed names not ending in an underscore, 1 takes
 * .ae-prefixed names, and any other mode uses an error_log_ digits .json pattern.
 */
package crash.reports

import java.io.File
import java.io.FilenameFilter

internal class FileNameFilter(private val mode: Int) : FilenameFilter {
    override fun accept(dir: File?, name: String): Boolean {
        when (mode) {
            0 -> return name.startsWith("event")
                    && !name.endsWith("_")
            1 -> return name.startsWith(".ae")
            else -> {
                return Regex(String.format("^%s[0-9]+.json$", "error_log_")).c(name)
            }
        }
    }
}
