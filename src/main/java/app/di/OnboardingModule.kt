/*
 * Registers the onboarding screens with Koin. The survey and login view models each receive a
 * repository resolved by type through get(). Both repositories are singletons built from
 * androidContext(), so Koin must be started with an Android context before either one is resolved.
 */
package app.di

import com.callalin.data.repository.login.LoginRepository
import com.callalin.data.repository.login.LoginRepositoryImpl
import com.callalin.data.repository.onboarding.OnboardingSurveyRepository
import com.callalin.data.repository.onboarding.OnboardingSurveyRepositoryImpl
import com.callalin.presentation.viewmodels.OnboardingCarouselViewModel
import com.callalin.presentation.viewmodels.OnboardingLoginViewModel
import com.callalin.presentation.viewmodels.OnboardingSurveyViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Onboarding相关的依赖注入模块
 * 
 * 提供OnboardingSurveyViewModel及其依赖的Repository的依赖注入
 */
val onboardingModule = module {

    // OnboardingSurveyViewModel
    viewModel { OnboardingSurveyViewModel(get()) }

    // Declaration order inside the module does not matter, because get() is resolved lazily when
    // the view model is created.
    viewModel { OnboardingLoginViewModel(get()) }

    // It takes no dependencies, so it needs no other definition.
    viewModel { OnboardingCarouselViewModel() }

    // OnboardingSurveyRepository
    single<OnboardingSurveyRepository> { OnboardingSurveyRepositoryImpl(androidContext()) }

    // LoginRepository
    single<LoginRepository> { LoginRepositoryImpl(androidContext()) }

}
