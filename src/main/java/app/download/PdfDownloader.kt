/*
 * Downloads a file from the given URL into the public Downloads folder through the system
 * DownloadManager, showing a notification while it runs and after it completes.
 */
package app.download

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.core.content.ContextCompat

class PdfDownloader(
    private val context: Context
) : Downloader {
    override fun download(url: String) {
        // Returns without queuing anything when the DownloadManager service is unavailable.
        val downloadManager = ContextCompat.getSystemService(context, DownloadManager::class.java) ?: return

        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle("Ultimate Coin Guide.pdf")
            .setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                "Ultimate Coin Guide.pdf"
            )
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

        downloadManager.enqueue(request)
    }
}
