/*
 * Opens MMKV stores in place of SharedPreferences, sets the MMKV root directory, and copies old
 * SharedPreferences data into MMKV. initMmkv must run before any store is opened, because
 * MMKV.initialize fixes where files live. The shared flag "__sp_to_mmkv_migrated__" in SharedPrefs
 * records that the one-time migration is done.
 */
package storage

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.tencent.mmkv.MMKV
import config.AppConfig
import config.StorageMode
import app.storage.StorageManager
import java.io.File
import util.AppUtils
import app.util.SharedPrefs
import app.util.StoragePermissions

/**
 * MMKV 集中管理
 */
object MmkvPreferences {
    /** 以单进程模式打开 MMKV，并使用 cryptKey 加密 */
    fun createMmkv(mmkvId: String, cryptKey: String): SharedPreferences {
        return MMKV.mmkvWithID(mmkvId, 1, cryptKey)
    }

    /** 初始化 MMKV 根路径 */
    fun initMmkv(context: Context) {
        // 按存储模式选择根路径
        val mode = AppConfig.getStorageMode()
        // Without storage access for the current mode, MMKV.initialize is skipped entirely.
        if (!StoragePermissions.hasStorageAccessForMode(context)) return
        // LEGACY_EXTERNAL keeps files in a "/storage" subfolder of the root path; the other modes
        // use the root itself.
        val rootDir = if (mode == StorageMode.LEGACY_EXTERNAL) {
            StorageManager.getRootPath() + "/storage"
        } else {
            StorageManager.getRootPath()
        }
        val f = File(rootDir)
        AppUtils.log("MMKV", f.absolutePath)

        if (!f.exists()) f.mkdirs()
        MMKV.initialize(rootDir)
    }

    /** 导入旧的 SP 数据到 MMKV */
    fun importLegacyPrefs(oldPrefs: SharedPreferences, mmkvId: String, cryptKey: String): SharedPreferences {
        val mmkv = createMmkv(mmkvId, cryptKey)
        // Imports only into a real MMKV instance, and only when the old store has entries.
        if (mmkv is MMKV && oldPrefs.all.isNotEmpty()) {
            mmkv.importFromSharedPreferences(oldPrefs)
        }
        return mmkv
    }

    /** 保证迁移仅执行一次，并避免把 DefaultSharedPreferences 导入回自身 */
    fun migrateLegacyPreferences(context: Context, currentPrefs: SharedPreferences, mmkvId: String, cryptKey: String): SharedPreferences {
        // An existing MMKV is reused as is. Once the flag is set, a fresh store opens without
        // import. Otherwise currentPrefs is copied in first.
        val prefs: SharedPreferences =
            if (currentPrefs is MMKV) currentPrefs
            else if (SharedPrefs.getInstance().getBoolean("__sp_to_mmkv_migrated__", false)) createMmkv(mmkvId, cryptKey)
            else importLegacyPrefs(currentPrefs, mmkvId, cryptKey)

        try {
            // A result that is not MMKV is returned unchanged, and the default-prefs import is
            // skipped.
            val target = prefs as? MMKV ?: return prefs

            // 已迁移则不再重复导入
            val migrated = SharedPrefs.getInstance().getBoolean("__sp_to_mmkv_migrated__", false)
            // Before the flag is set, default prefs are imported as well, and the flag is written
            // even when they were empty.
            if (!migrated) {
                val legacy = PreferenceManager.getDefaultSharedPreferences(context)
                // 避免把同一个实例导入回自己
                if (legacy != null && currentPrefs !== legacy) {
                    if (!legacy.all.isNullOrEmpty()) {
                        target.importFromSharedPreferences(legacy)
                        AppUtils.log("MMKV", "Imported DefaultSharedPreferences into MMKV (one-time)")
                    }
                }
                // 标记迁移已完成
                SharedPrefs.getInstance().putBoolean3("__sp_to_mmkv_migrated__", true)
            }
        } catch (e: Exception) {
            // Errors are only logged; if one occurs before the flag is written, the next call
            // tries the migration again.
            AppUtils.log("MMKV", "migrateLegacyPreferencesIfNeeded error: ${e.message}")
        }
        return prefs
    }
}
