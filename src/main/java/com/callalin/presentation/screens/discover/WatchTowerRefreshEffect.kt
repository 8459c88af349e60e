/*
 * Disposable-effect cleanup that detaches observer from the handle's watchtower_refresh LiveData.
 */
package com.callalin.presentation.screens.discover

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle

internal class WatchTowerRefreshEffect(
    private val handle: SavedStateHandle,
    private val observer: Observer<Any?>
) : DisposableEffectResult {

    override fun dispose() {
        // Removal matches only the same observer instance that was registered.
        handle
            .getLiveData<Any?>("watchtower_refresh").removeObserver(observer)
    }
}
