package app.core

// Joins the trimmed, non-blank lines of this string with single spaces.
fun String.joinFilteredWords(): String = lineSequence()
    .map { it.trim() }
    .filter { it.isNotBlank() }.joinToString(" ")
