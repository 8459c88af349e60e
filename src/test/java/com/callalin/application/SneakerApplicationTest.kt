/*
 * Checks, under Robolectric, that the started application is the instance SneakerApplication
 * reports and that Koin runs with it bound as both Context and Application. It also checks that
 * VaultApi resolves to the object ApiClient.getApiService() returns, and that no app lock is set.
 * stopKoin after each test lets the next test's application start Koin again.
 */
package com.callalin.application

import android.app.Application
import android.content.Context
import app.api.ApiClient
import app.api.VaultApi
import com.callalin.lock.app.AppLockManager
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SneakerApplicationTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun startsKoinWithTheAppContext() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, SneakerApplication.getInstance())
        val koin = GlobalContext.get()
        assertSame(app, koin.get<Context>())
        assertSame(app, koin.get<Application>())
        assertSame(ApiClient.getApiService(), koin.get<VaultApi>())
        assertFalse(AppLockManager.hasAnyLock())
    }
}
