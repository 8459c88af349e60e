/*
 * MediaViewModel posts these to its events LiveData. ShowMessage carries text that is already
 * resolved, and Close is sent when the album has no files left.
 */
package com.callalin.presentation.viewmodels

import com.callalin.provider.domain.HiddenFileInfo

/**
 * One-off requests of MediaViewModel to the media viewer.
 */
sealed class MediaEvent {
    data class ShowMessage(val value: String) : MediaEvent()
    data class Error(val value: Throwable) : MediaEvent()
    data class Share(val value: HiddenFileInfo) : MediaEvent()
    data class Info(val value: HiddenFileInfo) : MediaEvent()
    object Close : MediaEvent()
    data class Other(val value: Any?) : MediaEvent()
}
