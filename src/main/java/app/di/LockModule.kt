/*
 * Declares how the app's lock features, their repositories and their view models are built, and
 * exposes the result as lockModule. Each entry pairs a requested type with a lambda that builds
 * the value and pulls its dependencies through scope.e. Each entry is tagged with the Singleton or
 * Factory kind, then passed to module.f and sd.e_2. Repositories and the lock interfaces use the
 * Singleton kind; view models and AttemptRecorder use the Factory kind. Several entries depend on
 * others in this module: SecurityRepository and BreakInRepository feed AttemptRecorder, which
 * joins AppLockManager in PinUnlockViewModel.
 */
package app.di

import android.content.Context
import security.AttemptRecorder
import androidx.room.Room
import breakin.BreakInRepository
import com.callalin.data.datasource.local.db.BreakInDatabase
import com.callalin.data.repository.lock.SecurityRepository
import com.callalin.lock.app.AppLockManager
import com.callalin.lock.app.LockPolicy
import com.callalin.lock.app.LockService
import com.callalin.lock.app.CalculatorLockManager
import com.callalin.lock.app.FingerprintLockManager
import com.callalin.lock.app.LockController
import com.callalin.lock.app.LockManager
import com.callalin.lock.app.PinLockManager
import com.callalin.lock.app.PrefsLockManager
import com.callalin.presentation.viewmodels.BiometricLockManageViewModel
import com.callalin.presentation.viewmodels.CalculatorLockViewModel
import com.callalin.presentation.viewmodels.DecoyModeSettingsViewModel
import com.callalin.presentation.viewmodels.LockSettingViewModel
import com.callalin.presentation.viewmodels.PatternLockManageViewModel
import com.callalin.presentation.viewmodels.PinLockViewModel
import com.callalin.presentation.viewmodels.PinUnlockViewModel

object LockModule {
    /**
     * The lambda given here has an empty body, so this value carries no definitions; only
     * lockModuleDefinition is exposed through lockModule.
     */
    private val placeholderModule: xd.a_2 = ce.b_2.b(false, { _: xd.a_2 ->
    }, 1, null)

