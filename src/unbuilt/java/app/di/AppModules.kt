/*
 * Declares the Koin dependency graph for the app. View models are registered as viewModel
 * factories, and storage, directory and face-down lock objects are registered as singletons. Koin
 * runs each lambda only when that type is first requested, and each get() resolves a constructor
 * argument by its declared type. Definition order inside the block therefore does not matter. The
 * face-down lock chain runs from a context-backed data source through the repository into four use
 * cases, which the settings view model receives.
 */
package app.di

import com.callalin.data.datasource.FaceDownLockLocalDataSource
import com.callalin.data.datasource.FaceDownLockLocalDataSourceImpl
import com.callalin.data.repository.FaceDownLockRepositoryImpl
import com.callalin.data.repository.directory.DirectoryRepository
import com.callalin.presentation.screens.discover.WatchTowerViewModel
import com.callalin.presentation.viewmodels.AlbumViewModel
import com.callalin.presentation.viewmodels.BiometricLockManageViewModel
import com.callalin.presentation.viewmodels.DecoyModeSettingsViewModel
import com.callalin.presentation.viewmodels.FaceDownLockSettingsViewModel
import com.callalin.presentation.viewmodels.FunctionViewModel
import com.callalin.presentation.viewmodels.LockSettingViewModel
import com.callalin.presentation.viewmodels.PatternLockManageViewModel
import com.callalin.presentation.viewmodels.RecycleBinViewModel
import com.callalin.presentation.viewmodels.SettingsViewModel
import usecase.FaceDownLockCheckImpl
import usecase.FaceDownLockPolicyImpl
import usecase.FaceDownLockSessionImpl
import usecase.FaceDownLockTimerImpl
import usecase.GetLockEnabledUseCase
import usecase.GetSelectedAppUseCase
import usecase.SetLockEnabledUseCase
import usecase.SetSelectedAppUseCase
import app.filesync.actions.CopyInfoFactory
import source.DirectoryLocalSource
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import store.LocalStore
import repository.FaceDownLockRepository

object AppModules {
    val module = module {
        this.viewModel {
            DecoyModeSettingsViewModel()
        }
        this.viewModel {
            PatternLockManageViewModel()
        }
        this.viewModel {
            BiometricLockManageViewModel()
        }
        this.viewModel {
            LockSettingViewModel()
        }

        // CopyInfoFactory picks the store implementation at runtime from the application context.
        // androidContext() needs the context to have been registered when Koin started, or
        // resolution throws.
        this.single<LocalStore> {
            CopyInfoFactory.selectStorage(this.androidContext())
        }
        this.single {
            DirectoryRepository()
        }
        this.single<DirectoryLocalSource> {
            DirectoryLocalSource(this.get())
        }

        this.viewModel {
            AlbumViewModel()
        }
        this.viewModel {
            SettingsViewModel()
        }
        this.viewModel {
            WatchTowerViewModel()
        }
        this.viewModel {
            FunctionViewModel()
        }
        this.viewModel {
            RecycleBinViewModel(this.get())
        }

        this.single<FaceDownLockLocalDataSource> {
            FaceDownLockLocalDataSourceImpl(this.androidContext())
        }

        // Each use case below takes one get() argument typed by its constructor. A missing
        // definition for that type fails only when the use case is first resolved.
        this.single<FaceDownLockRepository> {
            FaceDownLockRepositoryImpl(this.get())
        }

        this.single<GetLockEnabledUseCase> {
            FaceDownLockPolicyImpl(this.get())
        }

        this.single<SetLockEnabledUseCase> {
            FaceDownLockSessionImpl(this.get())
        }
        this.single<GetSelectedAppUseCase> {
            FaceDownLockTimerImpl(this.get())
        }
        this.single<SetSelectedAppUseCase> {
            FaceDownLockCheckImpl(this.get())
        }
        // Each named argument resolves by its parameter type to one of the use case singletons
        // above, so every instance of this view model shares them.
        this.viewModel {
            FaceDownLockSettingsViewModel(
                getFaceDownLockEnabledUseCase = this.get(),
                setFaceDownLockEnabledUseCase = this.get(),
                getSelectedFaceDownAppUseCase = this.get(),
                setSelectedFaceDownAppUseCase = this.get(),
            )
        }
    }
}
