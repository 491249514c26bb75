/*
 * Stores app images as files in named subfolders of the app's external Pictures folder, which
 * every method reaches through getImageDir. createImageFile makes each new file, and copyUriToFile
 * and saveBitmap fill it with content from the content resolver or with a compressed bitmap.
 * findNewestFile, clearOtherFiles and removeFileByUri read or delete what is in those folders.
 * copyImageToPublicImages publishes one file into the shared MediaStore under DCIM/CoinID. Most
 * failures are logged and end in null or no action, but exceptions from the output streams in
 * copyUriToFile and saveBitmap reach the caller.
 */
package app.imagestore

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.format.DateFormat
import android.webkit.MimeTypeMap
import timber.log.Timber
import uri.toFile
import coin.identifier.core.data.model.ImageFileDir
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Date

class ImageFileStore(private val context: Context) : FilesLocalDataSource {
    /**
     * Returns null when external storage gives no app folder; otherwise it returns the subfolder
     * named by dir.directoryName, creating it first if it is missing.
     */
    fun getImageDir(dir: ImageFileDir): File? {
        val dirname = Environment.DIRECTORY_PICTURES
        val dirPrivate = context.getExternalFilesDir(dirname)
        if (dirPrivate == null) {
            Timber.w("getExternalFilesDir: $dirname is null for ${dir.directoryName}")
        }
        dirPrivate ?: return null

        val appSubDir = File(dirPrivate, dir.directoryName)
        if (!appSubDir.exists()) {
            appSubDir.mkdirs()
        }
        return appSubDir
    }

    /**
     * Deletes every entry in the folder except file, compared by path through File equality; with
     * file null the whole folder is emptied.
     */
    override fun clearOtherFiles(fileDir: ImageFileDir, file: File?) {
        getImageDir(fileDir)?.listFiles()?.forEach {
            if (it != file) it.delete()
        }
    }

    /**
     * The resolver's MIME type picks the extension; if the URI cannot be opened the result is
     * null, but the empty file already created for it stays in the folder.
     */
    override fun copyUriToFile(fileDir: ImageFileDir, url: String): File? {
        val uri = Uri.parse(url)
        val mimeType = context.contentResolver.getType(uri)
        val file: File = createImageFile(fileDir, mimeType) ?: return null

        context.grantUriPermission(context.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val parcelFileDescriptor: InputStream? = try {
            context.contentResolver.openInputStream(uri)
        } catch (e: FileNotFoundException) {
            Timber.e(e)
            null
        }
        // use closes the input stream even when the block returns file early.
        parcelFileDescriptor?.use {
            FileOutputStream(file).use { out ->
                it.copyTo(out)
            }
            return file
        }
        return null
    }

    override fun createImageFile(fileDir: ImageFileDir, mimeType: String?): File? {
        val fileDirFile = getImageDir(fileDir) ?: return null
        // For example, "image/jpeg" maps to "jpg" and gives ".jpg"; a null or unknown type gives
        // no extension.
        val extension: String? = mimeType?.run { MimeTypeMap.getSingleton().getExtensionFromMimeType(this) }
        val extensionString = extension?.let { if (it.isNotEmpty()) ".$it" else "" } ?: ""
        val timeStamp: CharSequence = DateFormat.format("ddMMyyyy_HHmmss", Date())
        try {
            // The time has one-second resolution: a unique suffix keeps calls within one second apart.
            val image = File.createTempFile("CoinID_${timeStamp}_", extensionString, fileDirFile)
            if (!image.exists()) image.createNewFile()
            Timber.i("createNewExternalImageFile: ${image.absolutePath}")
            return image
        } catch (e: IOException) {
            Timber.e(e)
        } catch (e: SecurityException) {
            Timber.e(e)
        }
        return null
    }

    /**
     * Quality 100 is the top of the 0..100 range; lossless formats such as PNG ignore it.
     */
    override fun saveBitmap(fileDir: ImageFileDir, bitmap: Bitmap, mimeType: String, compressFormat: Bitmap.CompressFormat): File? {
        val file = createImageFile(fileDir, mimeType) ?: return null
        FileOutputStream(file).use { out ->
            bitmap.compress(compressFormat, 100, out)
        }
        return file
    }

    /**
     * Scans the folders of all ImageFileDir entries the selector accepts and returns the file with
     * the latest modification time, or null if no such file exists.
     */
    override fun findNewestFile(fileDirSelector: (ImageFileDir) -> Boolean): File? {
        return ImageFileDir.entries
            .filter { fileDirSelector.invoke(it) }
            .flatMap { getImageDir(it)?.listFiles()?.toList() ?: listOf() }
            .maxByOrNull { it.lastModified() }
    }

    override fun removeFileByUri(uri: String) {
        Timber.i("removeFileByUri: $uri ")
        // Any failure turning the string into a File is swallowed, so such a URI deletes nothing.
        val file = runCatching { Uri.parse(uri).toFile() }.getOrNull()
        if (file != null && file.exists()) {
            Timber.i("removed: $uri")
            file.delete()
        }
    }

    override fun copyImageToPublicImages(imageFile: File) {
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/*")
            // DATE_ADDED is in seconds, so 1700000000500 ms becomes 1700000000.
            put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/CoinID")
            // While IS_PENDING is set, the new MediaStore item stays hidden from other apps; it is
            // cleared after the copy.
            put(MediaStore.Images.Media.IS_PENDING, true)
        }

        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        if (uri != null) {
            Timber.i("copyImageToPublicImagesDir: uri=$uri")
            try {
                FileInputStream(imageFile).use { inputStream ->
                    context.contentResolver.openOutputStream(uri)?.use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
                // Only the flag is sent in the update, so the other columns keep their inserted
                // values.
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, false)
                context.contentResolver.update(uri, contentValues, null, null)
            } catch (fileNotFound: FileNotFoundException) {
                Timber.w(fileNotFound, "copyImageToPublicImagesDir: uri=$uri")
            }
        } else {
            Timber.i("copyImageToPublicImagesDir: uri=null")
        }
    }
}
