/*
 * Records a crash or error as a plain-text report and can offer to upload it. captureException
 * builds the report with buildReport and saves it with writeLogFile under filesDir/error_logs,
 * pruning older files first. When asked, and only if the context is an Activity, it then posts
 * showUploadDialog to the UI thread. The module-wide dialogShowing flag lets only one prompt be
 * visible at a time. Accepting the prompt reads the file back and passes it to ErrorLogUploader.
 * listLogFiles and uploadLatestLog read the same directory, newest first.
 */
package app.util

import util.AppUtils
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.zenvaro.terence.sneaker.R
import com.callalin.application.SneakerApplication
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 统一保存错误日志，并在需要时提示上传。
 */
object ErrorLogHandler {

    private const val TAG = "ErrorLogHandler"
    /**
     * True from just before a dialog is built until it is dismissed or fails to show. Any prompt
     * requested meanwhile is dropped, not queued.
     */
    private var dialogShowing = false

    fun captureException(
        context: Context,
        throwable: Throwable,
        errorType: String,
        additionalInfo: Map<String, String>,
        showUploadPrompt: Boolean
    ) {
        // Every failure while building, writing or prompting is caught and logged, so reporting an
        // error never throws to the caller.
        try {
            val logContent = buildReport(context, throwable, errorType, additionalInfo)
            val logFile = writeLogFile(context, logContent, errorType)
            Log.e(TAG, "Error captured: $errorType", throwable)

            // A non-Activity context, such as the Application, still gets its file written but
            // never gets the prompt.
            if (showUploadPrompt && context is Activity) {
                context.runOnUiThread {
                    showUploadDialog(context, logFile, errorType)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to capture exception", e)
        }
    }

    private fun buildReport(
        context: Context,
        throwable: Throwable,
        errorType: String,
        additionalInfo: Map<String, String>
    ): String {
        return buildString {
            val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
            appendLine("═══════════════════════════════════════════")
            appendLine("Error Log Report")
            appendLine("═══════════════════════════════════════════")
            appendLine()
            appendLine("【基本信息】")
            appendLine("时间: $timestamp")
            appendLine("错误类型: $errorType")
            appendLine("错误消息: ${throwable.message ?: "Unknown"}")
            appendLine()

            appendLine("【设备信息】")
            // Version or user lookups may throw. The failure message is written into this section
            // instead, so the stack trace below is still recorded.
            try {
                appendLine("设备型号: ${Build.MODEL}")
                appendLine("设备品牌: ${Build.BRAND}")
                appendLine("Android版本: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
                appendLine("应用版本: ${AppUtils.getVersionName(context)} (${AppUtils.getVersionCode(context)})")
                appendLine("用户ID: ${UserHelper.getUserId(SneakerApplication.getInstance())}")
            } catch (e: Exception) {
                appendLine("设备信息获取失败: ${e.message}")
            }
            appendLine()

            if (additionalInfo.isNotEmpty()) {
                appendLine("【附加信息】")
                additionalInfo.forEach { (key, value) ->
                    appendLine("$key: $value")
                }
                appendLine()
            }

            appendLine("【错误堆栈】")
            val sw = java.io.StringWriter()
            val pw = java.io.PrintWriter(sw)
            throwable.printStackTrace(pw)
            appendLine(sw.toString())

            // Walks the cause chain for at most five levels (level 1 through 5), which also stops
            // a cause cycle from looping forever.
            var cause = throwable.cause
            var level = 1
            while (cause != null && level <= 5) {
                appendLine()
                appendLine("【原因 $level】")
                appendLine("类型: ${cause.javaClass.name}")
                appendLine("消息: ${cause.message ?: "Unknown"}")
                val causeSw = java.io.StringWriter()
                val causePw = java.io.PrintWriter(causeSw)
                cause.printStackTrace(causePw)
                appendLine(causeSw.toString())
                cause = cause.cause
                level++
            }

            appendLine()
            appendLine("═══════════════════════════════════════════")
            appendLine("End of Log")
            appendLine("═══════════════════════════════════════════")
        }
    }

    private fun writeLogFile(context: Context, content: String, errorType: String): File {
        val logDir = File(context.filesDir, "error_logs")
        if (!logDir.exists()) {
            logDir.mkdirs()
        }
        // Pruning runs before the new file is written, so up to six files can exist right after a
        // capture.
        deleteOldLogs(logDir)

        // The timestamp only goes down to seconds. Two captures of the same errorType within one
        // second get the same name, and the second overwrites the first.
        val fileName = "error_${errorType}_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())}.log"
        val file = File(logDir, fileName)
        file.writeText(content)
        return file
    }

    // Keeps only the 5 most recently modified log files
    private fun deleteOldLogs(dir: File) {
        try {
            // listFiles returns null if the directory can't be read, and the safe calls then skip
            // pruning entirely.
            dir.listFiles()
                ?.sortedByDescending { it.lastModified() }
                ?.drop(5)
                ?.forEach {
                    it.delete()
                }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to clean old log files", e)
        }
    }

    private fun showUploadDialog(activity: Activity, logFile: File, errorType: String) {
        if (dialogShowing) {
            return
        }
        try {
            dialogShowing = true
            val dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.error_log_upload_title)
                .setMessage(R.string.error_log_upload_message)
                .setPositiveButton(R.string.error_log_upload_yes) { d, _ ->
                    uploadLogFile(activity, logFile, errorType)
                    // Dismissing fires the dismiss listener, which clears dialogShowing for the
                    // next prompt.
                    d.dismiss()
                }
                .setNegativeButton(R.string.error_log_upload_no) { d, _ ->
                    d.dismiss()
                }
                .setCancelable(true)
                .setOnDismissListener {
                    dialogShowing = false
                }
                .create()

            dialog.show()
            // The buttons only exist after show(), so they are recoloured here and not on the
            // builder.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
                ContextCompat.getColor(activity, R.color.colorPrimary)
            )
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(
                ContextCompat.getColor(activity, R.color.share_text_grey8)
            )
        } catch (e: Exception) {
            Log.e(TAG, "Failed to show upload dialog", e)
            // Clears the flag here too, because a dialog that failed to show never triggers the
            // dismiss listener.
            dialogShowing = false
        }
    }

    private fun uploadLogFile(context: Context, logFile: File, errorType: String) {
        try {
            // The file may have been pruned by later captures while the dialog was open.
            if (!logFile.exists()) {
                Log.e(TAG, "Log file does not exist: ${logFile.absolutePath}")
                return
            }
            val fullLog = buildString {
                appendLine("【错误类型】$errorType")
                appendLine()
                append(logFile.readText())
            }
            // The upload is only queued here. The success toast means the request was handed off,
            // and the server's reply is only logged by the uploader's callback.
            ErrorLogUploader.uploadErrorLog2(context, fullLog)
            val successMessage = context.getString(R.string.error_log_upload_success)
            AppUtils.showToastMessage(context, successMessage)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to upload log", e)
            val failureMessage = context.getString(R.string.error_log_upload_failed)
            AppUtils.showToastMessage(context, failureMessage)
        }
    }

    fun listLogFiles(context: Context): List<File> {
        val dir = File(context.filesDir, "error_logs")
        // listFiles gives null when the directory doesn't exist yet, which becomes an empty list.
        return dir.listFiles()
            ?.sortedByDescending { it.lastModified() }
            ?.toList()
            ?: emptyList()
    }

    fun uploadLatestLog(activity: Activity, errorType: String) {
        try {
            // Takes the most recently modified file whatever type it was saved under. errorType
            // here only labels the upload.
            val latest = listLogFiles(activity).firstOrNull()
            if (latest == null) {
                Log.w(TAG, "No log files available to upload")
                return
            }
            showUploadDialog(activity, latest, errorType)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to show upload dialog for latest log", e)
        }
    }
}
