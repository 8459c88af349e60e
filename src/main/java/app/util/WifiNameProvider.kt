/*
 * Returns the SSID of the connected Wi-Fi network for display. When the SSID can't be read, it
 * returns a localized message for missing location permission, Wi-Fi off, an unknown network or an
 * unexpected error. Because every outcome is a String, callers can only tell a real name from
 * these messages by comparing against the same string resources.
 */
package app.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.zenvaro.terence.sneaker.R

object WifiNameProvider {
    
    /**
     * SSID reads are gated by location permission. From Android 10 only the fine permission
     * counts, and earlier either coarse or fine is enough.
     */
    private fun hasLocationPermission(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 需要 fine location 权限
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == 
                PackageManager.PERMISSION_GRANTED
        } else {
            // Android 9 及以下需要 coarse 或 fine location 权限
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == 
                PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == 
                PackageManager.PERMISSION_GRANTED
        }
    }
    
    fun getCurrentSsid(context: Context): String {
        // 首先检查权限
        if (!hasLocationPermission(context)) {
            return context.getString(R.string.wifi_permission_required)
        }
        
        return try {
            // Going through applicationContext avoids holding an Activity in the system service.
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            
            // 检查 WiFi 是否启用
            if (!wifiManager.isWifiEnabled) {
                return context.getString(R.string.wifi_disabled)
            }
            
            // Android 10+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Both version branches read the SSID the same way, through the deprecated
                // connectionInfo.
                @Suppress("DEPRECATION")
                val wifiInfo = wifiManager.connectionInfo
                if (wifiInfo != null && wifiInfo.ssid != null) {
                    val ssid = wifiInfo.ssid
                    // The system reports UNKNOWN_SSID when the name is hidden from the app or
                    // there is no connection, and this is shown as the unknown-name message.
                    if (ssid != WifiManager.UNKNOWN_SSID && ssid.isNotEmpty()) {
                        // SSIDs that decode as text come wrapped in double quotes, so "\"Home\""
                        // becomes Home. A value without both quotes is returned unchanged.
                        ssid.removeSurrounding("\"")
                    } else {
                        context.getString(R.string.wifi_unknown_name)
                    }
                } else {
                    context.getString(R.string.wifi_unknown_name)
                }
            } else {
                // Android 9 及以下
                val wifiInfo = wifiManager.connectionInfo
                if (wifiInfo != null && wifiInfo.ssid != null) {
                    val ssid = wifiInfo.ssid
                    if (ssid != WifiManager.UNKNOWN_SSID && ssid.isNotEmpty()) {
                        ssid.removeSurrounding("\"")
                    } else {
                        context.getString(R.string.wifi_unknown_name)
                    }
                } else {
                    context.getString(R.string.wifi_unknown_name)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Covers failures such as the service lookup not returning a WifiManager or a security
            // error while reading connection info.
            context.getString(R.string.wifi_error)
        }
    }
}
