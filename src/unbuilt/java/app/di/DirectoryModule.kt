/*
 * Declares how the directory view models and the data classes beneath them are built, and exposes
 * the result as directoryModule. A LocalStore chosen by CopyInfoFactory.selectStorage feeds
 * DirectoryLocalSource. That source, together with DirectoryRepository, feeds the singleton-kind
 * DirectoryDetailsUseCase, on which both directory view models are built. Entries follow the same
 * sequence as in LockModule: module.f, then module.g when module.e() is true for singleton-kind
 * entries, then sd.e_2.
 */
package app.di

import com.callalin.data.repository.directory.DirectoryDetailsUseCase
import com.callalin.data.repository.directory.DirectoryRepository
import com.callalin.presentation.viewmodels.DirectoryDetailViewModel
import com.callalin.presentation.viewmodels.DirectoryPickerViewModel
import app.filesync.actions.CopyInfoFactory
import source.DirectoryLocalSource
import store.LocalStore

object DirectoryModule {
	val directoryModule: xd.a_2 = ce.b_2.b(false, { module: xd.a_2 ->
		val scopeRegistry = ae.c_2.e
		val factoryKind = sd.d_2.Factory

		// The LocalStore lookup sits inside the lambda, so it runs only when the lambda is called;
		// that is why this entry can come before the LocalStore entry declared further down.
		val localSourceFactory = vd.a_2(
			sd.a_2(scopeRegistry.a(), DirectoryLocalSource::class, null, { scope: be.a_2, _: yd.a_2 ->
				DirectoryLocalSource(scope.e(LocalStore::class, null, null))
			}, factoryKind, emptyList())
		)
		module.f(localSourceFactory)
		sd.e_2(module, localSourceFactory)

		// DirectoryRepository takes no constructor arguments, so its lambda ignores the scope.
		val repositoryFactory = vd.a_2(
			sd.a_2(scopeRegistry.a(), DirectoryRepository::class, null, { _: be.a_2, _: yd.a_2 ->
				DirectoryRepository()
			}, factoryKind, emptyList())
		)
		module.f(repositoryFactory)
		sd.e_2(module, repositoryFactory)

		val singletonKind = sd.d_2.Singleton
		// CopyInfoFactory.selectStorage decides which LocalStore is used, from the result of
		// gd.b_2.b(scope); this entry only stores what it returns.
		val localStoreSingle = vd.d_2(
			sd.a_2(scopeRegistry.a(), LocalStore::class, null, { scope: be.a_2, _: yd.a_2 ->
				CopyInfoFactory.selectStorage(gd.b_2.b(scope))
			}, singletonKind, emptyList())
		)
		module.f(localStoreSingle)
		// singletons are also queued for eager creation when the module is created at start
		if (module.e()) {
			module.g(localStoreSingle)
		}
		sd.e_2(module, localStoreSingle)

		// The use case receives the same gd.b_2.b(scope) result as the LocalStore entry, along
		// with a DirectoryLocalSource and a DirectoryRepository from their factory-kind entries.
		val useCaseSingle = vd.d_2(
			sd.a_2(scopeRegistry.a(), DirectoryDetailsUseCase::class, null, { scope: be.a_2, _: yd.a_2 ->
				DirectoryDetailsUseCase(
					gd.b_2.b(scope),
					scope.e(DirectoryLocalSource::class, null, null),
					scope.e(DirectoryRepository::class, null, null)
				)
			}, singletonKind, emptyList())
		)
		module.f(useCaseSingle)
		if (module.e()) {
			module.g(useCaseSingle)
		}
		sd.e_2(module, useCaseSingle)

		// Both view models request DirectoryDetailsUseCase, so they draw on the one singleton-kind
		// entry above.
		val detailViewModelFactory = vd.a_2(
			sd.a_2(scopeRegistry.a(), DirectoryDetailViewModel::class, null, { scope: be.a_2, _: yd.a_2 ->
				DirectoryDetailViewModel(scope.e(DirectoryDetailsUseCase::class, null, null))
			}, factoryKind, emptyList())
		)
		module.f(detailViewModelFactory)
		sd.e_2(module, detailViewModelFactory)

		val pickerViewModelFactory = vd.a_2(
			sd.a_2(scopeRegistry.a(), DirectoryPickerViewModel::class, null, { scope: be.a_2, _: yd.a_2 ->
				DirectoryPickerViewModel(scope.e(DirectoryDetailsUseCase::class, null, null))
			}, factoryKind, emptyList())
		)
		module.f(pickerViewModelFactory)
		sd.e_2(module, pickerViewModelFactory)
	}, 1, null)
}
