/*
 * onCreate stores the instance before anything else. It then starts Koin, links FileSyncManager to
 * file events, restores the face-down lock and, after consent, starts the SDKs. The order matters:
 * restoring the face-down lock reads use cases from Koin and the app context from the companion,
 * so both must be ready first.
 */
package com.callalin.application

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.work.Configuration
import app.di.LockModule
import app.di.PasswordResetModule
import app.di.watchTowerModule
import app.file.FileEventBus
import com.callalin.file.upload.FileSyncManager
import app.di.breakInModule
import app.di.faceDownLockModule
import app.di.UpgradeModule
import app.di.mediaPreviewModule
import app.di.onboardingModule
import app.di.operateSuccessModule
import app.di.recycleBinModule
import app.util.ActivityStack
import app.util.AgreementHelper
import com.callalin.appctrl.AppMonitor
import com.callalin.interfaces.ActivityProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import sdk.SdkInitializer

/**
 * The app's Application: it holds the process-wide context that the rest of the code reaches
 * through the companion, and starts Koin with the app's modules. WorkManager (the backup and
 * restore workers) starts on first use with its default configuration.
 */
class SneakerApplication : Application(), Configuration.Provider, ActivityProvider {

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // This is set first because the companion accessors read this lateinit field, and they
        // throw if it is read before assignment.
        instance = this
        startKoin {
            androidContext(this@SneakerApplication)
            modules(koinModules())
        }
        // FileSyncManager's singleton becomes a listener on the file event bus for the life of the
        // process.
        FileEventBus.getInstance().addListener(FileSyncManager.getInstance())
        AppMonitor.getInstance(this)?.restoreFaceDown()
        // The SDKs (analytics, ads and the server's ad config) start once the user has accepted the agreement.
        if (AgreementHelper.hasAgreed(this)) {
            SdkInitializer.init(this)
        }
    }

    fun getApplication(): Application = this

    /**
     * The current activity is the top entry of ActivityStack, which is null when no activity is
     * open.
     */
    override fun currentActivity(): Activity? = ActivityStack.top()

    companion object {
        // All six accessors below return this same object, under different names and types.
        private lateinit var instance: SneakerApplication

        /** The modules that Koin starts with. */
        fun koinModules(): List<Module> = listOf(PasswordResetModule.getModule(), LockModule.lockModule.module, onboardingModule,
            operateSuccessModule, recycleBinModule, mediaPreviewModule, UpgradeModule.getModule(), breakInModule, faceDownLockModule, watchTowerModule)

        @JvmStatic
        fun getInstance(): SneakerApplication = instance

        @JvmStatic
        val context: Context get() = instance

        @JvmStatic
        fun getAppContext(): Context = instance

        @JvmStatic
        fun appContext(): Context = instance

        @JvmStatic
        fun getApp(): Application = instance

        @JvmStatic
        fun app(): Application = instance
    }
}
