/*
 * Registers one Koin view model factory; Koin resolves both get() calls by the constructor's
 * parameter types.
 */
package app.di

import com.callalin.presentation.viewmodels.BreakInAlertSettingsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The break-in alert settings screen's view model, over LockModule's security and break-in
 * repositories.
 */
val breakInModule = module {

    viewModel { BreakInAlertSettingsViewModel(get(), get()) }

}
