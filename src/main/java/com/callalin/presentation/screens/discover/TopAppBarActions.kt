/*
 * Supplies the top app bar's action slot: a single settings gear button that navigates to the
 * settings detail route.
 */
package com.callalin.presentation.screens.discover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import app.screen.Screen

internal class TopAppBarActions(
    private val controller: NavController
) {

    @Composable
    operator fun invoke(scope: RowScope, slot: Int) {
        IconButton(
            onClick = { controller.navigate(Screen.SettingsDetail.route) }
        ) {
            // A null contentDescription gives the icon no accessibility label of its own.
            Icon(imageVector = Icons.Default.Settings, contentDescription = null)
        }
    }
}
