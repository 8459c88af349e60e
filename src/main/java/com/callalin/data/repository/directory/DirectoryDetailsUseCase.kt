/*
 * Puts directory and file operations behind one object for directory screens. Directory work goes
 * to directoryRepository or to the DirectoryRepository2 singleton, and moving, hiding, unhiding,
 * exporting and paged loading of files go to fileRepository. Each suspend method runs its delegate
 * on Dispatchers.IO and returns the delegate's own result. Several directory methods turn a thrown
 * exception into false, and some report it through ErrorReporter first. The paging state lives in
 * fileRepository, so setPageIndex, getFileList, shouldLoadMoreFromCloud, pageSize and
 * currentLoadSize all read or change that one state.
 */
package com.callalin.data.repository.directory

import android.content.Context

import com.callalin.info.MediaFileInfo
import com.callalin.provider.domain.DirectoryInfo
import com.callalin.provider.domain.HiddenFileInfo

import stats.AppStats

import app.restore.CopyMode

import app.directory.DirectoryRepository2

import source.DirectoryLocalSource

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.withContext

import app.util.ErrorReporter

/**
 * Use Case para Detalles de Directorio y Archivos (Capa de Datos).
 * Combina DirectoryRepository y el repositorio de archivos para operaciones facadas.
 */
class DirectoryDetailsUseCase(
    private val context: Context,
    private val fileRepository: DirectoryLocalSource,
    private val directoryRepository: DirectoryRepository
) {

    // --- Gestión de Directorios ---

    fun setAlbumPassword(dirId: String, password: String): Boolean {
        // Any exception becomes false without being reported, so the caller learns only that the
        // change failed and not why.
        return try {
            directoryRepository.setDirectoryPassword(context, dirId, password)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun cancelAlbumPassword(dirId: String, oriPassword: String): Boolean {
        return try {
            // oriPassword is passed through unchanged, and a failure on the repository side shows
            // up here only as a thrown exception, which gives false.
            directoryRepository.cancelDirectoryPassword(context, dirId, oriPassword)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The repository's result is thrown away; this returns Unit and is called only for the work it
     * starts.
     */
    fun getSubAlbumList(parentDirId: String) {
        directoryRepository.getDirectoryListFromCloud(context, parentDirId)
    }

    fun getSubAlbumCount(parentDirId: String, excludeDirId: String? = null): Int {
        // Reads straight from the DirectoryRepository2 singleton rather than from the injected
        // directoryRepository.
        val dao = DirectoryRepository2.getInstance()
        // Get the total count of subdirectories
        val total = dao.countSubDirectoriesExcluding(context.contentResolver, parentDirId, excludeDirId)
        return total
    }

    /**
     * Unlike the password methods, this one reports the exception before returning false.
     */
    fun createDirectory(directoryInfo: DirectoryInfo): Boolean {
        return try {
            directoryRepository.createDirectory(context, directoryInfo)
            true
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
            false
        }
    }

    /**
     * Uses the context passed as the parameter, which hides the constructor's context inside this
     * method.
     */
    suspend fun loadSubAlbums(context: Context, dirID: String) = withContext(Dispatchers.IO) {
        directoryRepository.loadSubDirectories(context, dirID)
    }

    /**
     * The album is trashed through trashDirectory rather than deleted outright. Exceptions are
     * reported and turned into false.
     */
    suspend fun deleteDirectory(album: DirectoryInfo): Boolean = withContext(Dispatchers.IO) {
        try {
            directoryRepository.trashDirectory(context, album)
            true
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
            false
        }
    }

    /**
     * Only the name change is sent to the repository, through updateDirectoryName.
     */
    suspend fun updateDirectory(directoryInfo: DirectoryInfo): Boolean = withContext(Dispatchers.IO) {
        try {
            directoryRepository.updateDirectoryName(context, directoryInfo)
            true
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
            false
        }
    }

    suspend fun moveDirectory(directoryInfo: DirectoryInfo): Boolean = withContext(Dispatchers.IO) {
        try {
            directoryRepository.moveDirectory(context, directoryInfo)
            true
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
            false
        }
    }

    // --- Gestión de Portadas Personalizadas ---

    fun getCustomCoverUrl(directoryId: String): String {
        // The cover URL is read from the singleton store, not from directoryRepository.
        return DirectoryRepository2.getInstance().getCoverUrl(directoryId)
    }

    fun saveCustomCoverUrl(directoryId: String, url: String) {
        DirectoryRepository2.getInstance().saveCoverUrl(directoryId, url)
    }

    // --- Gestión de Archivos (Entre Directorios y Papelera) ---

    suspend fun moveFilesToDirectory(
        sourceDirectoryId: String,
        destinationDirectoryId: String,
        hiddenFileInfos: List<HiddenFileInfo>,
        onProgress: ((Int) -> Unit)? = null,
        onSingleFileProgress: ((Int) -> Unit)? = null
    ) = withContext(Dispatchers.IO) {
        // Progress callbacks are passed through as given. They may be null, and they are called
        // from whatever thread the source uses, which inside withContext is an IO thread.
        fileRepository.moveFilesToDirectory(
            sourceDirectoryId,
            destinationDirectoryId,
            hiddenFileInfos,
            onProgress,
            onSingleFileProgress
        )
    }

    suspend fun moveFilesToRecycleBin(
        directoryId: String,
        hiddenFileInfos: List<HiddenFileInfo>,
        onProgress: ((Int) -> Unit)? = null,
        onSingleFileProgress: ((Int) -> Unit)? = null
    ) = withContext(Dispatchers.IO) {
        // Named arguments map this class's parameter names onto the source's dirId and
        // filesToDelete.
        fileRepository.moveFilesToRecycleBin(
            dirId = directoryId,
            filesToDelete = hiddenFileInfos,
            onProgress = onProgress,
            onSingleFileProgress = onSingleFileProgress
        )
    }

    // --- Acciones de la Galería ---

    suspend fun exportFiles(
        directoryId: String,
        hiddenFileInfos: List<HiddenFileInfo>,
        onProgress: ((Int) -> Unit)? = null,
        onSingleFileProgress: ((Int) -> Unit)? = null
    ) = withContext(Dispatchers.IO) {
        fileRepository.exportFiles(
            dirId = directoryId,
            filesToExport = hiddenFileInfos,
            onProgress = onProgress,
            onSingleFileProgress = onSingleFileProgress
        )
    }

    suspend fun unhideFiles(
        directoryId: String,
        hiddenFileInfos: List<HiddenFileInfo>,
        mode: CopyMode,
        onProgress: ((Int) -> Unit)? = null,
        onSingleFileProgress: ((Int) -> Unit)? = null
    ) = withContext(Dispatchers.IO) {
        // The CopyMode value is passed through unchanged as copyMode.
        fileRepository.unhideFiles(
            dirId = directoryId,
            selectedList = hiddenFileInfos,
            copyMode = mode,
            onProgress = onProgress,
            onSingleFileProgress = onSingleFileProgress
        )
    }

    /**
     * Computed again on each read, so it follows the current setting rather than a value cached
     * when this object was built.
     */
    val isCloudEnabled: Boolean
        get() = AppStats.Companion.isCloudEnabled(context)

    fun syncDirectoryToCloud(directoryInfo: DirectoryInfo) {
        // Uses the same createDirectory call as createDirectory above, but without try/catch, so
        // any exception reaches the caller.
        directoryRepository.createDirectory(context, directoryInfo)
    }

    // --- Carga de Archivos (Paginación) ---

    fun getFileList(directoryId: String, pageIndex: Int, isRefresh: Boolean): Boolean {
        // The result is the Boolean that fileRepository returns, and it is not changed here.
        return fileRepository.getFileList(
            context,
            directoryId,
            pageIndex,
            isRefresh
        )
    }

    fun shouldLoadMoreFromCloud(pageIndex: Int): Boolean {
        // For example, with a current load size of 5, pageIndex 4 or more gives true and 3 gives
        // false. With a load size of 0 the threshold is -1, so every non-negative index gives
        // true.
        return pageIndex >= fileRepository.getCurrentLoadSize() - 1
    }

    /**
     * Carga los archivos del directorio seleccionado.
     *
     * @param context Contexto.
     */
    suspend fun loadFilesFromDirectory(context: Context, dirID: String) = withContext(Dispatchers.IO) {
        // Like loadSubAlbums, this uses the context parameter and not the field.
        directoryRepository.loadFilesFromDirectory(context, dirID)
    }

    suspend fun saveFiles(directoryId: String, mediaFiles: MutableList<MediaFileInfo>) = withContext(Dispatchers.IO) {
        fileRepository.saveFiles(directoryId, mediaFiles)
    }

    suspend fun hideFiles(
        directoryId: String,
        mediaFiles: MutableList<MediaFileInfo>,
        onProgress: ((Int) -> Unit)? = null,
        onSingleFileProgress: ((Int) -> Unit)? = null
    ) = withContext(Dispatchers.IO) {
        fileRepository.hideFiles(
            dirId = directoryId,
            selectedList = mediaFiles,
            onProgress = onProgress,
            onSingleFileProgress = onSingleFileProgress,
        )
    }

    fun setPageIndex(pageIndex: Int) {
        // Changes the page index held in fileRepository, which is the state that getFileList and
        // shouldLoadMoreFromCloud depend on.
        fileRepository.setPageIndex(pageIndex)
    }

    val pageSize: Int get() {
        return fileRepository.getPageSize()
    }

    /**
     * Each read asks fileRepository again, so the value can change between reads as pages load.
     */
    val currentLoadSize: Int get() {
        return fileRepository.getCurrentLoadSize()
    }
}
