/*
 * Finds and clicks Compose nodes by the exact text they show, across the activity's window and any
 * dialogs on top of it. node idles the main looper, then searches each window's unmerged semantics
 * tree depth first. click climbs from the found node to the nearest clickable ancestor, invokes it
 * and idles again so its effects run before the caller checks them.
 */
package testutil

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import org.robolectric.Shadows.shadowOf

/** Finds Compose nodes by their text in an activity's window, as a user sees them. */
object ComposeNodes {

    private fun root(view: View): RootForTest? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { root(view.getChildAt(it)) }
        else -> null
    }

    private fun find(node: SemanticsNode, text: String): SemanticsNode? =
        if (node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text }) node
        else node.children.firstNotNullOfOrNull { find(it, text) }

    /** The activity's window and, on top of it, the dialogs it shows. */
    @Suppress("UNCHECKED_CAST")
    private fun windows(activity: Activity): List<View> {
        // The process's added windows are read from WindowManagerGlobal's private mViews field by
        // reflection. The list holds every window the process added, not only this activity's.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<View>
        // Reversed so the newest window, such as a dialog, is searched first; the activity's decor
        // view is appended in case it is absent from the list.
        return views.reversed() + activity.window.decorView
    }

    /** The node showing [text], or null when the screen doesn't show it. */
    fun node(activity: Activity, text: String): SemanticsNode? {
        // Idles first so pending recomposition shows before the search.
        shadowOf(Looper.getMainLooper()).idle()
        return windows(activity).firstNotNullOfOrNull { window ->
            root(window)?.let { find(it.semanticsOwner.unmergedRootSemanticsNode, text) }
        }
    }

    /** Clicks the nearest clickable node around [text]. */
    fun click(activity: Activity, text: String) {
        var node = node(activity, text)
        while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
        // Throws a NullPointerException when the text is not shown or nothing around it is
        // clickable.
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
