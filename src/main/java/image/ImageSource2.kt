/*
 * Names where an image comes from, either a file path or a stream, with equality defined by hand
 * for each kind.
 */
package image

sealed class ImageSource2 {
    class FilePathSource(val filepath: String) : ImageSource2() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FilePathSource) return false
            return filepath == other.filepath
        }

        /**
         * The hash follows the path, matching equals.
         */
        override fun hashCode(): Int = filepath.hashCode()

        override fun toString(): String = "Filepath(filepath=$filepath)"
    }

    class InputStreamSource : ImageSource2() {
        /**
         * Every InputStreamSource equals every other one, since no stream is held to compare.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InputStreamSource) return false
            return true
        }

        // The stream is always null here, so every instance shares the class hash.
        override fun hashCode(): Int = javaClass.hashCode()

        override fun toString(): String = "InputStream(inputStream=null)"
    }
}
