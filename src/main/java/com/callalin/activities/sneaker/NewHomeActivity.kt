/*
 * onCreate sets the ad flag, starts the premium and recent-task checks, then composes HomeContent.
 * HomeContent owns one NavController, whose back stack decides both the page the NavHost shows and
 * whether HomeBottomBar appears; the bar navigates that same controller. Compose pages are drawn
 * directly. The album, function and user pages embed fragments through FragmentPage, which adds
 * each one into a container with a fixed id and removes it when the page leaves.
 */
package com.callalin.activities.sneaker

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.doOnAttach
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.breakin.settings.BreakInAlertSettingsScreen
import app.breakin.settings.FaceDownLockSettingsScreen
import app.screen.Screen
import com.callalin.presentation.screens.discover.WatchTowerScreen
import coil.compose.rememberAsyncImagePainter
import com.callalin.activities.base.BaseComposeActivity
import com.callalin.activities.dir.DirectoryFragment
import com.zenvaro.terence.sneaker.R
import config.AppConfig
import recyclebin.ui.RecycleBinScreen
import theme.ThemeContent
import util.AdUtils

/**
 * Home after unlock: the top-level pages in a bottom bar, the other pages of
 * [Screen] opened over them by route.
 */
class NewHomeActivity : BaseComposeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // As the older home does: from now on the splash may show its ad.
        AppConfig.getInstance().putBoolean("show_ad", true)
        // The older home's start: the server's premium state, and hiding from the recent apps.
        HomeActivity.loadPremiumUserInfo(this) { AdUtils.handlePremiumState(this) }
        HomeActivity.checkHideInBackActivity(this)

        setContent {
            ThemeContent {
                HomeContent()
            }
        }
    }
}

// Pages reachable from the bottom bar; all other routes open over them.
private val bottomTabs = listOf(Screen.WatchTower, Screen.Albums, Screen.Functions)

@Composable
private fun HomeContent() {
    // Remembered, so the back stack survives recompositions of this function.
    val navController = rememberNavController()
    val backStackEntry by navController.currentBackStackEntryAsState()
    // This is null until the NavHost has set its graph, which hides the bar. For routes with
    // arguments it is the route pattern, not the filled-in path.
    val currentRoute = backStackEntry?.destination?.route
    // Back from a task's settings to the WatchTower, which refreshes its tasks on this signal.
    val backToWatchTower: () -> Unit = {
        navController.previousBackStackEntry?.savedStateHandle?.set("watchtower_refresh", true)
        navController.popBackStack()
    }

    // The padding given to the content keeps pages clear of the bottom bar when it shows.
    Scaffold(
        bottomBar = {
            // Only the top-level pages show the bar; detail pages have their own bars.
            if (bottomTabs.any { it.route == currentRoute }) {
                HomeBottomBar(navController, currentRoute)
            }
        }
    ) { paddingValues ->
        NavHost(
            navController = navController,
            startDestination = Screen.Albums.route,
            modifier = Modifier.padding(paddingValues)
        ) {
            composable(Screen.WatchTower.route) { WatchTowerScreen(navController = navController) }
            composable(Screen.Albums.route) { FragmentPage(R.id.albums_container) { DirectoryFragment() } }
            composable(Screen.Functions.route) { FragmentPage(R.id.functions_container) { FunctionFragment() } }
            // The settings route shows the user page as a fragment, in its own container id.
            composable(Screen.SettingsDetail.route) { FragmentPage(R.id.user_container) { UserFragment() } }
            composable(Screen.FaceDownLockSettings.route) {
                FaceDownLockSettingsScreen(onNavigateBack = backToWatchTower)
            }
            composable(Screen.RecycleBin.route) {
                RecycleBinScreen(onNavigateBack = { navController.popBackStack() })
            }
            composable(Screen.BreakInAlertSettings.route) {
                BreakInAlertSettingsScreen(navController = navController, onNavigateBack = backToWatchTower)
            }
            // The photo path comes from the imagePath argument declared in navArguments.
            composable(Screen.BreakInAttemptViewer.route, arguments = Screen.BreakInAttemptViewer.navArguments) { entry ->
                Image(
                    painter = rememberAsyncImagePainter(entry.arguments?.getString("imagePath")),
                    contentDescription = stringResource(R.string.break_in_attempt_photo_desc),
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}

/**
 * A tab that shows a fragment of the older home (the album grid of DirectoryFragment, the
 * functions of FunctionFragment), added while the tab shows.
 */
@Composable
private fun FragmentPage(containerId: Int, newFragment: () -> Fragment) {
    // The host must be a FragmentActivity or this cast throws; its fragment manager holds the page
    // fragments.
    val fragmentManager = (LocalContext.current as FragmentActivity).supportFragmentManager
    // Keyed on Unit, so the removal runs once, when this page leaves composition, such as on a tab
    // switch.
    DisposableEffect(Unit) {
        onDispose {
            fragmentManager.findFragmentById(containerId)?.let {
                // Allowing state loss lets the removal run even after the activity saved its
                // state. Committing now removes the fragment before the page can come back and add
                // one in the same id.
                fragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
            }
        }
    }
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            FragmentContainerView(context).apply {
                // Each page needs its own id, since findFragmentById here and in onDispose finds
                // the fragment by it.
                id = containerId
                // The fragment manager finds the container by id once it is in the window.
                doOnAttach {
                    // A fragment already in this id is kept rather than replaced, so a second
                    // attach does not stack another copy.
                    if (fragmentManager.findFragmentById(id) == null) {
                        val fragment = newFragment()
                        fragmentManager.beginTransaction().replace(id, fragment)
                            .commitNowAllowingStateLoss()
                        // The older home's pager told a page it shows; FunctionFragment binds its grid then.
                        @Suppress("DEPRECATION")
                        fragment.userVisibleHint = true
                    }
                }
            }
        }
    )
}

@Composable
private fun HomeBottomBar(navController: NavHostController, currentRoute: String?) {
    NavigationBar {
        bottomTabs.forEach { screen ->
            NavigationBarItem(
                selected = currentRoute == screen.route,
                onClick = {
                    // One copy of each tab; switching tabs keeps each tab's state.
                    navController.navigate(screen.route) {
                        // Pops everything above Albums and saves the popped tabs' state; with
                        // restoreState a tab returns where it was. Example: tapping Albums, then
                        // Functions, then WatchTower leaves Albums and WatchTower on the stack, so
                        // back goes to Albums.
                        popUpTo(navController.graph.findStartDestination().id) {
                            saveState = true
                        }
                        // Tapping the current tab again does not push a second copy.
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                icon = { Icon(screen.icon, contentDescription = null) },
                label = { Text(stringResource(screen.titleRes)) }
            )
        }
    }
}
