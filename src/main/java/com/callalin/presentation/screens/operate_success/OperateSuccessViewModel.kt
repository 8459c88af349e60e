/*
 * Drives the success page after a file operation. load sets the hint and the sync hint, then takes
 * one of three paths. With no files it asks for the ad at once. On Android 11 and later it emits a
 * system delete request for the originals. Otherwise it deletes them by path and asks for the ad
 * when that finishes. The activity collects deleteRequests to launch the request and calls
 * onDeleteConfirmed on approval. adState turns show on only for users who are not premium.
 */
package com.callalin.presentation.screens.operate_success

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.ViewModel
import callback.CopyCallback
import com.callalin.activities.image.FileOperator
import com.callalin.info.MediaFileInfo
import com.zenvaro.terence.sneaker.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import stats.AppStats
import util.AdUtils
import util.DeviceUtils

/** What the success page shows: the operation's hint, the cloud sync hint and the ad's loading. */
data class OperateSuccessUiState(
    val hint: String? = null,
    val syncHint: String = "",
    val isAdLoading: Boolean = false
)

/** The success page's interstitial: [showAd] once it is due, [triggered] once it was asked for. */
class AdEvent(private val show: Boolean = false, private val isTriggered: Boolean = false) {
    fun showAd(): Boolean = show
    fun triggered(): Boolean = isTriggered

    /**
     * Works like a data class copy: each argument defaults to the current value, so an update
     * changes one flag and keeps the other.
     */
    fun copy(show: Boolean = this.show, isTriggered: Boolean = this.isTriggered) = AdEvent(show, isTriggered)
}

/**
 * The success page after an operation, as OperateSuccessActivity runs it: the hint, then, when
 * gallery files were hidden, the system's request to delete their originals, then the
 * interstitial for users who are not premium.
 */
class OperateSuccessViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(OperateSuccessUiState())
    val uiState: StateFlow<OperateSuccessUiState> = _uiState.asStateFlow()

    /**
     * tryEmit never suspends. The extra buffer slot lets it succeed while a collector is still
     * handling an earlier request.
     */
    private val deleteRequests = MutableSharedFlow<IntentSenderRequest>(extraBufferCapacity = 1)
    /**
     * Because this is a StateFlow, a collector that starts late still sees show = true until
     * markAdHandled turns it off.
     */
    private val adState = MutableStateFlow(AdEvent())

    fun deleteRequests(): Flow<IntentSenderRequest> = deleteRequests

    fun adState(): Flow<AdEvent> = adState

    fun load(hint: String?, successInfos: List<MediaFileInfo>?, context: Context) {
        // With cloud sync off, the hint comes from DeviceUtils. Otherwise a fixed text says that
        // sync is on.
        val syncHint = if (!AppStats.isCloudSyncEnabled(context)) {
            DeviceUtils.getSyncHint("com.example.sneaker", context)
        } else {
            context.getString(R.string.auto_sync_enabled_hint)
        }
        _uiState.update { it.copy(hint = hint, syncHint = syncHint) }
        if (successInfos.isNullOrEmpty()) {
            requestAd(context)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val uris: List<Uri> = successInfos.map { it.uri }
            val sender = MediaStore.createDeleteRequest(context.contentResolver, uris).intentSender
            deleteRequests.tryEmit(IntentSenderRequest.Builder(sender).build())
        } else {
            // Below Android 11 the files are deleted by path, and the ad is asked for whether or
            // not the delete succeeded.
            FileOperator(context).deleteFiles("", successInfos.map { it.path }, object : CopyCallback() {
                override fun onComplete(isSuccess: Boolean, vararg args: Any?) {
                    requestAd(context)
                }
            })
        }
    }

    /** The user let the system delete the originals. */
    fun onDeleteConfirmed(context: Context) {
        requestAd(context)
    }

    fun markAdTriggered() {
        adState.update { it.copy(isTriggered = true) }
    }

    fun markAdHandled() {
        adState.update { it.copy(show = false) }
    }

    fun showAdLoading() {
        _uiState.update { it.copy(isAdLoading = true) }
    }

    fun hideAdLoading() {
        _uiState.update { it.copy(isAdLoading = false) }
    }

    private fun requestAd(context: Context) {
        // Premium users never get show = true, so no interstitial starts for them.
        if (!AdUtils.isPremium(context)) {
            adState.update { it.copy(show = true) }
        }
    }
}
