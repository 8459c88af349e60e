/*
 * Helpers for face-down lock tests. Accelerometer adds an accelerometer to Robolectric's sensor
 * manager and sends events to whatever the app registered. turnFaceDownLockOff clears the stored
 * face-down settings through the Koin use cases and stops the running monitor. It needs Koin, so
 * it must run before stopKoin.
 */
package testutil

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.callalin.appctrl.AppMonitor
import facedown.FaceDownApp
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import usecase.SetLockEnabledUseCase
import usecase.SetSelectedAppUseCase

/** The phone's accelerometer, added to the app's sensors. */
class Accelerometer {
    /**
     * Exposed so tests can wait until the app has registered a listener.
     */
    val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager)
    private val sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { sensors.addSensor(it) }

    /** Tells the listeners that the phone now lies face down. */
    fun turnFaceDown() =
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(0f, 0f, -9.8f)).build())
}

/** The face-down settings' DataStore and the process's AppMonitor outlive the test: both are turned off. */
fun turnFaceDownLockOff() {
    runBlocking {
        // Resets the selected app to NONE and then disables the lock, both in the stored settings.
        GlobalContext.get().get<SetSelectedAppUseCase>()(FaceDownApp.NONE)
        GlobalContext.get().get<SetLockEnabledUseCase>()(false)
    }
    // getInstance may give null, and then there is no monitor to stop.
    AppMonitor.getInstance(RuntimeEnvironment.getApplication())?.disableFaceDown()
}
