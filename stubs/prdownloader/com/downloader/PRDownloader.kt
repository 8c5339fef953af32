/*
 * Stand-in for the PRDownloader library (com.downloader), which no registry here serves.
 * Only the members that the app calls, written from its callers: it downloads the URL over HTTP
 * into dirPath/fileName on a background thread, reports progress and completion or error on the
 * main thread, and cancelAll() stops the running downloads.
 */
package com.downloader

import android.os.Handler
import android.os.Looper
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future

object PRDownloader {
    internal val executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
    internal val running = ConcurrentHashMap<DownloadRequest, Future<*>>()

    fun download(url: String, dirPath: String, fileName: String) = DownloadRequestBuilder(url, dirPath, fileName)

    fun cancelAll() {
        running.keys.forEach { it.cancel() }
    }
}

class DownloadRequestBuilder(private val url: String, private val dirPath: String, private val fileName: String) {
    fun build() = DownloadRequest(url, dirPath, fileName)
}

class DownloadRequest(val url: String, val dirPath: String, val fileName: String) {
    /**
     * Here downloadId is never set, so every request keeps 0, while PRDownloader gives each
     * request its own id and start returns it.
     */
    var downloadId = 0
    var onProgressListener: OnProgressListener? = null
    var onDownloadListener: OnDownloadListener? = null
    @Volatile private var cancelled = false
    private val main = Handler(Looper.getMainLooper())

    fun start() {
        PRDownloader.running[this] = PRDownloader.executor.submit(::run)
    }

    fun cancel() {
        cancelled = true
        PRDownloader.running.remove(this)?.cancel(true)
    }

    private fun run() {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            if (connection.responseCode !in 200..299) throw java.io.IOException("HTTP ${connection.responseCode}")
            val total = connection.contentLengthLong
            var current = 0L
            connection.inputStream.use { input ->
                File(dirPath, fileName).outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (!cancelled) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        current += read
                        val progress = Progress(current, total)
                        post { onProgressListener?.onProgress(progress) }
                    }
                }
            }
            post { onDownloadListener?.onDownloadComplete() }
        } catch (e: Exception) {
            post { onDownloadListener?.onError(Error()) }
        } finally {
            PRDownloader.running.remove(this)
        }
    }

    private fun post(action: () -> Unit) {
        main.post { if (!cancelled) action() }
    }
}

class Progress(val currentBytes: Long, val totalBytes: Long)

/**
 * This Error holds no data, unlike PRDownloader's, which tells whether the failure was a server
 * error or a connection error.
 */
class Error

interface OnProgressListener {
    fun onProgress(progress: Progress)
}

interface OnDownloadListener {
    fun onDownloadComplete()
    fun onError(error: Error)
}
