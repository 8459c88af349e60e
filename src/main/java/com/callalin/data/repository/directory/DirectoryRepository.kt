/*
 * Keeps the device's directory (album) records and a remote directory service in step, always
 * writing locally first and contacting the server second. The mutating methods queue a write
 * through the shared executor, then enqueue an API call only if a user is logged in; server
 * results are logged and never change the local row, except that a successful create marks the
 * directory as synced. The suspend loaders run on the IO dispatcher, read rows, and fill in
 * sub-album counts, file counts and cover URLs before returning them. Cloud listings are converted
 * to local rows and upserted through the same executor.
 */
package com.callalin.data.repository.directory

import android.content.Context
import android.text.TextUtils
import android.util.Log
import executor.FileManager
import com.zenvaro.terence.sneaker.R
import com.callalin.application.SneakerApplication
import com.callalin.entity.CloudDirectoryInfo
import com.callalin.entity.request.AddDirectoryRequest
import com.callalin.entity.request.DirPasswordOperationRequest
import com.callalin.entity.request.DirectoryListRequest
import com.callalin.entity.request.MoveDirectoryRequest
import com.callalin.entity.request.TrashDirectoryRequest
import com.callalin.entity.request.UpdateDirectoryRequest
import com.callalin.entity.response.ApiResponse
import com.callalin.interfaces.ApiCallback
import com.callalin.lock.app.AppLockManager
import com.callalin.provider.domain.DirectoryInfo
import app.api.ApiClient
import app.directory.DirectoryRepository2
import app.directory.HiddenFileDao
import util.AppUtils
import app.util.DeviceState
import app.util.PreferenceHelper
import app.util.UserHelper
import stats.AppStats
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class DirectoryRepository {
    /**
     * The mutating methods and the cloud import queue their local database work here, so callers
     * return at once without waiting for it; the wrapped pool has three threads, and any ordering
     * between queued tasks depends on how FileManager dispatches them.
     */
    val serialExecutor: Executor = FileManager(Executors.newFixedThreadPool(3))
    private val TAG = "DirectoryModel"
    /**
     * With these fixed values, getDirectoryListFromCloud always asks for page 1 of at most 100
     * entries and never requests later pages.
     */
    private val mPageIndex = 1
    private val mPageSize = 100
    /**
     * Only findOrCreateDefaultCameraAlbum uses this cached instance; the other methods call
     * DirectoryRepository2.getInstance() each time.
     */
    private val dirDbHelper: DirectoryRepository2 = DirectoryRepository2.getInstance()

    /**
     * The local clear and the server call are started independently, so the server request may go
     * out before the queued local write has run; the original password is sent so the server can
     * verify the removal.
     */
    fun cancelDirectoryPassword(context: Context, dirId: String, oriPassword: String) {
        //update state to local.
        serialExecutor.execute {
            // The stored preference is keyed by the directory id itself and is blanked here;
            // setDirectoryPassword does not write this preference.
            PreferenceHelper.putString2(dirId, "", context)

            DirectoryRepository2.getInstance().updateDirLock(
                context.contentResolver,
                dirId,
                "",
                true
            )
        }

        // Unlike createDirectory, this server call is not gated on AppStats.isCloudSyncEnabled,
        // only on login.
        if (UserHelper.isLoggedIn(SneakerApplication.getInstance())) {
            val request = DirPasswordOperationRequest()
            request.dirId = dirId
            request.password = oriPassword
            ApiClient.getApiService().cancelDirectoryPassword(request)
                .enqueue(object : ApiCallback<ApiResponse<*>>() {
                    override fun onSuccess(response: ApiResponse<*>?) {
                        AppUtils.log(
                            TAG,
                            "cancelDirectoryPassword success"
                        )
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        AppUtils.log(
                            TAG,
                            "cancel directory password = $errorCode"
                        )
                    }

                })

        }
    }

    /**
     * Builds a local row from one server entry, combining the server file count with local counts
     * of work not yet uploaded; it runs database queries, so getDirectoryListFromCloud calls it on
     * the executor rather than the callback thread.
     */
    fun convertCloudDirectoryTooLocalDirectory(cloudDirectoryInfo: CloudDirectoryInfo?): DirectoryInfo {
        val directoryInfo = DirectoryInfo()
        // A null argument throws a NullPointerException here, before any field is copied.
        directoryInfo.dirPassword = cloudDirectoryInfo!!.dirPassword
        directoryInfo.directoryType = cloudDirectoryInfo.directoryType
        directoryInfo.isLocked = cloudDirectoryInfo.isLocked
        directoryInfo.coverUrl = cloudDirectoryInfo.coverUrl
        directoryInfo.dirId = cloudDirectoryInfo.dirId
        directoryInfo.state = cloudDirectoryInfo.state

        val db = SneakerApplication.getInstance().contentResolver

        var localUnsyncedCount = HiddenFileDao.getInstance().countUnsyncedByDestDir(db, cloudDirectoryInfo.dirId)

        //directory sync status that has not been synchronized to the cloud
        var localUnSyncedDirectoryCount = DirectoryRepository2.getInstance()
            .countNotUploadedDirectories(db, cloudDirectoryInfo.dirId)
        AppUtils.log(
            TAG, "name " + cloudDirectoryInfo.directoryName + " localUnsyncedCount = " + localUnsyncedCount
                    + "  cloudFileCount = " + cloudDirectoryInfo.fileCount + " localUnSyncedDirectoryCount = " + localUnSyncedDirectoryCount
        )
        // Items still waiting for upload are added so the shown count covers both sides, for
        // example 10 files on the server, 2 unsynced hidden files and 1 unsynced sub-directory
        // give 13.
        directoryInfo.fileCount =
            cloudDirectoryInfo.fileCount + localUnsyncedCount + localUnSyncedDirectoryCount
        // Every row built here is flagged as synced, since it came from the server listing.
        directoryInfo.isSyncToCloud = true
        directoryInfo.uid = cloudDirectoryInfo.uid
        directoryInfo.directoryName = cloudDirectoryInfo.directoryName
        directoryInfo.coverFileId = cloudDirectoryInfo.coverFileId
        directoryInfo.mode = cloudDirectoryInfo.mode
        directoryInfo.parentDirId = cloudDirectoryInfo.parentDirId
        directoryInfo.createdDate =
            "" + AppUtils.parseTime(
                cloudDirectoryInfo.createdTime,
                AppUtils.secondFormat
            )
        directoryInfo.updatedDate =
            "" + AppUtils.parseTime(
                cloudDirectoryInfo.updatedTime,
                AppUtils.secondFormat
            )
        return directoryInfo
    }

    /**
     * The local insert is queued before any network check, so the directory exists on the device
     * even when the user is logged out, cloud sync is off, or the upload fails.
     */
    fun createDirectory(context: Context, directoryInfo: DirectoryInfo) {
        // The mode is set on the caller's object before either the local write or the request is
        // built, so both carry the current lock-manager mode.
        directoryInfo.mode = AppLockManager.getModeName()
        //update state to local.
        serialExecutor.execute {
            DirectoryRepository2.getInstance().insertOrUpdateDirectory(
                context.contentResolver,
                directoryInfo,
                true
            )
        }

        //whether is loggin or not
        if (UserHelper.isLoggedIn(SneakerApplication.getInstance())) {
            // Returning here skips only the upload; the local insert has already been queued.
            if (!AppStats.isCloudSyncEnabled(context)) {
                return
            }

            val request = AddDirectoryRequest()
            request.coverUrl = directoryInfo.coverUrl
            request.directoryName = directoryInfo.directoryName
            request.dirId = directoryInfo.dirId
            request.fileCount = directoryInfo.fileCount
            request.dirPassword = directoryInfo.dirPassword
            // The server's locked flag is derived from whether a password is set, not copied from
            // directoryInfo.isLocked; state is always sent as 1.
            request.isLocked =
                !TextUtils.isEmpty(directoryInfo.dirPassword)
            request.state = 1
            request.directoryType = directoryInfo.directoryType
            request.mode = directoryInfo.mode
            request.parentDirId = directoryInfo.parentDirId
            ApiClient.getApiService().uploadDirectory(request).enqueue(object : ApiCallback<ApiResponse<*>>() {
                override fun onSuccess(response: ApiResponse<*>?) {
                    //update sync state
                    AppUtils.log(
                        TAG,
                        "updateDirectory success"
                    )

                    // A directory created while its uid was empty gets the current user's id
                    // before the sync state is written, so the local row is tied to that account.
                    if(TextUtils.isEmpty(directoryInfo.uid)){
                        directoryInfo.uid = UserHelper.getUserId(context)
                    }

                    // This runs on the API callback's thread, not on the executor, and sets the
                    // row's sync state to 1 only after the server accepted the upload.
                    val b = DirectoryRepository2.getInstance().updateDirSyncState(
                        context.contentResolver,
                        directoryInfo.dirId,
                        directoryInfo.uid,
                        1,
                        false
                    )

                    AppUtils.log(
                        TAG,
                        directoryInfo.directoryName + " update sync state " + b
                    )
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    AppUtils.log(
                        TAG,
                        "udate error = $errorCode"
                    )
                }
            })
        }
    }
    /**
     * Returns whatever hidden-file records have this directory as their destination, queried off
     * the main thread.
     */
    suspend fun loadFilesFromDirectory(context: Context, dirId: String) = withContext(Dispatchers.IO) {
        HiddenFileDao.getInstance().queryFilesByDestDir(
            context.contentResolver,
            dirId
        )
    }
    /**
     * Load sub-directories from storage
     */
    suspend fun loadSubDirectories(context: Context,parentDirId: String) = withContext(Dispatchers.IO) {
        // Any exception is logged and turned into an empty list, so a caller cannot tell a failed
        // query from a directory with no children.
        try {
            Log.d(TAG,"Querying root folders from DirDBHelper")
            val rootDirs = DirectoryRepository2.getInstance()
                .querySubDirectories(context.contentResolver,parentDirId)

            Log.d(TAG,"Found ${rootDirs.size} root directories")
            rootDirs.forEach {
                val coverUrl = DirectoryRepository2.getInstance().getCoverUrl(it.dirId)

                val subAlbumCount = DirectoryRepository2.getInstance()
                    .countSubDirectories(context.contentResolver, it.dirId)

                it.subAlbumCount = subAlbumCount

                val allFileCount = HiddenFileDao.getInstance()
                    .countByDestDir(context.contentResolver, it.dirId)

                // The shown count includes child albums, so a directory with 4 files and 2
                // sub-albums reports 6.
                it.fileCount = allFileCount+ subAlbumCount

                // A directory with no files always loses its cover; otherwise a stored cover URL
                // overrides the row's own, and an empty stored value leaves the row's cover as it
                // was.
                if(allFileCount==0) {
                    //clear cover url
                    it.coverUrl = ""
                }else{
                    if(!TextUtils.isEmpty(coverUrl)){
                        it.coverUrl = coverUrl
                    }
                }
            }

            rootDirs
        } catch (e: Exception) {
            Log.e(TAG,"Error fetching directories", e)
            emptyList()
        }
    }

    /**
     * Find the existing "Camera" album or create it if it doesn't exist.
     *
     * @return A Result containing the "Camera" album information or an error.
     */
    suspend fun findOrCreateDefaultCameraAlbum(context: Context): Result<DirectoryInfo> = withContext(Dispatchers.IO) {
        // The lookup uses the localized resource string, so it matches only an album whose name
        // equals that string in the current locale.
        val cameraAlbumName = context.getString(R.string.camera)
        try {
            // 1. Try to find the existing "Camera" album.
            val existingAlbum = dirDbHelper.queryDirectoryByName(context.contentResolver, cameraAlbumName)

            if (existingAlbum != null) {
                Log.d(TAG, "Found existing Camera album: ${existingAlbum.dirId}")
                return@withContext Result.success(existingAlbum)
            }

            // 2. If not found, create a new "Camera" album.
            Log.d(TAG, "Camera album not found, creating a new one.")
            val newAlbum = DirectoryInfo().apply {
                directoryName = cameraAlbumName
                dirId = AppUtils.generateUuid()
                directoryType = "GALLERY"
                isLocked = false
                // The uid is left unset when no one is logged in; createDirectory's success path
                // fills an empty uid, but this method never uploads the album.
                if (UserHelper.isLoggedIn(context)) {
                    uid = UserHelper.getUserId(context)
                }
                mode = AppLockManager.getModeName()
            }

            // A false result from the insert is turned into a failed Result rather than an
            // exception; any thrown exception is caught below and returned as a failure too.
            val success = dirDbHelper.insertOrUpdateDirectory(context.contentResolver, newAlbum, true, false)

            if (success) {
                Log.d(TAG, "Successfully created Camera album: ${newAlbum.dirId}")
                // Return the newly created album with its ID
                Result.success(newAlbum)
            } else {
                Log.e(TAG, "Failed to create Camera album in database.")
                Result.failure(Exception("Failed to create Camera album"))
            }

        } catch (e: Exception) {
            Log.e(TAG, "Error finding or creating Camera album", e)
            Result.failure(e)
        }
    }

    /**
     * Stores the cover URL keyed by directory id; getAllDirectories and loadSubDirectories read it
     * back through getCoverUrl when the directory has at least one file.
     */
    suspend fun updateAlbumCover(context: Context, info: DirectoryInfo, coverUrl: String) = withContext(Dispatchers.IO) {
        DirectoryRepository2.getInstance()
            .saveCoverUrl(info.dirId, coverUrl)
    }

    /**
     * Same enrichment as loadSubDirectories but for top-level directories, and errors come back as
     * Result.failure instead of an empty list.
     */
    suspend fun getAllDirectories(context: Context): Result<List<DirectoryInfo>> = withContext(Dispatchers.IO) {
        try {
            AppUtils.log(TAG,"Querying root folders from DirDBHelper")
            val fileList = DirectoryRepository2.getInstance()
                .queryRootDirectories( context.contentResolver)


            AppUtils.log(TAG, "Found ${fileList.size} root directories")
            for (i in fileList.indices) {
                val it = fileList[i]
                val coverUrl = DirectoryRepository2.getInstance().getCoverUrl(it.dirId)
                val subAlbumCount = DirectoryRepository2.getInstance()
                    .countSubDirectories(context.contentResolver, it.dirId)
                it.subAlbumCount = subAlbumCount
                val allFileCount = HiddenFileDao.getInstance()
                    .countByDestDir(context.contentResolver, it.dirId)

                AppUtils.log(
                    TAG, "fileCount=" + allFileCount + " subAlbumCount=" + subAlbumCount
                )

                it.fileCount = allFileCount + subAlbumCount


                if(allFileCount==0) {
                    //clear cover url
                    it.coverUrl = ""
                }else{
                    if(!TextUtils.isEmpty(coverUrl)){
                        it.coverUrl = coverUrl
                    }
                }
            }

            return@withContext Result.success(fileList)
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching directories", e)
            return@withContext Result.failure(e)
        }
    }

    /**
     * Pulls one page of the server's directories for the current mode and upserts them locally;
     * nothing is removed locally for entries the server no longer lists, and a null parentDirId is
     * sent as is.
     */
    fun getDirectoryListFromCloud(context: Context, parentDirId: String? = null) {
        if (!UserHelper.isLoggedIn(context)) {
            return
        }

        // Both checks return silently, so callers get no signal that the fetch was skipped.
        if (DeviceState.shouldSkipCloudSync(context)) {
            return
        }

        val request = DirectoryListRequest()
        request.state = 1
        request.pageIndex = mPageIndex
        request.pageSize = mPageSize
        request.mode = AppLockManager.getModeName()
        request.parentDirId = parentDirId
        ApiClient.getApiService().getDirectoryList(request)
            .enqueue(object : ApiCallback<ApiResponse<List<CloudDirectoryInfo>>>() {
                override fun onSuccess(response: ApiResponse<List<CloudDirectoryInfo>>?) {
                    // A null response or empty list leaves local data untouched.
                    if (AppUtils.isListEmpty(response?.data)) {
                        return
                    }

                    // Conversion and upserts run on the executor because conversion itself queries
                    // the database.
                    serialExecutor.execute {
                        val data = response?.data!!
                        var index = 0
                        for (r in data) {
                            val directoryInfo = convertCloudDirectoryTooLocalDirectory(r)
                            // The last argument is true only for the final entry, so a three-item
                            // page passes false, false, true; the single-row calls elsewhere in
                            // this class pass true.
                            DirectoryRepository2.getInstance().insertOrUpdateDirectory(
                                context.contentResolver,
                                directoryInfo,
                                index == data.size - 1
                            )
                            index++
                        }
                    }
                }

                override fun onError(errorCode: Int, errorMsg: String) {
                    AppUtils.log(
                        TAG,
                        String.format("errorCode %s errorMessage %s", errorCode, errorMsg)
                    )
                }
            })
    }

    /**
     * The caller must already have set parentDirId to the destination, because that field becomes
     * the request's target and the whole object is upserted locally.
     */
    fun moveDirectory(context: Context, directoryInfo: DirectoryInfo) {
        //update state to local.
        serialExecutor.execute {
            DirectoryRepository2.getInstance().insertOrUpdateDirectory(
                context.contentResolver,
                directoryInfo,
                true
            )
        }

        if (UserHelper.isLoggedIn(SneakerApplication.getInstance())) {
            val request = MoveDirectoryRequest()
            request.sourceDirId = directoryInfo.dirId
            request.targetDirId = directoryInfo.parentDirId
            ApiClient.getApiService().moveDirectory(request).enqueue(object : ApiCallback<ApiResponse<*>>() {
                override fun onSuccess(response: ApiResponse<*>?) {
                    AppUtils.log(
                        TAG,
                        "move Directory success"
                    )
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    AppUtils.log(
                        TAG,
                        "move  error = $errorCode"
                    )
                }
            })
        }
    }

    /*
     * set the directory password locally, then on the server
     */
    fun setDirectoryPassword(context: Context, dirId: String, password: String) {
        //update state to local.
        serialExecutor.execute {
            // Only the lock state in the directory table is written; the server call below sends
            // the plain password given by the caller.
            DirectoryRepository2.getInstance()
                .updateDirLock(context.contentResolver, dirId, password, true)
        }

        if (UserHelper.isLoggedIn(SneakerApplication.getInstance())) {
            val request = DirPasswordOperationRequest()
            request.dirId = dirId
            request.password = password
            ApiClient.getApiService().setDirectoryPassword(request).enqueue(object : ApiCallback<ApiResponse<*>>() {
                override fun onSuccess(response: ApiResponse<*>?) {
                    AppUtils.log(
                        TAG,
                        "setDirectoryPassword success"
                    )
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    AppUtils.log(
                        TAG,
                        "update directory password = $errorCode"
                    )
                }

            })

        }
    }

    /*
     * trash directory
     */
    fun trashDirectory(context: Context, directoryInfo: DirectoryInfo) {
        //update state to local.
        val dirId = directoryInfo.dirId
        // dirId is read before queuing so the queued task does not read the object later; the
        // local delete is recursive, while the server request names only this directory.
        serialExecutor.execute {
            DirectoryRepository2.getInstance()
                .deleteDirectoryRecursively(context.contentResolver, dirId, true)
        }

        if (UserHelper.isLoggedIn(SneakerApplication.getInstance())) {
            val request = TrashDirectoryRequest()
            // State -1 is sent with a one-element list, so each call trashes exactly one directory
            // on the server.
            request.dirIdList = listOf(directoryInfo.dirId)
            request.state = -1
            ApiClient.getApiService().trashDirectory(request)
                .enqueue(object : ApiCallback<ApiResponse<*>>() {
                    override fun onSuccess(response: ApiResponse<*>?) {
                        AppUtils.log(
                            TAG,
                            "trashDirectory success"
                        )
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        AppUtils.log(
                            TAG,
                            "trashDirectory error = $errorCode"
                        )
                    }
                })
        }
    }

    fun updateDirectoryName(context: Context, directoryInfo: DirectoryInfo) {
        //update state to local.
        serialExecutor.execute {
            // The whole object is upserted locally, but the server request below carries only the
            // id and the new name, so other edited fields are not sent.
            DirectoryRepository2.getInstance().insertOrUpdateDirectory(
                context.contentResolver,
                directoryInfo,
                true
            )
        }

        if (UserHelper.isLoggedIn(SneakerApplication.getInstance())) {
            val request = UpdateDirectoryRequest()
            request.newDirectoryName = directoryInfo.directoryName
            request.dirId = directoryInfo.dirId
            ApiClient.getApiService().updateDirectoryName(request).enqueue(object : ApiCallback<ApiResponse<*>>() {
                override fun onSuccess(response: ApiResponse<*>?) {
                    AppUtils.log(
                        TAG,
                        "updateDirectory success"
                    )
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    AppUtils.log(
                        TAG,
                        "udate error = $errorCode"
                    )
                }
            })
        }
    }

    /**
     * Recomputes the stored file count of every local directory on the executor and returns before
     * the work finishes.
     */
    fun updateLocalDirectoryFileCount(context: Context) {
        serialExecutor.execute {
            val directoryList = DirectoryRepository2.getInstance().queryAllDirectories(context.contentResolver)
            // Also covers a null list, which makes the !! below safe to reach only with a
            // non-empty list.
            if (AppUtils.isListEmpty(directoryList)) {
                AppUtils.log(TAG, "directoryList is empty")
                return@execute
            }

            var index = 0
            for (directoryInfo in directoryList!!) {
                AppUtils.log(TAG, "updating dir = " + directoryInfo.directoryName)
                // As in getDirectoryListFromCloud, the final argument is true only for the last
                // directory in the list.
                DirectoryRepository2.getInstance().refreshFileCount(
                    context.contentResolver,
                    directoryInfo.dirId,
                    index == directoryList.size - 1
                )
                index++
            }
        }
    }
}
