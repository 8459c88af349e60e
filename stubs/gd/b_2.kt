// Stand-in for the short names of koin-android's androidApplication() and androidContext().
package gd

import android.app.Application
import android.content.Context
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext

object b_2 {
    fun a(scope: be.a_2): Application = scope.scope.androidApplication()

    fun b(scope: be.a_2): Context = scope.scope.androidContext()
}
