/*
 * Registers WatchTowerViewModel with Koin; it takes no constructor arguments, so this module needs
 * nothing else.
 */
package app.di

import com.callalin.presentation.screens.discover.WatchTowerViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The watch tower's view model (it reads the lock, backup and security settings through Koin).
 */
val watchTowerModule = module {

    viewModel { WatchTowerViewModel() }

}
