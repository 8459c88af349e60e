/*
 * Gives Koin one HiddenFileDao, taken from HiddenFileDao.getInstance(), and builds each
 * RecycleBinViewModel with that DAO through get().
 */
package app.di

import app.directory.HiddenFileDao
import com.callalin.presentation.viewmodels.RecycleBinViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The Compose recycle bin's view model, over the app's hidden-file DAO.
 */
val recycleBinModule = module {

    single { HiddenFileDao.getInstance() }

    viewModel { RecycleBinViewModel(get()) }

}
