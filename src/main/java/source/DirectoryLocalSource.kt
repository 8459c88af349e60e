/*
 * Serves one album's files. getFileList pages the cloud list: it records the requested page and
 * sends an asynchronous request. On a non-empty answer it updates currentLoadSize and saves the
 * rows as HiddenFileInfo on a single-thread executor. The task methods each wrap one file task in
 * runTask, which starts it on the main thread and suspends until its callback reports success or
 * failure, summing progress along the way. pageIndex and currentLoadSize are plain fields shared
 * by callers and the network callback.
 */
package source

import android.content.Context
import app.api.ApiClient
import app.directory.HiddenFileDao
import app.filetask.ExportFileTask
import app.filetask.HideFileTask
import app.hidden.file.DeleteHiddenFileTask2
import app.hidden.file.DeleteHiddenInfoTask
import app.hidden.file.SaveMediaTask
import app.hidden.file.ShowFileTask
import app.restore.CopyMode
import app.util.DeviceState
import app.util.UserHelper
import com.callalin.entity.CloudFileInfo
import com.callalin.entity.request.FileListRequest
import com.callalin.entity.response.ApiResponse
import com.callalin.info.CopyInfo
import com.callalin.info.MediaFileInfo
import com.callalin.interfaces.ApiCallback
import com.callalin.interfaces.TaskCallback
import com.callalin.lock.app.AppLockManager
import com.callalin.provider.domain.HiddenFileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import store.LocalStore
import util.AppUtils
import java.util.concurrent.Executors
import kotlin.coroutines.resume

/**
 * Files of one album: the cloud file list, paged, and the hide, save, move, bin, export and
 * unhide tasks. The tasks find their storage paths through StorageManager themselves, so the
 * store is not read here.
 */
class DirectoryLocalSource(localStore: LocalStore) {
    private val TAG = "DirectoryLocalSource"
    /**
     * Sent as each request's page size; getPageSize gives callers the same number.
     */
    private val pageSize = 20
    // The page last asked for, by getFileList or setPageIndex.
    private var pageIndex = 1
    // Pages loaded from the cloud since the last refresh.
    private var currentLoadSize = 0
    // Cloud rows are written here rather than on the main thread the answer comes on.
    private val dbExecutor = Executors.newSingleThreadExecutor()

    fun getPageSize(): Int = pageSize

    fun getCurrentLoadSize(): Int = currentLoadSize

    /**
     * Only sets the field; no request is sent.
     */
    fun setPageIndex(pageIndex: Int) {
        this.pageIndex = pageIndex
    }

    /**
     * Asks the server for one page of the album's files and saves them as hidden-file rows.
     * Returns false when no request is sent: logged out or no network.
     */
    fun getFileList(context: Context, dirId: String, pageIndex: Int, isRefresh: Boolean): Boolean {
        // Logged-out users get false and no request, as do devices for which
        // DeviceState.shouldSkipCloudSync is true. In both cases the counters stay untouched.
        if (!UserHelper.isLoggedIn(context) || DeviceState.shouldSkipCloudSync(context)) {
            return false
        }
        // A refresh restarts the loaded count at once, before the new answer arrives.
        if (isRefresh) {
            currentLoadSize = 0
        }
        // Stored before sending, so it names the page asked for even if the answer fails.
        this.pageIndex = pageIndex
        val request = FileListRequest()
        request.dirId = dirId
        request.state = 1
        request.setPageIndex(pageIndex)
        request.setPageSize(pageSize)
        // The same AppLockManager mode name goes on the request and, in toHiddenFileInfo, on every
        // saved row.
        request.setMode(AppLockManager.getModeName())
        AppUtils.fillRequestFields(context, request)
        // enqueue returns at once, so true means only that the request was sent.
        ApiClient.getApiService().getFileList(request)
            .enqueue(object : ApiCallback<ApiResponse<List<CloudFileInfo>>>() {
                override fun onSuccess(response: ApiResponse<List<CloudFileInfo>>?) {
                    val data = response?.data
                    // A null response or an empty page changes nothing, so currentLoadSize keeps
                    // the last page that had files.
                    if (data.isNullOrEmpty()) {
                        return
                    }
                    // pageIndex here is this call's parameter captured by the callback, not the
                    // field. An answer for page 3 sets currentLoadSize to 3 even if setPageIndex
                    // has since moved the field on.
                    currentLoadSize = pageIndex
                    // Mapping runs on the callback's thread; only the content provider write goes
                    // to dbExecutor.
                    val infos = data.map { toHiddenFileInfo(it) }
                    dbExecutor.execute {
                        HiddenFileDao.getInstance().saveCloudFiles(context.contentResolver, infos)
                    }
                }

                override fun onError(code: Int, message: String) {
                    // Errors are only logged; the caller already got true and is not told.
                    AppUtils.log(TAG, "getFileList error = $code")
                }
            })
        return true
    }

