package com.callalin.presentation.screens.discover

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import discover.security.BadgeInfo

internal class LazyListBuilder(private val list: List<BadgeInfo>) :
    Function1<LazyListScope, Unit> {

    /**
     * Builds a LazyListScope by adding items from the provided list of badges.
     *
     * For each badge adds a composable item that renders BadgeDialogItem(badge) followed by a HorizontalDivider.
     *
     * @param lazyColumn The LazyListScope to contribute badge items and dividers to.
     */
    override operator fun invoke(lazyColumn: LazyListScope) {
        // With NullKeyProvider the mapper yields null for every index, so no item gets a content
        // type.
        val indexMapper = IndexedItemKeyMapperB(NullKeyProvider, list)

        // Positional arguments are count, key and contentType; a null key keeps identity by index.
        lazyColumn.items(
            list.size,
            null,
            indexMapper,
        ) {
                index: Int,
                ->
            val badge = list[index]
            BadgeDialogItem(badge = badge)
            HorizontalDivider(
                color = MaterialTheme.colorScheme.outline.copy(alpha = 0.2f),
            )
        }
    }
}
