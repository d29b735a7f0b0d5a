package fileprovider

import android.content.Context
import java.io.File

// The roots a content authority serves, by name: the app's own files and cache directories.
class FileRootUtils(@JvmField val authority: String, @JvmField val roots: Map<String, File>) {
    companion object {
        @JvmStatic
        fun forAuthority(context: Context, authority: String): FileRootUtils {
            val roots = linkedMapOf(
                "files" to context.filesDir.canonicalFile,
                "cache" to context.cacheDir.canonicalFile
            )
            return FileRootUtils(authority, roots)
        }

        // Drops trailing "/" so that a root and the paths under it compare alike.
        @JvmStatic
        fun normalizePath(path: String): String = path.trimEnd('/')
    }
}
