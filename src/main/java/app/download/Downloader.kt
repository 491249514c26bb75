package app.download

/** Starts downloading the file at a URL (PdfDownloader). */
interface Downloader {
    fun download(url: String)
}
