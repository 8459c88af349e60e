/*
 * Builds a Koin module for the password-reset flow, wiring the network API, an account repository,
 * three use cases and the view model. One Module instance is built when the object is first used,
 * and getModule hands out that same instance. The API and repository are singletons, so every use
 * case and view model from one container shares them. The use cases and view model are factories,
 * built anew on each request. Each definition delegates to a creator object that resolves
 * constructor arguments by type with scope.get().
 */
package app.di

import repository.AccountRepository
import account.verification.PasswordResetOptionsUseCase
import account.verification.SendCodeUseCase
import account.verification.VerifyCodeUseCase
import app.api.ApiClient
import app.api.VaultApi
import com.callalin.data.repository.PasswordResetRepositoryImpl
import com.callalin.presentation.viewmodels.passwordreset.PasswordResetViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object PasswordResetModule {
    
    // The module that encapsulates all the password reset dependencies
    private val module: Module = module {
        // run makes PasswordResetModuleConfig the receiver, which brings its Module extension
        // defineDependencies into scope so it can be called on the module being built.
        PasswordResetModuleConfig.run {
            defineDependencies()
        }
    }
    
    // Function to get the module
    fun getModule() = module
    
    /**
     * Inner configuration object for organizing the module dependencies
     */
    private object PasswordResetModuleConfig {
        
        /**
         * Declaration order does not matter, because each lambda runs only when its type is first
         * requested, so a definition may call scope.get() for a type declared below it.
         */
        fun Module.defineDependencies() {
            // Register the repository
            single<AccountRepository> { PasswordResetRepositoryDefinition.createRepository(this, it) }
            
            // Register the API client
            single<VaultApi> { NetworkClientDefinition.createNetworkClient(this, it) }
            
            // Register the use cases
            factory<PasswordResetOptionsUseCase> { ResetPasswordUseCaseDefinition.createResetPasswordUseCase(this, it) }
            factory<SendCodeUseCase> { RequestResetCodeUseCaseDefinition.createRequestResetCodeUseCase(this, it) }
            factory<VerifyCodeUseCase> { VerifyResetCodeUseCaseDefinition.createVerifyResetCodeUseCase(this, it) }
            
            // Register the ViewModel
            factory { PasswordResetViewModelDefinition.createViewModel(this, it) }
        }
        
        // Repository Definition
        private object PasswordResetRepositoryDefinition {
            /**
             * apiService resolves to the VaultApi singleton, and androidContext() throws if the
             * container was started without an Android context.
             */
            fun createRepository(scope: Scope, params: ParametersHolder): AccountRepository {
                return PasswordResetRepositoryImpl(
                    apiService = scope.get(),
                    applicationContext = scope.androidContext()
                )
            }
        }
        
        // Network Client Definition
        private object NetworkClientDefinition {
            /**
             * Returns whatever ApiClient.getApiService() yields on first resolution, and single
             * caches it for later lookups; scope and params are not read.
             */
            fun createNetworkClient(scope: Scope, params: ParametersHolder): VaultApi {
                return ApiClient.getApiService()
            }
        }
        
        // Use Case Definitions
        private object ResetPasswordUseCaseDefinition {
            fun createResetPasswordUseCase(scope: Scope, params: ParametersHolder): PasswordResetOptionsUseCase {
                return PasswordResetOptionsUseCase(
                    repository = scope.get()
                )
            }
        }
        
        private object RequestResetCodeUseCaseDefinition {
            fun createRequestResetCodeUseCase(scope: Scope, params: ParametersHolder): SendCodeUseCase {
                return SendCodeUseCase(
                    repository = scope.get()
                )
            }
        }
        
        private object VerifyResetCodeUseCaseDefinition {
            fun createVerifyResetCodeUseCase(scope: Scope, params: ParametersHolder): VerifyCodeUseCase {
                return VerifyCodeUseCase(
                    repository = scope.get()
                )
            }
        }
        
        // ViewModel Definition
        private object PasswordResetViewModelDefinition {
            /**
             * Each scope.get() is matched by parameter type: the three use cases come back as
             * fresh factory instances, while passwordResetRepository is the same AccountRepository
             * singleton those use cases were given.
             */
            fun createViewModel(scope: Scope, params: ParametersHolder): PasswordResetViewModel {
                return PasswordResetViewModel(
                    getPasswordResetOptionsUseCase = scope.get(),
                    sendVerificationCodeUseCase = scope.get(),
                    checkVerificationCodeUseCase = scope.get(),
                    passwordResetRepository = scope.get()
                )
            }
        }
    }
}
