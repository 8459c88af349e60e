/*
 * Sends file and directory operations to a remote API and tracks upload progress. For an upload,
 * uploadFile2 calls buildUploadRequest to assemble the metadata. It then wraps the file, and
 * sometimes a generated thumbnail, in FileRequestBody parts that share progressListener, and
 * executes the call synchronously. Each progress callback goes two ways: postProgress writes the
 * percent to the database on a three-thread pool, and broadcastProgress sends a local broadcast.
 * updateUploadState takes a FileUploadResp and stores the server URLs in the local record. The
 * move, trash, untrash and delete methods each return early when no user is logged in, send the
 * fileIds asynchronously, and only log the outcome.
 */
package app.file

import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Size
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.ApiClient
import app.api.FileRequestBody
import app.directory.HiddenFileDao
import util.AppUtils
import app.util.GsonHelper
import app.util.PreferenceHelper
import app.util.UserHelper
import com.callalin.application.SneakerApplication
import com.callalin.database.transfer.VaultDatabaseHolder
import com.callalin.entity.FileUploadResp
import com.callalin.entity.request.AddDirectoryRequest
import com.callalin.entity.request.DeleteFileRequest
import com.callalin.entity.request.DeleteTrashFileRequest
import com.callalin.entity.request.MoveFileRequest
import com.callalin.entity.request.TrashFileRequest
import com.callalin.entity.request.UnTrashFileRequest
import com.callalin.entity.request.UploadFileRequest
import com.callalin.entity.response.ApiResponse
import com.callalin.file.upload.FileSyncManager
import com.callalin.interfaces.ApiCallback
import com.callalin.provider.domain.DirectoryInfo
import com.callalin.provider.domain.HiddenFileInfo
import okhttp3.MultipartBody
import retrofit2.Response
import java.io.File
import java.net.URLEncoder
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class FileModel {
    /**
     * Fixed pool of three threads, used only by postProgress. It keeps database writes off the
     * thread that reports upload progress.
     */
    private val executor: Executor = Executors.newFixedThreadPool(3)

    /**
     * 上传的进度回调
     */
    private val progressListener: FileRequestBody.ProgressListener = object :
        FileRequestBody.ProgressListener {
        // The file part and the thumbnail part in uploadFile2 both report through this one
        // listener.
        override fun onProgress(
            path: String, percent: Int
        ) {
            AppUtils.log("FileModel", "path $path upload progress percent =$percent")
            // Once FileSyncManager reports that no upload is running, later callbacks are dropped.
            // In that case nothing is written to the database and nothing is broadcast.
            if (!FileSyncManager.getInstance().isUploading()) {
                return
            }
            postProgress(path, percent)
            broadcastProgress(path, percent)
        }
    }

    private var pageSize = 20
    private var pageNum = 1

    /**
     * 更新记录的上传进度
     * @param path
     * @param progressPercent
     */
    private fun updateTransferProgress(
        path: String, progressPercent: Int
    ) {
        // The record is looked up by path. If no row matches, the progress value is silently
        // discarded.
        val hiddenFileInfo = VaultDatabaseHolder.dao.findByPath(path)
        if (hiddenFileInfo != null) {
            // The percent is stored unchanged as a Long, so 42 becomes transferPos 42.
            hiddenFileInfo.transferPos = progressPercent.toLong()
            hiddenFileInfo.updateTime = System.currentTimeMillis()
            VaultDatabaseHolder.dao.update(hiddenFileInfo)
        }
    }

    /**
     * 更新数据库中文件信息
     * @param response
     * @param file
     * @param hiddenFileInfo
     */
    fun updateUploadState(
        response: FileUploadResp, file: File, hiddenFileInfo: HiddenFileInfo
    ) {
        // Server URLs always overwrite the record. The other fields are filled only when they are
        // empty, so values already set locally win.
        val thumbUrl = response.thumbnailUrl
        val fileUrl = response.fileUrl
        if (TextUtils.isEmpty(hiddenFileInfo.encryptKey)) {
            hiddenFileInfo.encryptKey = response.encryptKey
        }
        AppUtils.log("FileModel", "thumb $thumbUrl fileUrl $fileUrl ")
        if (TextUtils.isEmpty(hiddenFileInfo.fileId)) {
            hiddenFileInfo.fileId = AppUtils.generateUuid()
        }
        hiddenFileInfo.thumbUrl = thumbUrl
        hiddenFileInfo.url = fileUrl
        // A fileSize of 0 counts as unknown and is replaced by the length of the file on disk.
        if (hiddenFileInfo.fileSize == 0L) {
            hiddenFileInfo.fileSize = file.length()
        }
        if (TextUtils.isEmpty(hiddenFileInfo.uid)) {
            hiddenFileInfo.uid = UserHelper.getUserId(SneakerApplication.getInstance())
        }
        if (TextUtils.isEmpty(hiddenFileInfo.fileName)) {
            hiddenFileInfo.fileName = file.name
        }
        if (TextUtils.isEmpty(hiddenFileInfo.encryptKey)) {
            hiddenFileInfo.encryptKey = response.encryptKey
        }
        // A failed save is only logged, and the caller gets no result.
        val result: Boolean = HiddenFileDao.getInstance()
            .saveFile(
                SneakerApplication.getInstance().contentResolver, hiddenFileInfo, false
            )
        AppUtils.log("FileModel", "updateState $result")
    }

    fun postProgress(
        path: String, progressPercent: Int
    ) {
        // Runs asynchronously, so the call returns before the database row is updated.
        executor.execute { updateTransferProgress(path, progressPercent) }
    }

    fun moveFiles2(
        srcDirId: String,
        destDirId: String,
        list: List<HiddenFileInfo>?
    ) {
        // Not being logged in ends the call quietly, with no callback and no error.
        if(!UserHelper.isLoggedIn(SneakerApplication.getInstance())){
            return
        }
        val request = MoveFileRequest()
        request.srcDirId = srcDirId
        request.targetDirId = destDirId
        val ids = mutableListOf<String>()
        // A null or empty list turns the request into select-all, and fileIdList is left unset.
        // Two entries instead produce a fileIdList of two ids, and isSelectAll stays at its
        // default.
        if (AppUtils.isListEmpty(list)) {
            request.isSelectAll = true
        } else {
            if (list != null) {
                for (info in list) {
                    ids.add(info.fileId)
                }
            }
            request.fileIdList = ids
        }
        // Shared request fields are filled in after the specific fields and before the call is
        // built, for every request in this class.
        AppUtils.fillRequestFields(SneakerApplication.getInstance(), request)
        val call = ApiClient.getApiService().moveFiles(request)
        // The call is enqueued and returns at once. Success and failure are only logged, using the
        // trashFiles wording.
        call.enqueue(object : ApiCallback<ApiResponse<*>>() {
            override fun onSuccess(response: ApiResponse<*>) {
                AppUtils.log("FileModel", "trashFiles success")
            }

            override fun onError(code: Int, errorMsg: String) {
                AppUtils.log("FileModel", "trashFiles error $code")
            }
        })
    }

    fun trashFiles2(dirId: String, hiddenInfoList: List<HiddenFileInfo>, selectAll: Boolean) {
        if(!UserHelper.isLoggedIn(SneakerApplication.getInstance())){
            return
        }
        val request = TrashFileRequest()
        request.dirId = dirId
        val ids = mutableListOf<String>()
        // Ids are sent together with the caller's selectAll flag. An empty list still sends a
        // request, unlike deleteFromDirectory.
        for (info in hiddenInfoList) {
            ids.add(info.fileId)
        }
        request.fileIdList = ids
        request.isSelectAll = selectAll
        AppUtils.fillRequestFields(SneakerApplication.getInstance(), request)
        val call = ApiClient.getApiService().trashFiles(request)
        call.enqueue(object : ApiCallback<ApiResponse<*>>() {
            override fun onSuccess(response: ApiResponse<*>) {
                AppUtils.log("FileModel", "trashFiles success")
            }

            override fun onError(code: Int, errorMsg: String) {
                AppUtils.log("FileModel", "trashFiles error $code")
            }
        })
    }

    fun untrashFiles2(hiddenInfoList: List<HiddenFileInfo>, selectAll: Boolean) {
        if (!UserHelper.isLoggedIn(SneakerApplication.getInstance())) {
            return
        }
        // Same pattern as trashFiles2 but without a directory id. The server gets only the ids and
        // the selectAll flag.
        val request = UnTrashFileRequest()
        val ids = mutableListOf<String>()
        for (info in hiddenInfoList) {
            ids.add(info.fileId)
        }
        request.fileIdList = ids
        request.isSelectAll = selectAll
        AppUtils.fillRequestFields(SneakerApplication.getInstance(), request)
        val call = ApiClient.getApiService().untrashFiles(request)
        call.enqueue(object : ApiCallback<ApiResponse<*>>() {
            override fun onSuccess(response: ApiResponse<*>) {
                AppUtils.log("FileModel", "trashFiles success")
            }

            override fun onError(code: Int, errorMsg: String) {
                AppUtils.log("FileModel", "trashFiles error $code")
            }
        })
    }

    fun deleteFromBin(selectAll: Boolean, hiddenInfoList: List<HiddenFileInfo>) {
        if(!UserHelper.isLoggedIn(SneakerApplication.getInstance())){
            return
        }
        // Same as the trash request, minus the directory. It uses its own endpoint and log
        // messages.
        val request = DeleteTrashFileRequest()
        request.isSelectAll = selectAll
        val ids = mutableListOf<String>()
        for (info in hiddenInfoList) {
            ids.add(info.fileId)
        }
        request.fileIdList = ids
        AppUtils.fillRequestFields(SneakerApplication.getInstance(), request)
        val call = ApiClient.getApiService().deleteFilesFromBin(request)
        call.enqueue(object : ApiCallback<ApiResponse<*>>() {
            override fun onSuccess(response: ApiResponse<*>) {
                AppUtils.log("FileModel", "deleteTrashFile success")
            }

            override fun onError(code: Int, errorMsg: String) {
                AppUtils.log("FileModel", "onError error $code")
            }
        })
    }

    /**
     * 上传目录
     * @param directoryInfo
     * @return
     */
    fun uploadDirectory2(directoryInfo: DirectoryInfo): Response<ApiResponse<*>> {
        // Unlike the move and trash calls, this one is synchronous. Any exception from execute
        // reaches the caller, so it must run off the main thread.
        val request = AddDirectoryRequest()
        request.coverUrl = directoryInfo.coverUrl
        request.directoryName = directoryInfo.directoryName
        request.dirId = directoryInfo.dirId
        request.fileCount = directoryInfo.fileCount
        var dirPassword = directoryInfo.dirPassword
        // When the directory has no password, a stored value keyed by dirId is used instead, if
        // one exists. If both are empty, the request carries the empty password.
        if (TextUtils.isEmpty(dirPassword)) {
            val dirId = directoryInfo.dirId
            if (!TextUtils.isEmpty(PreferenceHelper.getString2(dirId, SneakerApplication.getInstance()))) {
                dirPassword = PreferenceHelper.getString2(
                    directoryInfo.dirId, SneakerApplication.getInstance()
                )
            }
        }
        request.dirPassword = dirPassword
        // Locked state follows from the resolved password: empty means unlocked, anything else
        // means locked.
        request.isLocked = !TextUtils.isEmpty(dirPassword)
        request.state = directoryInfo.state
        request.directoryType = directoryInfo.directoryType
        AppUtils.fillRequestFields(SneakerApplication.getInstance(), request)
        return ApiClient.getApiService().uploadDirectory(request).execute()
    }

    fun uploadFile2(
        hiddenFileInfo: HiddenFileInfo, fileToUpload: File
    ): Response<ApiResponse<*>>? {
        // buildUploadRequest may write a new fileId back into hiddenFileInfo, so the record and
        // the request carry the same id.
        val request = buildUploadRequest(hiddenFileInfo, fileToUpload)
        // The uploaded bytes, like fileSize and md5 in requestInfo, come from fileToUpload.
        val file = fileToUpload
        val fileRequestBody = FileRequestBody(file, "*", progressListener)
        val part = MultipartBody.Part.createFormData(
            "file",
            URLEncoder.encode(file.name, "utf-8"),
            fileRequestBody
        )
        var thumbFile: File? = null

        // 非加密的文件才生成缩略图
        val thumbDir =
            File(SneakerApplication.getInstance().cacheDir.absolutePath + "/" + "thumb/")
        // The cache subfolder is created before any thumbnail path inside it is used.
        if (!thumbDir.exists()) {
            thumbDir.mkdirs()
        }
        // Thumbnails are made only for files that are not encrypted. Types 1 and 3 take the image
        // path, type 2 takes the video path, and any other type is uploaded without a thumbnail.
        if (!request.isEncrypted) {
            val thumbPath =
                SneakerApplication.getInstance().cacheDir.absolutePath + "/thumb/" + System.currentTimeMillis() + ".jpg"
            if (request.type == 1 || request.type == 3) {
                AppUtils.log("FileModel", "upload image")
                // The source image at hiddenFileInfo.path is compressed to a 400 by 400 target.
                // That source can differ from fileToUpload.
                thumbFile = AppUtils.compressImage(
                    SneakerApplication.getInstance(),
                    hiddenFileInfo.path,
                    thumbPath,
                    400,
                    400
                )
            } else if (request.type == 2) {
                AppUtils.log("FileModel", "upload video")
                try {
                    var thumbBitmap: Bitmap?
                    thumbBitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ThumbnailUtils.createVideoThumbnail(
                            fileToUpload,
                            Size(400, 400),
                            null
                        )
                    } else {
                        ThumbnailUtils.createVideoThumbnail(
                            hiddenFileInfo.path, MediaStore.Video.Thumbnails.MINI_KIND
                        )
                    }
                    if (thumbBitmap != null) {
                        AppUtils.saveBitmapAsJpeg(thumbPath, thumbBitmap!!)
                        AppUtils.log("FileModel", "save bitmap")
                        thumbFile = File(thumbPath)
                    }
                } catch (e: Exception) {
                    // A thumbnail failure is only logged, and the upload continues without a
                    // thumbnail part.
                    AppUtils.log("FileModel", "file " + hiddenFileInfo.path + " create thumb fail ")
                }
            } else {
                AppUtils.log("FileModel", "unknown filetype")
            }
        }
        var thumbPart: MultipartBody.Part? = null
        if (thumbFile != null) {
            val thumbRequestBody = FileRequestBody(
                thumbFile, "*", progressListener
            )
            thumbPart = MultipartBody.Part.createFormData(
                "thumbnail",
                URLEncoder.encode(thumbFile.name, "utf-8"),
                thumbRequestBody
            )
            AppUtils.log("FileModel", "thumbFile " + thumbFile.name)
        }

        val requestInfoStr = GsonHelper.toJson(request)
        AppUtils.log("FileModel", "requestInfoStr $requestInfoStr")
        // The metadata travels as a JSON form field. If GsonHelper returns null, the !! throws
        // here, outside the try.
        val requestInfoBody = MultipartBody.Part.createFormData("requestInfo", requestInfoStr!!)
        var response: Response<ApiResponse<*>>? = null
        try {
            // Executes on the calling thread. An HTTP error still returns a non-null Response,
            // while a thrown exception returns null, so null means the request never completed.
            response = ApiClient.getApiService().uploadFile(requestInfoBody, part, thumbPart)
                .execute() as Response<ApiResponse<*>>
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtils.log("FileModel", "error " + e.message)
            // 网络错误
            return null
        } finally {
            // The temporary thumbnail is deleted whether the call succeeded or threw.
            if (thumbFile != null) {
                AppUtils.deleteFile(thumbFile)
            }
        }
        return response
    }

    fun buildUploadRequest(
        hiddenFileInfo: HiddenFileInfo, fileToUpload: File
    ): UploadFileRequest {

        // request info
        val request = UploadFileRequest()
        request.dirId = hiddenFileInfo.destdir_id
        // A missing fileId is replaced by a new UUID, which is stored back into hiddenFileInfo
        // through also.
        request.fileId =
            if (TextUtils.isEmpty(hiddenFileInfo.fileId)) AppUtils.generateUuid()
                .also {
                    hiddenFileInfo.fileId = it
                } else hiddenFileInfo.fileId
        request.fileName = if (TextUtils.isEmpty(hiddenFileInfo.fileName)) fileToUpload.name else hiddenFileInfo.fileName
        // Size and md5 are computed from fileToUpload, not taken from the record.
        request.fileSize = fileToUpload.length()
        request.format = hiddenFileInfo.format
        request.type = hiddenFileInfo.type
        request.isEncrypted = hiddenFileInfo.isEncrypted
        request.md5 = AppUtils.getFileMd5(fileToUpload)
        request.srcDir = hiddenFileInfo.src_dir
        request.state = hiddenFileInfo.state
        request.srcPath = hiddenFileInfo.src_path
        try {
            // Both times share one try block. If created_time is not numeric, neither time is set
            // and both keep the request's defaults.
            request.createTime = hiddenFileInfo.created_time.toLong()
            request.updateTime = hiddenFileInfo.update_time.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Must run last so that the shared fields sit alongside the per-file ones before
        // serialisation.
        AppUtils.fillRequestFields(SneakerApplication.getInstance(), request)
        return request
    }

    fun broadcastProgress(
        path: String, progressPercent: Int
    ) {
        // Receivers must use this action string and the keys file_path and upload_percentage.
        // LocalBroadcastManager delivers only within this app's process.
        val intent = Intent("com.callalin.FILE_UPLOAD_PROGRESS_ACTION")
        intent.putExtra("file_path", path)
        intent.putExtra("upload_percentage", progressPercent)
        LocalBroadcastManager.getInstance(SneakerApplication.getInstance()).sendBroadcast(intent)
    }

    fun deleteFromDirectory(
        dirId: String,
        selectAll: Boolean,
        hiddenInfoList: List<HiddenFileInfo>
    ) {
        if(!UserHelper.isLoggedIn(SneakerApplication.getInstance())){
            return
        }
        // An empty list ends the call, so a select-all with no ids is never sent from here.
        if (AppUtils.isListEmpty(hiddenInfoList)) {
            return
        }
        val request = DeleteFileRequest()
        request.isSelectAll = selectAll
        request.dirId = dirId
        val ids = mutableListOf<String>()
        for (item in hiddenInfoList) {
            ids.add(item.fileId)
        }
        request.fileIdList = ids
        AppUtils.fillRequestFields(SneakerApplication.getInstance(), request)
        val call = ApiClient.getApiService().deleteFilesFromDirectory(request)
        // The outcome is only logged, so callers cannot tell whether the server removed the files.
        call.enqueue(object : ApiCallback<ApiResponse<*>>() {
            override fun onSuccess(response: ApiResponse<*>) {
                AppUtils.log("FileModel", "unhideFileFromDir success")
            }

            override fun onError(code: Int, errorMsg: String) {
                AppUtils.log("FileModel", "unhideFileFromDir onError error $code")
            }
        })
    }

    companion object
}
