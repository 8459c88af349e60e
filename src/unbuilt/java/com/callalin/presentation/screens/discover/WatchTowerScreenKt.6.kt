package com.callalin.presentation.screens.discover

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController

import app.screen.Screen
import util.AppUtils

import com.zenvaro.terence.sneaker.R

import discover.security.TaskCategory

import nl.dionsegijn.konfetti.compose.KonfettiView
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import particles.Emitter

import org.koin.androidx.compose.koinViewModel

import theme.Dimens

import java.util.concurrent.TimeUnit

@Composable
fun WatchTowerScreen(
    viewModel: WatchTowerViewModel = koinViewModel(),
    navController: NavController
) {
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(
        state = rememberTopAppBarState()
    )
    val showBadgeDialog = remember { mutableStateOf(false) }
    val showConfetti = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // 任务引导流程启动器
    val guidedFlowLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { _ ->
        // 刷新进度
        viewModel.refreshProgress(context)
    }

    // Initialize data load
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once when the screen enters composition, not on recomposition.
        viewModel.loadIfNeeded(context)
    }

    // Observe from SavedStateHandle for refresh signals
    val currentBackStackEntry = remember(navController) {
        // getBackStackEntry throws if the WatchTower route is not on the back stack, so this
        // screen must only be shown from that destination. Keyed on navController, the entry is
        // looked up again only when the controller changes.
        navController.getBackStackEntry(Screen.WatchTower.route)
    }

    // Setup lifecycle-aware observers
    DisposableEffect(currentBackStackEntry, lifecycleOwner) {
        val savedStateHandle = currentBackStackEntry.savedStateHandle
        val refreshObserver = Observer<Boolean> { shouldRefresh ->
            if (shouldRefresh) {
                // Refresh the data
                viewModel.refreshProgress(context)

                // Reset the signal to false
                savedStateHandle.set("watchtower_refresh", false)
            }
        }

        // Register observer
        savedStateHandle.getLiveData<Boolean>("watchtower_refresh")
            .observe(lifecycleOwner, refreshObserver)

        // Cleanup when the effect is disposed
        onDispose {
            // Without removal, each time the effect restarts on a new key it adds another
            // observer, and one signal would refresh several times.
            savedStateHandle.getLiveData<Boolean>("watchtower_refresh")
                .removeObserver(refreshObserver)
        }
    }

    // Show confetti animation when user levels up
    LaunchedEffect(uiState.isLevelJustChanged) {
        // The flag only retriggers on a false-to-true change, so the effect below must reset it
        // for the next level change to show confetti again.
        if (uiState.isLevelJustChanged) {
            AppUtils.log("WatchTowerScreen", "Level changed, showing confetti")
            showConfetti.value = true
        }
    }

    // Monitor completion feedback and clear it after a delay
    LaunchedEffect(uiState.lastCompletedTaskType) {
        uiState.lastCompletedTaskType?.let {
            // A new task type arriving within 2.5 s restarts this effect, so the timer applies to
            // the latest completion only.
            kotlinx.coroutines.delay(2500)
            viewModel.clearCompletionFeedback()
            AppUtils.log("WatchTowerScreen", "Cleared completion feedback state after delay")
        }
    }

    // Clear level change flag after a delay
    LaunchedEffect(uiState.isLevelJustChanged) {
        if (uiState.isLevelJustChanged) {
            // Clearing after 2500 ms sets the key to false. Both effects keyed on the flag then
            // rerun and do nothing.
            kotlinx.coroutines.delay(2500)
            viewModel.clearLevelChangeFlag()
            AppUtils.log("WatchTowerScreen", "Cleared level change flag after delay")
        }
    }

    // Hide confetti after a delay
    LaunchedEffect(showConfetti.value) {
        if (showConfetti.value) {
            // Hiding after 2000 ms is independent of the 2500 ms flag reset. A level change that
            // is still set does not show the confetti again.
            kotlinx.coroutines.delay(2000)
            showConfetti.value = false
            AppUtils.log("WatchTowerScreen", "Hiding confetti after delay")
        }
    }

    // Main content with overlay for confetti
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Scaffold(
            modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {
                DiscoverTopAppBar(
                    scrollBehavior = scrollBehavior,
                    actions = { TopAppBarActions(navController) }
                )
            },
            containerColor = MaterialTheme.colorScheme.background,
            contentWindowInsets = WindowInsets(0, 0, 0, 0)
        ) { innerPadding ->
            if (uiState.isLoading) {
                WatchTowerSkeleton(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .padding(horizontal = Dimens.screenPadding, vertical = 0.dp)
                        .padding(top = Dimens.sectionSpacing / 4)
                )
            } else if (uiState.error != null) {
                // Error state
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(Dimens.itemHeight + Dimens.sectionSpacing),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = stringResource(R.string.error_loading_data, uiState.error ?: stringResource(R.string.unknown_error_fallback)))
                }
            } else {
                // This state lives inside the content branch and resets to null whenever loading
                // or an error replaces the list.
                val receivedDialogTaskCategory = remember { mutableStateOf<TaskCategory?>(null) }
                LaunchedEffect(uiState.taskCategories) {
                    // Reruns whenever taskCategories changes and is cancelled if the branch leaves
                    // composition.
                    RefreshStateCollector(
                        uiState, receivedDialogTaskCategory)
                }

                // Display scrollable content for data
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .padding(horizontal = Dimens.screenPadding),
                    contentPadding = PaddingValues(
                        top = Dimens.sectionSpacing / 4,
                        bottom = Dimens.sectionSpacing
                    )
                ) {
                    watchTowerListContent(
                        uiState = uiState,
                        viewModel = viewModel,
                        showBadgeDialog = showBadgeDialog,
                        receivedDialogTaskCategory = receivedDialogTaskCategory,
                        navController = navController,
                        context = context,
                        guidedFlowLauncher = guidedFlowLauncher
                    )
                }
            }
        }

        // Confetti animation overlay
        if (showConfetti.value) {
            // This is placed after the Scaffold in the Box so it draws above it. It emits up to 50
            // particles over 1 s from 50% width and 15% height.
            KonfettiView(
                modifier = Modifier.fillMaxSize(),
                parties = listOf(
                    Party(
                        position = Position.Relative(0.5, 0.15),
                        emitter = Emitter(1L, TimeUnit.SECONDS).max(50)
                    )
                )
            )
        }

        // Reward dialog
        if (showBadgeDialog.value) {
            // Dismissing only clears local state, and the badges come from the current uiState.
            BadgeDialog(
                badges = uiState.badges,
                onDismiss = { showBadgeDialog.value = false }
            )
        }
    }
}
