/*
 * Builds a Koin module for the premium upgrade screen, registering the API client, billing
 * repository, payment helper and activity provider as singletons and the upgrade view model as a
 * factory. The Module is created once and returned by getModule. Dependencies chain through
 * scope.get(): the view model takes BillingRepository, which takes VaultApi, and PayHelper, which
 * takes the ActivityProvider backed by the application object.
 */
package app.di

import app.api.ApiClient
import app.api.VaultApi
import billing.BillingRepository
import com.callalin.activities.premium.UpgradeViewModel
import com.callalin.application.SneakerApplication
import com.callalin.data.repository.onboarding.OnboardingSurveyRepository
import com.callalin.interfaces.ActivityProvider
import com.callalin.util.pay.PayHelper
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object UpgradeModule {

    // The module that encapsulates all the upgrade dependencies
    private val module: Module =
        module {
            UpgradeModuleConfig.run {
                defineDependencies()
            }
        }

    // Method to get the module
    fun getModule() = module

    // Internal config object for organizing the dependency setup
    private object UpgradeModuleConfig {

        fun Module.defineDependencies() {
            // Core dependencies
            single<BillingRepository> {
                BillingRepositoryDefinition.createBillingRepository(this, it)
            }

            single<VaultApi> {
                HttpClientDefinition.createNetworkClient(this, it)
            }

            single<PayHelper> {
                PayHelperDefinition.createPayHelper(this, it)
            }

            single<ActivityProvider> {
                AppContextDefinition.createAppContext(this, it)
            }

            // ViewModel
            factory {
                UpgradeViewModelDefinition.createUpgradeViewModel(this, it)
            }
        }

        // Definition objects
        private object BillingRepositoryDefinition {
            fun createBillingRepository(scope: Scope, params: ParametersHolder): BillingRepository {
                return BillingRepository(api = scope.get())
            }
        }

        private object HttpClientDefinition {
            /**
             * Ignores scope and params like the other creators; single keeps the first instance
             * returned for every later lookup.
             */
            fun createNetworkClient(scope: Scope, params: ParametersHolder): VaultApi {
                return ApiClient.getApiService()
            }
        }

        private object PayHelperDefinition {
            fun createPayHelper(scope: Scope, params: ParametersHolder): PayHelper {
                return PayHelper(activityProvider = scope.get())
            }
        }

        private object AppContextDefinition {
            fun createAppContext(scope: Scope, params: ParametersHolder): ActivityProvider {
                // Needs an Android application registered in the container. The cast throws
                // ClassCastException unless that application is a SneakerApplication, and the
                // object returned is that same application exposed as ActivityProvider.
                val app = scope.androidApplication()
                return app as SneakerApplication
            }
        }

        private object UpgradeViewModelDefinition {
            /**
             * surveyRepository is resolved by type like the other arguments, and get throws at
             * resolution time if no loaded module declares OnboardingSurveyRepository. Because
             * this is a factory, a new view model is built on each request.
             */
            fun createUpgradeViewModel(scope: Scope, params: ParametersHolder): UpgradeViewModel {
                return UpgradeViewModel(
                    repository = scope.get(),
                    payHelper = scope.get(),
                    surveyRepository = scope.get(),
                )
            }
        }
    }
}