    /**
     * Every entry below follows the same sequence: build the definition, pass it to module.f, call
     * module.g only when module.e() is true for most singleton-kind entries, then pass it to
     * sd.e_2.
     */
    private val lockModuleDefinition: xd.a_2 = ce.b_2.b(false, { module: xd.a_2 ->
        val scopeRegistry = ae.c_2.e
        val singletonKind = sd.d_2.Singleton

        // SecurityRepository is built from the Context found in the scope, and both
        // CalculatorLockViewModel and AttemptRecorder later request it.
        val securityRepositorySingle = vd.d_2(
            sd.a_2(scopeRegistry.a(), SecurityRepository::class, null, { scope: be.a_2, _: yd.a_2 ->
                SecurityRepository(scope.e(Context::class, null, null))
            }, singletonKind, emptyList())
        )
        module.f(securityRepositorySingle)
        // singletons are also queued for eager creation when the module is created at start
        if (module.e()) {
            module.g(securityRepositorySingle)
        }
        sd.e_2(module, securityRepositorySingle)

        val factoryKind = sd.d_2.Factory
		// The view model receives SecurityRepository plus the Resources taken from the scope's
		// Context, not the Context itself.
		val calculatorViewModelFactory = vd.a_2(
			sd.a_2(scopeRegistry.a(), CalculatorLockViewModel::class, null, { scope: be.a_2, _: yd.a_2 ->
				CalculatorLockViewModel(scope.e(SecurityRepository::class, null, null), scope.e<Context>(Context::class, null, null).getResources())
			}, factoryKind, emptyList())
		)
		module.f(calculatorViewModelFactory)
		sd.e_2(module, calculatorViewModelFactory)

        // The next four entries each register a different concrete class under an interface type:
        // PrefsLockManager for LockManager, FingerprintLockManager for LockService,
        // CalculatorLockManager for LockPolicy and PinLockManager for LockController. A caller
        // asking for the interface therefore gets that class. Each constructor receives the result
        // of gd.b_2.a(scope).
        val lockManagerSingle = vd.d_2(
            sd.a_2(scopeRegistry.a(), LockManager::class, null, { scope: be.a_2, _: yd.a_2 ->
                PrefsLockManager(gd.b_2.a(scope))
            }, singletonKind, emptyList())
        )
        module.f(lockManagerSingle)
        if (module.e()) {
            module.g(lockManagerSingle)
        }
        sd.e_2(module, lockManagerSingle)

        val lockServiceSingle = vd.d_2(
            sd.a_2(scopeRegistry.a(), LockService::class, null, { scope: be.a_2, _: yd.a_2 ->
                FingerprintLockManager(gd.b_2.a(scope))
            }, singletonKind, emptyList())
        )
        module.f(lockServiceSingle)
        if (module.e()) {
            module.g(lockServiceSingle)
        }
        sd.e_2(module, lockServiceSingle)

        val lockPolicySingle = vd.d_2(
            sd.a_2(scopeRegistry.a(), LockPolicy::class, null, { scope: be.a_2, _: yd.a_2 ->
                CalculatorLockManager(gd.b_2.a(scope))
            }, singletonKind, emptyList())
        )
        module.f(lockPolicySingle)
        if (module.e()) {
            module.g(lockPolicySingle)
        }
        sd.e_2(module, lockPolicySingle)

        val lockControllerSingle = vd.d_2(
            sd.a_2(scopeRegistry.a(), LockController::class, null, { scope: be.a_2, _: yd.a_2 ->
                PinLockManager(gd.b_2.a(scope))
            }, singletonKind, emptyList())
        )
        module.f(lockControllerSingle)
        if (module.e()) {
            module.g(lockControllerSingle)
        }
        sd.e_2(module, lockControllerSingle)

        // The lambda ignores both arguments and returns the AppLockManager value itself instead of
        // constructing one, so every run of it yields that same reference.
        val appLockManagerSingle = vd.d_2(
            sd.a_2(scopeRegistry.a(), AppLockManager::class, null, { _: be.a_2, _: yd.a_2 ->
                AppLockManager
            }, singletonKind, emptyList())
        )
        module.f(appLockManagerSingle)
        if (module.e()) {
            module.g(appLockManagerSingle)
        }
        sd.e_2(module, appLockManagerSingle)

        // The break-in attempts that AttemptRecorder writes live in their own Room database.
        val breakInRepositorySingle = vd.d_2(
            sd.a_2(scopeRegistry.a(), BreakInRepository::class, null, { scope: be.a_2, _: yd.a_2 ->
                val context = scope.e<Context>(Context::class, null, null)
                // Room.databaseBuilder opens the database file named break_in.db through the
                // scope's Context. Each run of this lambda builds a new database object, and only
                // its breakInAttemptDao is kept, handed to BreakInRepository.
                BreakInRepository(Room.databaseBuilder(context, BreakInDatabase::class.java, "break_in.db").build().breakInAttemptDao())
            }, singletonKind, emptyList())
        )
        // Unlike the earlier singleton-kind entries, this one goes from module.f straight to
        // sd.e_2, with no module.e() check or module.g call.
        module.f(breakInRepositorySingle)
        sd.e_2(module, breakInRepositorySingle)

        // AttemptRecorder uses the Factory kind and takes BreakInRepository and
        // SecurityRepository, both singleton-kind entries defined above.
        val attemptRecorderFactory = vd.a_2(
            sd.a_2(scopeRegistry.a(), AttemptRecorder::class, null, { scope: be.a_2, _: yd.a_2 ->
                AttemptRecorder(scope.e(BreakInRepository::class, null, null), scope.e(SecurityRepository::class, null, null))
            }, factoryKind, emptyList())
        )
        module.f(attemptRecorderFactory)
        sd.e_2(module, attemptRecorderFactory)

        // PinLockViewModel and the settings and management view models after it take no
        // constructor arguments, so their lambdas ignore the scope.
        val pinLockViewModelFactory = vd.a_2(
            sd.a_2(scopeRegistry.a(), PinLockViewModel::class, null, { _: be.a_2, _: yd.a_2 ->
                PinLockViewModel()
            }, factoryKind, emptyList())
        )
        module.f(pinLockViewModelFactory)
        sd.e_2(module, pinLockViewModelFactory)

        // Besides CalculatorLockViewModel, this is the only view model here with dependencies: it
        // takes the AppLockManager value and an AttemptRecorder, so building it also draws in
        // BreakInRepository and SecurityRepository.
        val pinUnlockViewModelFactory = vd.a_2(
            sd.a_2(scopeRegistry.a(), PinUnlockViewModel::class, null, { scope: be.a_2, _: yd.a_2 ->
                PinUnlockViewModel(scope.e(AppLockManager::class, null, null), scope.e(AttemptRecorder::class, null, null))
            }, factoryKind, emptyList())
        )
        module.f(pinUnlockViewModelFactory)
        sd.e_2(module, pinUnlockViewModelFactory)

        val lockSettingViewModelFactory = vd.a_2(
            sd.a_2(scopeRegistry.a(), LockSettingViewModel::class, null, { _: be.a_2, _: yd.a_2 ->
                LockSettingViewModel()
            }, factoryKind, emptyList())
        )
        module.f(lockSettingViewModelFactory)
        sd.e_2(module, lockSettingViewModelFactory)

        val decoyModeSettingsViewModelFactory = vd.a_2(
            sd.a_2(scopeRegistry.a(), DecoyModeSettingsViewModel::class, null, { _: be.a_2, _: yd.a_2 ->
                DecoyModeSettingsViewModel()
            }, factoryKind, emptyList())
        )
        module.f(decoyModeSettingsViewModelFactory)
        sd.e_2(module, decoyModeSettingsViewModelFactory)

        val patternLockManageViewModelFactory = vd.a_2(
            sd.a_2(scopeRegistry.a(), PatternLockManageViewModel::class, null, { _: be.a_2, _: yd.a_2 ->
                PatternLockManageViewModel()
            }, factoryKind, emptyList())
        )
        module.f(patternLockManageViewModelFactory)
        sd.e_2(module, patternLockManageViewModelFactory)

        val biometricLockManageViewModelFactory = vd.a_2(
            sd.a_2(scopeRegistry.a(), BiometricLockManageViewModel::class, null, { _: be.a_2, _: yd.a_2 ->
                BiometricLockManageViewModel()
            }, factoryKind, emptyList())
        )
        module.f(biometricLockManageViewModelFactory)
        sd.e_2(module, biometricLockManageViewModelFactory)
    }, 1, null)

    /**
     * The getter reads a val created once when LockModule is initialized, so every call returns
     * the same definition object.
     */
    val lockModule: xd.a_2
        get() {
            val module = lockModuleDefinition
            return module
        }

}
