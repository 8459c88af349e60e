package com.callalin.presentation.screens.discover

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import discover.security.TaskStatus

import theme.Dimens
import theme.LocalBadgeColors

/**
 * Pill showing a points total with a done or pending icon. Colors come from LocalBadgeColors, so
 * the chip follows whichever badge palette is provided.
 */
@Composable
fun StatusItem(
    points: Int,
    label: String,
    isComplete: Boolean,
    modifier: Modifier = Modifier,
) {
    val badgeColors = LocalBadgeColors.current
    val containerColor = if (isComplete) badgeColors.doneContainer else badgeColors.pendingContainer
    val contentColor = if (isComplete) badgeColors.doneContent else badgeColors.pendingContent

    // Background goes before padding so the fill covers the padded area; swapping them would
    // shrink the pill to the icon and text.
    Row(
        modifier = modifier
            .background(containerColor, CircleShape)
            .padding(horizontal = Dimens.paddingHorizontal, vertical = Dimens.paddingVertical),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = if (isComplete) Icons.Filled.CheckCircle else Icons.Filled.Schedule,
            contentDescription = null,
            modifier = Modifier.size(Dimens.iconSize),
            tint = contentColor,
        )
        Spacer(Modifier.width(Dimens.spacerWidth))
        Text(
            text = "$points $label",
            style = MaterialTheme.typography.labelMedium,
            color = contentColor,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Small circular indicator for a task's status.
 */
@Composable
fun TaskStatusChip(
    status: TaskStatus,
    modifier: Modifier = Modifier,
) {
    val badgeColors = LocalBadgeColors.current
    // Triple order is icon, tint, then background. The when has no else, so a new TaskStatus needs
    // its own entry here.
    val (icon, tint, bg) = when (status) {
        TaskStatus.DONE -> Triple(Icons.Filled.CheckCircle, badgeColors.taskDoneContent, badgeColors.taskDoneContainer)
        TaskStatus.TODO -> Triple(Icons.Filled.Schedule, badgeColors.todoContent, badgeColors.todoContainer)
        TaskStatus.PARTIAL -> Triple(Icons.Filled.Info, badgeColors.partialContent, badgeColors.partialContainer)
    }
    Box(
        modifier = modifier
            .size(Dimens.chipSize)
            .background(bg, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = status.name,
            modifier = Modifier.size(Dimens.chipIconSize),
            tint = tint,
        )
    }
}
