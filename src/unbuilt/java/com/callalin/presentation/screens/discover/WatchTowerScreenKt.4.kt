package com.callalin.presentation.screens.discover

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.zenvaro.terence.sneaker.R

import discover.security.SecurityTaskCategory
import discover.security.SecurityTaskItem
import discover.security.TaskType

import theme.Dimens

/**
 * Draws one collapsible category with a header row and its tasks. Expansion state is read from
 * category.isExpanded and never kept here, so a header click changes nothing until the caller
 * updates category.
 */
@Composable
fun SecurityTaskCategoryItem(
    category: SecurityTaskCategory,
    onHeaderClick: () -> Unit,
    highlightType: TaskType?,
    highlightValue: Int?,
    flaggedType: TaskType?,
    onTaskClick: (SecurityTaskItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // Clipping the outer column rounds the corners of both the header background and the expanded
    // body.
    Column(
        modifier =
            modifier
                .clip(RoundedCornerShape(Dimens.spacingMedium)),
    ) {
        // 标题栏
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(
                        MaterialTheme.colorScheme.surfaceVariant
                            .copy(alpha = 0.3f),
                    ).clickable(onClick = onHeaderClick)
                    .padding(horizontal = Dimens.spacingLarge, vertical = Dimens.spacingMedium),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = category.icon,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier.size(Dimens.iconSize - 2.dp),
                )
                Spacer(Modifier.width(Dimens.spacingSmall))
                Text(
                    text = stringResource(category.title),
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onSurface,
                )
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                // Shows the score as achieved over total, e.g. "3/5". It takes the primary color
                // only when the category is completed.
                Text(
                    text = "${category.currentScoreAchieved}/${category.totalScore}",
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.Medium,
                    color = if (category.isCompleted) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier =
                        Modifier
                            .background(
                                MaterialTheme.colorScheme.secondaryContainer
                                    .copy(alpha = 0.2f),
                                CircleShape,
                            ).padding(horizontal = Dimens.spacingMedium, vertical = Dimens.spacingExtraSmall),
                )
                Spacer(Modifier.width(Dimens.spacingSmall))
                // This icon gets a description of the toggle action, while the header's category
                // icon gets none because the title text sits next to it.
                Icon(
                    imageVector = if (category.isExpanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                    contentDescription = stringResource(if (category.isExpanded) R.string.collapse_category else R.string.expand_category),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }

        AnimatedVisibility(visible = category.isExpanded) {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surfaceColorAtElevation(1.dp)),
            ) {
                HorizontalDivider(
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f),
                )

                // An empty task list still shows the top divider and the bottom spacer.
                category.tasks.forEachIndexed { index, task ->
                    val isActiveTask = task.type == highlightType
                    // highlightValue reaches only the row whose type equals highlightType, and
                    // every other row gets null. remember keys the click lambda on onTaskClick and
                    // task, so a row gets a new lambda only when one of them changes.
                    SecurityTaskRow(
                        task = task,
                        highlightType = highlightType,
                        highlightValue = if (isActiveTask) highlightValue else null,
                        flagged = task.type == flaggedType,
                        onClick = remember(onTaskClick, task) { { onTaskClick(task) } }
                    )
                    // Separator between rows, indented past the row's leading icon
                    if (index < category.tasks.size - 1) {
                        // No divider follows the last row, so three tasks get two dividers, after
                        // index 0 and 1.
                        HorizontalDivider(
                            modifier = Modifier.padding(start = Dimens.iconSizeSmall + Dimens.spacingMedium + Dimens.iconTextSpacing),
                            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.3f),
                        )
                    }
                }
                // Bottom padding after the last task so it does not touch the rounded edge.
                Spacer(Modifier.height(Dimens.spacingSmall))
            }
        }
    }
}
