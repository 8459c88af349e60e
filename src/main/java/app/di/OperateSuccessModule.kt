/*
 * Registers OperateSuccessViewModel with Koin.
 */
package app.di

import com.callalin.presentation.screens.operate_success.OperateSuccessViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * OperateSuccess相关的依赖注入模块
 * 
 * 提供OperateSuccessViewModel的依赖注入
 * 
 */
val operateSuccessModule = module {

    // With no constructor arguments, it needs no other definitions.
    viewModel { OperateSuccessViewModel() }

}
