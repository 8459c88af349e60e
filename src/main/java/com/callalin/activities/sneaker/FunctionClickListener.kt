/*
 * Callbacks only; the grid adapter stores one through setListener, and no event names an item.
 */
package com.callalin.activities.sneaker

/**
 * Load events of the function grid's ad item; the fragment shows its loading dialog by them.
 */
interface FunctionClickListener {
    fun onError(error: String)
    fun onShow()
    fun onClose()
    fun onLoadStart()
    fun onLoadFinish()
}
