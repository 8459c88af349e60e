package com.callalin.presentation.viewmodels

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.callalin.activities.lock.PinLockActivity
import com.callalin.appctrl.AppMonitor
import com.callalin.lock.app.AppLockManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import testutil.settle
import usecase.SetLockEnabledUseCase

@RunWith(RobolectricTestRunner::class)
class FaceDownLockTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // The setting's DataStore outlives the test: turn it off for the tests that follow.
        runBlocking { GlobalContext.get().get<SetLockEnabledUseCase>()(false) }
        AppMonitor.getInstance(app)?.disableFaceDown()
        AppLockManager.resetAllLocks()
        stopKoin()
    }

    @Test
    fun aFaceDownLockLeftOnWatchesAgainAfterTheAppRestarts() {
        AppLockManager.setPinPassword("1357")
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val sensors = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        sensors.addSensor(accelerometer)
        runBlocking { GlobalContext.get().get<SetLockEnabledUseCase>()(true) }

        // A new process: only the stored setting says the lock is on.
        AppMonitor.getInstance(app)?.disableFaceDown()
        stopKoin()
        app.onCreate()
        settle { sensors.listeners.isNotEmpty() }

        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, -9.8f)).build())
        assertEquals(PinLockActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
