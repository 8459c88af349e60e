/*
 * Checks that a face-down lock turned on in one process starts watching again after a simulated
 * restart. The setting is enabled through the Koin use case, the monitor is switched off, and Koin
 * and the Application are restarted, so only the stored setting can turn the watch on again. An
 * accelerometer event with the phone face down must then start the PIN lock. tearDown clears the
 * setting while Koin still runs, and only then stops Koin.
 */
package com.callalin.presentation.viewmodels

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
import testutil.Accelerometer
import testutil.settle
import testutil.turnFaceDownLockOff
import usecase.SetLockEnabledUseCase

@RunWith(RobolectricTestRunner::class)
class FaceDownLockTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        turnFaceDownLockOff()
        AppLockManager.resetAllLocks()
        stopKoin()
    }

    @Test
    fun aFaceDownLockLeftOnWatchesAgainAfterTheAppRestarts() {
        AppLockManager.setPinPassword("1357")
        // Made before the restart, so the sensor is already in the sensor manager when startup
        // looks for one.
        val accelerometer = Accelerometer()
        runBlocking { GlobalContext.get().get<SetLockEnabledUseCase>()(true) }

        // A new process: only the stored setting says the lock is on.
        AppMonitor.getInstance(app)?.disableFaceDown()
        stopKoin()
        app.onCreate()
        // A registered listener means startup has read the stored setting and begun watching.
        settle { accelerometer.sensors.listeners.isNotEmpty() }

        accelerometer.turnFaceDown()
        assertEquals(PinLockActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
