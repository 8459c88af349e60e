/*
 * Registers the face-down lock wiring with Koin. Each single is created once, on first request,
 * and shared by everything that asks for its type.
 */
package app.di

import com.callalin.data.datasource.FaceDownLockLocalDataSource
import com.callalin.data.datasource.FaceDownLockLocalDataSourceImpl
import com.callalin.data.repository.FaceDownLockRepositoryImpl
import com.callalin.presentation.viewmodels.FaceDownLockSettingsViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import repository.FaceDownLockRepository
import usecase.FaceDownLockCheckImpl
import usecase.FaceDownLockPolicyImpl
import usecase.FaceDownLockSessionImpl
import usecase.FaceDownLockTimerImpl
import usecase.GetLockEnabledUseCase
import usecase.GetSelectedAppUseCase
import usecase.SetLockEnabledUseCase
import usecase.SetSelectedAppUseCase

/**
 * The face-down lock settings, as AppModules binds them: data source, repository, the four use
 * cases and the settings view model.
 */
val faceDownLockModule = module {

    // androidContext() is the application context given when Koin starts, so the data source
    // outlives any screen.
    single<FaceDownLockLocalDataSource> { FaceDownLockLocalDataSourceImpl(androidContext()) }

    single<FaceDownLockRepository> { FaceDownLockRepositoryImpl(get()) }

    // Each use case interface is bound to an implementation built from get(), which Koin fills by
    // that implementation's constructor parameter type.
    single<GetLockEnabledUseCase> { FaceDownLockPolicyImpl(get()) }
    single<SetLockEnabledUseCase> { FaceDownLockSessionImpl(get()) }
    single<GetSelectedAppUseCase> { FaceDownLockTimerImpl(get()) }
    single<SetSelectedAppUseCase> { FaceDownLockCheckImpl(get()) }

    // A view model is created per owner, with its four use cases matched to the singles above by
    // type.
    viewModel {
        FaceDownLockSettingsViewModel(
            getFaceDownLockEnabledUseCase = get(),
            setFaceDownLockEnabledUseCase = get(),
            getSelectedFaceDownAppUseCase = get(),
            setSelectedFaceDownAppUseCase = get(),
        )
    }

}
