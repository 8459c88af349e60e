/*
 * On each start command, a started service initializes DeviceState with the application context
 * and logs the call. It returns the default start mode and refuses binding by returning null.
 */
package com.callalin.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import util.AppUtils
import app.util.DeviceState

class InfoInitService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun initInfo() {
        DeviceState.initialize(applicationContext)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        initInfo()
        AppUtils.log("InfoInitService", " onStartCommand ")
        return super.onStartCommand(intent, flags, startId)
    }

    companion object
}
