package com.callalin.appctrl

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.callalin.application.SneakerApplication
import com.callalin.lock.app.AppLockManager

/**
 * Watches how the user uses the app while it runs. One per process.
 */
class AppMonitor private constructor() {
    /** When the user last touched a screen, in elapsed milliseconds since boot. */
    var lastInteractionTime = 0L
        private set

    private var sensorManager: SensorManager? = null
    private var faceDown = false

    /** Locks the app when the device is turned face down, once per turn. */
    private val faceDownListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val nowFaceDown = event.values[2] < -FACE_DOWN_GRAVITY
            if (nowFaceDown && !faceDown && AppLockManager.hasAnyLock()) {
                AppLockManager.startLockActivity(SneakerApplication.getAppContext(), 0)
            }
            faceDown = nowFaceDown
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }

    fun onUserInteraction(activity: Activity) {
        lastInteractionTime = android.os.SystemClock.elapsedRealtime()
    }

    /** Starts watching the device's orientation for the face-down lock. */
    fun enableFaceDown() {
        disableFaceDown()
        val manager = SneakerApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        faceDown = false
        manager.registerListener(faceDownListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
        sensorManager = manager
    }

    fun disableFaceDown() {
        sensorManager?.unregisterListener(faceDownListener)
        sensorManager = null
    }

    companion object {
        /** Gravity along the screen's axis, in m/s², beyond which the screen faces the ground. */
        private const val FACE_DOWN_GRAVITY = 8f

        @Volatile
        private var instance: AppMonitor? = null

        @JvmStatic
        fun getInstance(context: Context): AppMonitor? =
            instance ?: synchronized(this) { instance ?: AppMonitor().also { instance = it } }
    }
}
