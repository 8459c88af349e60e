/*
 * Robolectric tests of the profile screen that check both the visible labels and the user record
 * kept by the server object from StandInServer. Each test signs in with logIn, builds
 * UserInfoActivity and clicks a view. It then pops the intent the screen started for a result,
 * builds that editor or chooser from the same intent, and hands the editor's result back with
 * receiveResult. tearDown clears the preferences and stops Koin so the next test starts empty.
 */
package com.callalin.activities.user

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import app.util.SharedPrefs
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.callalin.activities.SelectTypeActivity
import com.zenvaro.terence.sneaker.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.png
import testutil.settle
import vaultserver.StandInServer
import vaultserver.StandInServer.logIn

@RunWith(RobolectricTestRunner::class)
class UserInfoTest {

    /**
     * The application context; its cacheDir holds the picture file handed back as the gallery's
     * answer.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInServer.server

    // SharedPrefs outlives the test: the signed-in user is cleared with it.
    @After
    fun tearDown() {
        // commit writes synchronously, so the cleared preferences are already stored when the next
        // test starts.
        SharedPrefs.getInstance().prefs.edit().clear().commit()
        // Koin's global context is static and would otherwise carry into the next test's
        // application.
        stopKoin()
    }


    @Test
    fun theNicknameAndMottoAreChangedFromTheProfileScreen() {
        // The returned uid is the key of this user in server.users.
        val uid = logIn("ada@mail.example")
        // setup() runs the activity through create, start and resume, so its views exist and can
        // be clicked.
        val screen = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        val nickname = screen.findViewById<TextView>(R.id.tvNickname)!!

        nickname.performClick()
        // nextStartedActivityForResult removes the intent it returns, so the later call on the
        // motto returns the motto editor's intent and not this one.
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(EditNicknameActivity::class.java.name, started.intent.component!!.className)
        // Building the editor from the screen's own intent gives it whatever extras the screen put
        // there.
        val edit = Robolectric.buildActivity(EditNicknameActivity::class.java, started.intent).setup().get()
        edit.findViewById<EditText>(R.id.et_nickname)!!.setText("Ada L.")
        edit.findViewById<Button>(R.id.btn_save)!!.performClick()
        // Robolectric does not carry results between separately built activities; receiveResult
        // looks up the request code by this intent and calls the screen's onActivityResult.
        shadowOf(screen).receiveResult(started.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)

        // The assert after settle checks the same text again, so the test still fails if settle
        // returns without the label having changed.
        settle { nickname.text.toString() == "Ada L." }
        assertEquals("Ada L.", server.users[uid]!!.nickName)
        assertEquals("Ada L.", nickname.text.toString())

        // The motto opens its own editor the same way.
        val motto = screen.findViewById<TextView>(R.id.tvMotto)!!
        motto.performClick()
        val mottoEditor = shadowOf(screen).nextStartedActivityForResult
        val editMotto = Robolectric.buildActivity(EditMottoActivity::class.java, mottoEditor.intent).setup().get()
        // The motto editor's text field has the id et_nickname, the same as the nickname editor's.
        editMotto.findViewById<EditText>(R.id.et_nickname)!!.setText("Carpe diem")
        editMotto.findViewById<Button>(R.id.btn_save)!!.performClick()
        shadowOf(screen).receiveResult(mottoEditor.intent, shadowOf(editMotto).resultCode, shadowOf(editMotto).resultIntent)
        settle { motto.text.toString() == "Carpe diem" }
        assertEquals("Carpe diem", server.users[uid]!!.motto)
    }

    @Test
    fun aPictureFromTheGalleryBecomesTheProfilePicture() {
        val uid = logIn("grace@mail.example")
        val screen = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        val picture = screen.findViewById<ImageView>(R.id.ivProfile)!!

        // The picture offers camera or gallery; the gallery's answer is the picked image.
        picture.performClick()
        val choice = shadowOf(screen).nextStartedActivityForResult
        assertEquals(SelectTypeActivity::class.java.name, choice.intent.component!!.className)
        // Result code 10403 with no data must lead the screen to start a pick intent next, as the
        // following assert requires.
        shadowOf(screen).receiveResult(choice.intent, 10403, null)
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val image = png(7)
        val file = File(app.cacheDir, "avatar.png").apply { writeBytes(image) }
        // The picked image is handed back as a file Uri to the PNG written into the cache folder.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

        // The user record is read under the server object's lock, which is also held when the
        // stored bytes are fetched below.
        val avatar = { synchronized(server) { server.users[uid]!!.profileUrl } }
        settle { avatar() != null }
        // The blob key is the last path segment of the profile URL; for a URL ending in
        // /files/x.png it is x.png.
        assertArrayEquals(image, synchronized(server) { server.blobs[avatar()!!.substringAfterLast('/')] })
        // The page shows the server's picture in place of its placeholder shape.
        settle { picture.drawable is BitmapDrawable }
        assertTrue(picture.drawable is BitmapDrawable)
    }
}
