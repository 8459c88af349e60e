/*
 * Keeps one process-wide monitor that records when the user last interacted and runs the face-down
 * lock. enableFaceDown registers an accelerometer listener. When the device turns face down and
 * some lock exists, the listener starts the lock screen and then opens the app picked in the
 * settings. restoreFaceDown registers it again at startup when the stored setting is on, and
 * disableFaceDown removes it. Settings are read through Koin use cases on a main-thread scope.
 */
package com.callalin.appctrl

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.provider.Settings
import com.callalin.application.SneakerApplication
import com.callalin.lock.app.AppLockManager
import facedown.FaceDownApp
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import usecase.GetLockEnabledUseCase
import usecase.GetSelectedAppUseCase

/**
 * Watches how the user uses the app while it runs. One per process.
 */
class AppMonitor private constructor() : KoinComponent {
    /** When the user last touched a screen, in elapsed milliseconds since boot. */
    var lastInteractionTime = 0L
        private set

    private var sensorManager: SensorManager? = null
    /**
     * Whether the last reading was face down. It is reset on enable, so the first face-down
     * reading after that always counts.
     */
    private var faceDown = false

    /** Reads the stored face-down settings and acts on them on the main thread. */
    private val scope = MainScope()

    /** Locks the app when the device is turned face down, once per turn, then opens the chosen app. */
    private val faceDownListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            // values[2] is the acceleration along the axis out of the screen. It reads about +9.8
            // lying face up and about -9.8 face down, so a value below -8 means the screen points
            // at the ground.
            val nowFaceDown = event.values[2] < -FACE_DOWN_GRAVITY
            if (nowFaceDown && !faceDown && AppLockManager.hasAnyLock()) {
                AppLockManager.startLockActivity(SneakerApplication.getAppContext(), 0)
                // The lock screen is started first. The chosen app is read from the settings and
                // opened afterwards, on the main scope.
                scope.launch { openApp(get<GetSelectedAppUseCase>()().first()) }
            }
            faceDown = nowFaceDown
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }

    fun onUserInteraction(activity: Activity) {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
        // gaps measured against it stay correct.
        lastInteractionTime = android.os.SystemClock.elapsedRealtime()
    }

    /** Starts watching the device's orientation for the face-down lock. */
    fun enableFaceDown() {
        // Any earlier listener is unregistered first, so calling this twice never leaves two
        // registrations.
        disableFaceDown()
        val manager = SneakerApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Without an accelerometer nothing is registered, and sensorManager stays null.
        val accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        faceDown = false
        manager.registerListener(faceDownListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
        sensorManager = manager
    }

    /** A new process watches again when the face-down lock was left on. */
    fun restoreFaceDown() {
        scope.launch {
            if (get<GetLockEnabledUseCase>()().first()) enableFaceDown()
        }
    }

    /** Opens the app chosen in the face-down settings over the lock screen; NONE opens nothing. */
    private fun openApp(app: FaceDownApp) {
        val intent = when (app) {
            FaceDownApp.NONE -> return
            FaceDownApp.BROWSER -> Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
            FaceDownApp.CONTACTS -> Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CONTACTS)
            FaceDownApp.MAIL -> Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
            FaceDownApp.SETTINGS -> Intent(Settings.ACTION_SETTINGS)
        }
        try {
            SneakerApplication.getAppContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            // The device has no such app: the lock screen stays.
        }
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
