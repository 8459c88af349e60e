/*
 * Registers the media repository, the storage selection, the directory classes and the media view
 * models with Koin. Singletons are created once and shared, and view models get their arguments by
 * type through get(). MediaSelectionUiState is a factory, so each request builds a new instance
 * from a Context the caller supplies.
 */
package app.di

import com.callalin.data.repository.directory.DirectoryRepository
import com.callalin.data.repository.media.IMediaRepository
import com.callalin.data.repository.media.MediaRepositoryImpl
import com.callalin.presentation.viewmodels.AlbumCoverSelectionViewModel
import com.callalin.presentation.viewmodels.MediaSelectionViewModel
import com.callalin.presentation.viewmodels.MediaViewModel
import android.content.Context
import com.callalin.presentation.viewmodels.MediaSelectionUiState
import source.DirectoryLocalSource
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.filesync.actions.CopyInfoFactory

/**
 * 媒体相关的依赖注入模块
 * 
 * 提供MediaSelectionViewModel、IMediaRepository、AlbumCoverSelectionViewModel、
 * DirectoryRepository、MediaSelectionUiState、DirectoryLocalSource和LocalStore的依赖注入
 */
val mediaModule = module {
    // It is bound to the interface, so consumers that ask for IMediaRepository receive this one
    // shared instance.
    single<IMediaRepository> { MediaRepositoryImpl() }
    viewModel { MediaSelectionViewModel(get()) }
    // Whatever selectStorage returns is registered under its return type.
    single {
        // It is computed once, from the application context, on first request.
        CopyInfoFactory.selectStorage(androidContext())
    }
    // MediaViewModel依赖
    viewModel { MediaViewModel(get(), get()) }
    
    // DirectoryRepository单例
    single { DirectoryRepository() }

    // AlbumCoverSelectionViewModel依赖DirectoryRepository
    viewModel { AlbumCoverSelectionViewModel(get()) }
    
    // MediaSelectionUiState需要Context参数
    factory { (context: Context) -> MediaSelectionUiState(context) }
    
    // DirectoryLocalSource依赖LocalStore，作为单例
    single { DirectoryLocalSource(get()) }
}
