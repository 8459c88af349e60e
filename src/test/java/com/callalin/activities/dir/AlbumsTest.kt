/*
 * Checks that an album can be created, renamed and deleted from the albums tab of the home screen,
 * reading the result straight from the content provider after each step. Creation goes through the
 * tab's popup menu, while renaming and deletion go through the menu that each album row opens.
 * Every name is typed into the latest MaterialDialog. Dialogs are always taken as the latest one
 * shown, so each step must open its dialog before the next helper reads it.
 */
package com.callalin.activities.dir

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.callalin.activities.sneaker.NewHomeActivity
import com.zenvaro.terence.sneaker.R
import contract.DirUri
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import testutil.settle

@RunWith(RobolectricTestRunner::class)
class AlbumsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun grant() = shadowOf(app).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO
    )

    @After
    fun tearDown() = stopKoin()

    private fun albumsPage(): DirectoryFragment {
        val home = Robolectric.buildActivity(NewHomeActivity::class.java).setup().get()
        settle { home.supportFragmentManager.findFragmentById(R.id.albums_container) != null }
        return home.supportFragmentManager.findFragmentById(R.id.albums_container) as DirectoryFragment
    }

    /** The albums that the grid lists (state 1), by name. */
    private fun albumNames(): List<String> =
        app.contentResolver.query(DirUri.CONTENT_URI, null, "state = ?", arrayOf("1"), null)!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow("dir_name")) else null }.toList()
        }

    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    private fun typeAndConfirm(text: String) {
        dialog().inputEditText!!.setText(text)
        dialog().getActionButton(DialogAction.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the album's menu (its "more" button in the grid) and picks [item]. */
    private fun albumMenu(grid: RecyclerView, name: String, item: Int) {
        settle { grid.children().any { it.findViewById<TextView>(R.id.tv_directory_name)?.text == name } }
        grid.children().first { it.findViewById<TextView>(R.id.tv_directory_name)?.text == name }
            .findViewById<View>(R.id.iv_more)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = dialog()
        // indexOfFirst gives -1 when the label isn't in the menu, and the !! below then fails,
        // because no holder exists at that position.
        val index = menu.items!!.indexOfFirst { it == app.getString(item) }
        menu.recyclerView.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Only laid-out rows are children, so the helpers find only albums that are on screen.
     */
    private fun RecyclerView.children() = (0 until childCount).map { getChildAt(it) }

    @Test
    fun anAlbumIsCreatedRenamedAndDeletedFromTheAlbumsTab() {
        val page = albumsPage()
        page.requireView().findViewById<View>(R.id.boom_menu)!!.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's listener is called directly with its third item, which must carry the
        // add-folder title.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(
            menu.menu.getItem(2).also { assertEquals(app.getString(R.string.add_folder), it.title) })
        typeAndConfirm("Trip")
        // Exactly one listed album named Trip must exist, so no other album with state 1 may be
        // present when the test starts.
        settle { albumNames() == listOf("Trip") }
        assertEquals(listOf("Trip"), albumNames())

        val grid = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        albumMenu(grid, "Trip", R.string.rename)
        typeAndConfirm("Holiday")
        settle { albumNames() == listOf("Holiday") }
        assertEquals(listOf("Holiday"), albumNames())

        albumMenu(grid, "Holiday", R.string.menu_info)
        // The info dialog's negative button brings up a further dialog, whose positive button is
        // then pressed; afterwards no album with state 1 is left.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick()
        dialog().getActionButton(DialogAction.POSITIVE).performClick()
        settle { albumNames().isEmpty() }
        assertEquals(emptyList<String>(), albumNames())
    }
}
