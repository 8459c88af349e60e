package com.callalin.activities.migrate

import android.Manifest
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.directory.DirectoryRepository2
import app.directory.HiddenFileDao
import app.storage.StorageManager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.callalin.service.FileReceiveForegroundService
import com.callalin.service.FileSendForegroundService
import com.zenvaro.terence.sneaker.R
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import testutil.album
import testutil.hide
import testutil.settle

/** Both devices are this one app: the new device receives on a port, the old one sends to 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class WifiTransferTest {

    private val app = RuntimeEnvironment.getApplication()
    private val dao = HiddenFileDao.getInstance()

    @Before
    fun grant() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000)
    }

    @After fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Seeding Random with the name's hash makes the bytes repeatable for a given name and size.
     */
    private fun random(name: String, size: Int) = Random(name.hashCode()).nextBytes(size)

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    /** Opens the device migration entry and taps [id]; returns the screen it asks for. */
    private fun fromMigrate(id: Int): Intent {
        // A new entry screen is built on each call, and nextStartedActivity takes the Intent its
        // button started.
        val entry = Robolectric.buildActivity(DeviceMigrateActivity::class.java).setup().get()
        entry.findViewById<View>(id)!!.performClick()
        return shadowOf(entry).nextStartedActivity
    }

    /** The new device's screen with its receiving service started; returns the screen and the port its QR code shows. */
    private fun newDevice(): Triple<NewDeviceActivity, FileReceiveForegroundService, Int> {
        var port = 0
        // Registered before the screen starts the service, so the broadcast carrying the port is
        // not missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { port = intent.getStringExtra("server_port")!!.toInt() }
        }, IntentFilter("com.callalin_gif.secret_gallery.SOCKET_OPEN"))
        val screen = Robolectric.buildActivity(NewDeviceActivity::class.java, fromMigrate(R.id.tv_new_device)).setup().get()
        // Robolectric records started services without running them, so the test checks the Intent
        // and builds the service from it.
        val start = shadowOf(app).nextStartedService
        assertEquals(FileReceiveForegroundService::class.java.name, start.component!!.className)
        val service = Robolectric.buildService(FileReceiveForegroundService::class.java, start).create().startCommand(0, 1).get()
        // Waits with a longer bound than the default for the port to arrive.
        settle(20) { port != 0 }
        assertTrue(port > 0)
        return Triple(screen, service, port)
    }

    /** The old device's screen with the new device's address entered and its sending service started. */
    private fun oldDevice(port: Int): Pair<OldDeviceActivity, FileSendForegroundService> {
        val screen = Robolectric.buildActivity(OldDeviceActivity::class.java, fromMigrate(R.id.tv_old_device)).setup().get()
        screen.findViewById<View>(R.id.btn_scan)!!.performClick(); idle()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Host and port go in as one string; the assertion below checks that the host was split
        // off into the ip_address extra.
        dialog.inputEditText!!.setText("127.0.0.1:$port")
        dialog.getActionButton(DialogAction.POSITIVE).performClick(); idle()
        val start = shadowOf(app).nextStartedService
        assertEquals(FileSendForegroundService::class.java.name, start.component!!.className)
        assertEquals("127.0.0.1", start.getStringExtra("ip_address"))
        val service = Robolectric.buildService(FileSendForegroundService::class.java, start).create().startCommand(0, 1).get()
        return screen to service
    }

    @Test
    fun hiddenFilesArriveOnTheNewDevice() {
        val dir = album("Trip")
        val files = listOf(hide(dir, "one.png", random("one.png", 3000)), hide(dir, "two.png", random("two.png", 10000)), hide(dir, "three.png", random("three.png", 70000)))
        // The bytes are read before the transfer, since receiving rewrites each record to point at
        // its new copy.
        val sent = files.associate { it.fileId to File(it.path).readBytes() }

        val (receiving, _, port) = newDevice()
        val (sending, _) = oldDevice(port)
        // Both sides must reach their completion text, because each side updates only its own
        // screen.
        settle(20) { text(receiving, R.id.txt_progress_hint) == app.getString(R.string.receive_complete_n)
            && text(sending, R.id.txt_progress_hint) == app.getString(R.string.send_complete) }

        assertEquals(app.getString(R.string.receive_complete_n), text(receiving, R.id.txt_progress_hint))
        assertEquals(app.getString(R.string.send_complete), text(sending, R.id.txt_progress_hint))
        // One provider for both devices: each record now points at the copy received into the vault.
        assertEquals(3, dao.queryAll(app.contentResolver).size)
        for (original in files) {
            val received = dao.queryByFileId(app.contentResolver, original.fileId)
            // The record must point at a new file that sits directly in the image folder;
            // canonical paths keep symlinks and relative parts out of the comparison.
            assertNotEquals(original.path, received.path)
            assertEquals(File(StorageManager.getImagePath()).canonicalFile, File(received.path).canonicalFile.parentFile)
            assertArrayEquals(sent[original.fileId], File(received.path).readBytes())
            assertEquals(dir, received.destdir_id)
            assertEquals(original.fileName, received.fileName)
        }
        // Three, not six: the received records replaced the sent ones rather than adding to the
        // album's count.
        assertEquals(3, DirectoryRepository2.getInstance().queryDirectoryById(app.contentResolver, dir).fileCount)
        // Both services have stopped on their own once the transfer ended.
        assertFalse(FileReceiveForegroundService.isServiceRunning())
        assertFalse(FileSendForegroundService.isServiceRunning())
    }

    @Test
    fun cancelOnTheOldDeviceStopsBoth() {
        val dir = album("Big")
        // The new device serves one connection per file and holds each 100 ms after its confirmation,
        // so 40 files keep the transfer running for seconds.
        (1..40).forEach { hide(dir, "$it.png", random("$it.png", 20_000)) }

        val (receiving, receiver, port) = newDevice()
        val (sending, sender) = oldDevice(port)
        // The button reads cancel only while the transfer is underway, so the tap below cancels a
        // running send.
        settle(20) { text(sending, R.id.btn_done) == app.getString(R.string.cancel) }
        sending.findViewById<View>(R.id.btn_done)!!.performClick(); idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick(); idle()

        // The cancel reaches the new device, which shows receive_file_canceled and stops its own
        // service.
        settle(20) { text(receiving, R.id.error_info) == app.getString(R.string.receive_file_canceled) }
        assertEquals(app.getString(R.string.receive_file_canceled), text(receiving, R.id.error_info))
        assertFalse(FileReceiveForegroundService.isServiceRunning())
        assertTrue(shadowOf(receiver).isStoppedBySelf)
        // Advances the main looper's clock by two seconds so delayed work posted by the sender
        // runs before its state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(sending.isFinishing)
        assertFalse(FileSendForegroundService.isServiceRunning())
        assertTrue(shadowOf(sender).isStoppedBySelf)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val canceled = app.getString(R.string.transfer_canceled)
        // Each service's notification now carries the transfer_canceled title.
        assertEquals(canceled, shadowOf(notifications.getNotification(1001)).contentTitle)
        assertEquals(canceled, shadowOf(notifications.getNotification(2001)).contentTitle)
        // Destroyed as the system does after stopSelf, the receiver lets its file in flight finish, so no thread writes into
        // the next test's vault.
        receiver.onDestroy()
        // Reads the private executor by reflection, so the test can wait for the connection in
        // flight.
        val connections = FileReceiveForegroundService::class.java.getDeclaredField("connectionExecutor").apply { isAccessible = true }
        // awaitTermination returns false if a connection is still running after 20 seconds, which
        // fails the test.
        assertTrue((connections.get(receiver) as ExecutorService).awaitTermination(20, TimeUnit.SECONDS))
    }

    @Test
    fun aNewDeviceThatStopsAnsweringIsReportedAsLostWifi() {
        hide(album("Trip"), "one.png", random("one.png", 3000))
        // The connection is taken, then no reply ever comes, as when the Wi-Fi drops.
        ServerSocket(0).use { silent ->
            val (sending, _) = oldDevice(silent.localPort)
            // The sender's read of the sync reply times out after FileSendTask.TIMEOUT_MS,
            // reported as wifi_is_lost with code -1015; the longer wait below covers that timeout.
            val lost = app.getString(R.string.migrate_exception, app.getString(R.string.wifi_is_lost), "-1015")
            settle(30) { text(sending, R.id.error_info) == lost }
            assertEquals(lost, text(sending, R.id.error_info))
        }
    }
}