    /**
     * Copies the cloud fields one to one, renaming where names differ: thumbnailUrl to thumbUrl,
     * dirId to destdir_id, encryptedKey to encryptKey.
     */
    private fun toHiddenFileInfo(cloud: CloudFileInfo): HiddenFileInfo {
        val info = HiddenFileInfo()
        info.fileId = cloud.fileId
        info.uid = cloud.uid
        info.url = cloud.url
        info.thumbUrl = cloud.thumbnailUrl
        info.destdir_id = cloud.dirId
        info.src_path = cloud.srcPath
        info.src_dir = cloud.srcDir
        info.format = cloud.format
        info.type = cloud.type
        info.state = cloud.state
        info.fileName = cloud.fileName
        info.fileSize = cloud.fileSize
        info.md5 = cloud.md5
        info.isEncrypted = cloud.isEncrypted
        info.encryptKey = cloud.encryptedKey
        info.mode = AppLockManager.getModeName()
        // Same time conversion as the album rows: milliseconds, as text.
        info.created_time = "" + AppUtils.parseTime(cloud.createdTime, AppUtils.secondFormat)
        info.update_time = "" + AppUtils.parseTime(cloud.updateTime, AppUtils.secondFormat)
        return info
    }

    /** Records camera files as hidden rows at their current paths. */
    suspend fun saveFiles(dirId: String, mediaFiles: MutableList<MediaFileInfo>): Boolean =
        runTask(null, null) { SaveMediaTask(dirId, mediaFiles, it).execute() }

    /**
     * Runs HideFileTask on the selection with dirId; the result and progress come through runTask.
     */
    suspend fun hideFiles(
        dirId: String,
        selectedList: MutableList<MediaFileInfo>,
        onProgress: ((Int) -> Unit)?,
        onSingleFileProgress: ((Int) -> Unit)?
    ): Boolean = runTask(onProgress, onSingleFileProgress) {
        HideFileTask(dirId, selectedList, it).execute()
    }

    suspend fun moveFilesToDirectory(
        sourceDirId: String,
        destDirId: String,
        files: List<HiddenFileInfo>,
        onProgress: ((Int) -> Unit)?,
        onSingleFileProgress: ((Int) -> Unit)?
    ): Boolean = runTask(onProgress, onSingleFileProgress) {
        DeleteHiddenFileTask2(sourceDirId, destDirId, files, it).execute()
    }

    /** Marks the rows deleted, which puts them in the recycle bin. */
    suspend fun moveFilesToRecycleBin(
        dirId: String,
        filesToDelete: List<HiddenFileInfo>,
        onProgress: ((Int) -> Unit)?,
        onSingleFileProgress: ((Int) -> Unit)?
    ): Boolean = runTask(onProgress, onSingleFileProgress) {
        DeleteHiddenInfoTask(dirId, filesToDelete, it).execute()
    }

    /** Copies the files out to the gallery folder; the hidden copies stay. */
    suspend fun exportFiles(
        dirId: String,
        filesToExport: List<HiddenFileInfo>,
        onProgress: ((Int) -> Unit)?,
        onSingleFileProgress: ((Int) -> Unit)?
    ): Boolean = runTask(onProgress, onSingleFileProgress) {
        ExportFileTask(dirId, filesToExport, it).execute()
    }

    /**
     * copyMode is passed to ShowFileTask unchanged.
     */
    suspend fun unhideFiles(
        dirId: String,
        selectedList: List<HiddenFileInfo>,
        copyMode: CopyMode,
        onProgress: ((Int) -> Unit)?,
        onSingleFileProgress: ((Int) -> Unit)?
    ): Boolean = runTask(onProgress, onSingleFileProgress) {
        ShowFileTask(dirId, selectedList, copyMode, it).execute()
    }

    /**
     * Starts a task on the main thread, as AsyncTask needs, and waits for its result: true on
     * success, false on failure. onProgress gets the number of files done so far,
     * onSingleFileProgress the copy percent of the current file.
     */
    private suspend fun runTask(
        onProgress: ((Int) -> Unit)?,
        onSingleFileProgress: ((Int) -> Unit)?,
        start: (TaskCallback) -> Unit
    ): Boolean = withContext(Dispatchers.Main) {
        // Suspends until a completion callback or onFailed resumes it. Cancelling only ends the
        // wait, as nothing here stops the started task.
        suspendCancellableCoroutine { cont ->
            var doneCount = 0
            // start runs inside the Main block, so the task is created and executed on the main
            // thread.
            start(object : TaskCallback {
                override fun onStart() {
                }

                override fun onProgress(count: Int) {
                    doneCount += count
                    onProgress?.invoke(doneCount)
                }

                override fun onCopyProgress(percent: Double) {
                    // toInt drops the fraction, so 42.9 percent is reported as 42.
                    onSingleFileProgress?.invoke(percent.toInt())
                }

                override fun onComplete(success: Boolean) {
                    // Only the first result counts. isActive skips any later callback, which would
                    // otherwise resume the continuation twice and throw.
                    if (cont.isActive) cont.resume(success)
                }

                // The done and skipped lists are ignored; only the flag is returned.
                override fun onComplete(success: Boolean, doneList: List<*>, skippedList: List<*>) {
                    if (cont.isActive) cont.resume(success)
                }

                override fun onCompleteWithFiles(success: Boolean, files: List<*>) {
                    if (cont.isActive) cont.resume(success)
                }

                override fun onFailed(copyInfo: CopyInfo) {
                    AppUtils.log(TAG, "task failed code = " + copyInfo.code)
                    // A failure resumes with false after its code is logged.
                    if (cont.isActive) cont.resume(false)
                }
            })
        }
    }
}
