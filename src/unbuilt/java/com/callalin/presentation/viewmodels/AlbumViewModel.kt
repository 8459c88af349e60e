/*
 * Backs an album screen: it reads preferences and device state, creates, trashes and re-covers
 * albums through a directory repository, and reports results. Screen data lives in _uiState, which
 * is replaced by copy on the main thread, while one-off messages and errors go out through the
 * _events channel. Most helpers are suspend functions, so callers must run them inside a
 * coroutine.
 */
package com.callalin.presentation.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import util.AppUtils
import app.util.DeviceState
import app.util.SharedPrefs
import app.util.UserHelper
import com.zenvaro.terence.sneaker.R
import com.callalin.lock.app.AppLockManager
import com.callalin.provider.domain.DirectoryInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stats.AppStats

class AlbumViewModel : ViewModel() {

    // 加载相册封面
    private suspend fun loadAlbumCover(pos: Int) {
        val albums = _uiState.value.albums
        val album = updateCover(albums, pos)
        // The list is republished only when updateCover returns a non-null album; otherwise the
        // state is left untouched.
        if (album != null) {
            // Publish the updated album list
            withContext(Dispatchers.Main) {
                _uiState.value = _uiState.value.copy(
                    albums = albums
                )
            }
        }
    }

    // 检查是否应该使用生物识别
    private suspend fun canUseBiometric(context: Context): Boolean {
        // Decoy mode returns false before any other flag or permission is read.
        val isDecoyMode = AppLockManager.isDecoyMode()
        if (isDecoyMode) return false

        val biometricLockEnabled = AppLockManager.isBiometricLockEnabled
        val hasStorage = AppUtils.hasStorageAccess(context)
        val biometricAvailable = AppLockManager.isBiometricAvailable
        val disableBiometrics = SharedPrefs.getInstance().getBoolean("disable_biometrics", false)

        // True only when biometrics are available, the disable_biometrics preference is unset, the
        // biometric lock flag is off, this is not a first launch and storage access is granted.
        return biometricAvailable &&
               !disableBiometrics &&
               !biometricLockEnabled &&
               !_uiState.value.isFirstLaunch &&
               hasStorage
    }


    private suspend fun createAlbum(name: String, context: Context) {
        // A name that is empty or only whitespace sends an error event and creates nothing.
        if (name.isBlank()) {
            _events.send(LockScreenState.ErrorMessage(context.getString(R.string.album_name_cannot_be_empty)))
            return
        }

        // A new gallery album starts unlocked with an empty password and a fresh UUID; uid is set
        // only for a logged-in user and is otherwise left at its default.
        val info = DirectoryInfo()
        info.locked = false
        info.directoryType = "GALLERY"
        info.dirPassword = ""
        info.directoryName = name
        info.dirId = AppUtils.getUUID()
        if (UserHelper.isLoggedIn(context)) {
            info.uid = UserHelper.getUserId(context)
        }
        info.mode = AppLockManager.modeName

        try {
            // The repository call runs on the IO dispatcher; any Exception becomes an error event
            // carrying its message, or the localized fallback when the message is null.
            withContext(Dispatchers.IO) {
                directoryRepository.createDirectory(context, info)
            }
        } catch (e: Exception) {
            _events.send(LockScreenState.ErrorMessage(e.message ?: context.getString(R.string.album_create_failed)))
        }
    }

    /**
     * Runs on the caller's dispatcher, with no switch to IO and no error handling here.
     */
    private suspend fun trashAlbum(context: Context, album: DirectoryInfo) {
        directoryRepository.trashDirectory(context, album)
    }

    private suspend fun updateAlbumCover(context: Context, directoryInfo: DirectoryInfo, fileUri: String) {
        directoryRepository.updateAlbumCover(context, directoryInfo, fileUri)
    }

    /**
     * Nothing in this class resets this flag, so once set, canUseBiometric stays false.
     */
    private suspend fun  disableBiometricsPref(){
        SharedPrefs.getInstance().putBoolean("disable_biometrics",true)
    }

    private suspend fun disableSyncPromptPref() {
        SharedPrefs.getInstance().putBoolean("disable_enable_sync_prompt", true)
    }

    private suspend fun sendMessage(msg: String) {
        _events.send(LockScreenState.Message(msg))
    }

    // Progress updates are applied to the UI state on the main thread
    private suspend fun fetchAlbums(cloudUid:String,albumNames:List<String>) = coroutineScope {
        albumSyncRepository.fetchAlbums(cloudUid, albumNames, { progress ->
            launch(Dispatchers.Main) {
                _uiState.value = _uiState.value.copy(totalProgress = _uiState.value.currentProgress + progress)
            }
        })
    }
    
    /**
     * Returns the grid flag (default true), the sort mode (default 3) and whether to prompt for
     * sync.
     */
    private fun loadViewState(): Triple<Boolean, Int, Boolean> {
        val isGridView = SharedPrefs.getInstance().getBoolean("album_view_is_grid", true)
        val sortMode = SharedPrefs.getInstance().getInt("album_list_sort_mode", 3)
        val isDisableSyncPrompt = SharedPrefs.getInstance().getBoolean("disable_enable_sync_prompt",false)
        val isPlatformReady = DeviceState.isPlatformReady(appContext)
        val isPlatformSupported = DeviceState.isPlatformSupported(appContext)
        // Prompts only when the prompt is not disabled, the platform is both ready and supported,
        // and AppStats has not counted this context.
        val promptSync = !isDisableSyncPrompt && isPlatformReady && isPlatformSupported && !AppStats.isCounted(appContext)
        return Triple(isGridView, sortMode,promptSync)
    }
    
}
