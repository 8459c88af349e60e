/*
 * Registers MediaViewModel with Koin, built with no arguments, for any screen that asks for it.
 */
package app.di

import com.callalin.presentation.viewmodels.MediaViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The media viewer's view model.
 */
val mediaPreviewModule = module {
    viewModel { MediaViewModel() }
}
