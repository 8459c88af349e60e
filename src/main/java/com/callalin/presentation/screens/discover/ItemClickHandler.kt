/*
 * A click callback that asks the view model to toggle the expanded state of one fixed category, by
 * its id.
 */
package com.callalin.presentation.screens.discover

import discover.security.SecurityTaskCategory

internal class ItemClickHandler(
    private val viewModel: WatchTowerViewModel,
    private val category: SecurityTaskCategory
) : Function0<Unit> {

    override fun invoke() {
        viewModel.toggleCategoryExpanded(category.id)
    }
}
