/*
 * Caches device and environment values for one shared instance: identifiers, location, Wi-Fi data,
 * network type, OAID/VAID and build properties. Most values follow one path: a public load or
 * resolve method returns the cached field if it is non-empty. Otherwise it runs a private fetch
 * guarded by a loaded flag, then a getter that substitutes a controller-supplied value or "".
 * Fetches read the system only when the matching config permission allows it, save results through
 * DeviceCacheUtils, and fall back to the controller and then to the saved copy. Location, MAC,
 * network type and Wi-Fi info expire after ten minutes, and reset methods clear loaded flags so
 * the next load fetches again.
 */
package com.calrizo.ad.cache;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.calrizo.CalrizoSDK;
import com.calrizo.ad.device.oaid.OaidCallback;
import com.calrizo.ad.device.oaid.OaidFetcher;
import com.calrizo.biz.utils.DeviceCacheUtils;
import com.calrizo.biz.utils.HardwareUtils;
import com.calrizo.biz.utils.LocationUtils;
import com.calrizo.biz.utils.LogUtils;
import com.calrizo.biz.utils.NetworkUtils;
import com.calrizo.biz.utils.OaidUtils;
import com.calrizo.biz.utils.TelephonyUtils;
import com.calrizo.biz.utils.CalrizoNativeDetiveUtil;
import com.calrizo.biz.utils.WifiInfoUtils;
import com.calrizo.config.CalrizoCustomController;
import com.calrizo.config.CalrizoInitConfig;
import com.calrizo.config.CalrizoLocationProvider;

import java.util.List;
import java.util.Locale;

public class PremiumDisplayState {

    private static PremiumDisplayState instance;
    private CalrizoInitConfig config;
    private CalrizoCustomController customController;
    /**
     * Set on the first OAID attempt and never cleared in this class, so fetchRealTimeOaid looks up
     * the OAID at most once per instance.
     */
    private boolean oaidRequested = false;
    private Location location;
    private String oaid;
    /**
     * Controller-supplied OAID; once non-empty it wins over oaid in getOaid and stops
     * fetchRealTimeOaid from running.
     */
    private String customOaid;
    private String vaid;
    private String nativeId;
    private String androidId;
    /**
     * Each loaded flag records that a fetch has already run, whether or not it found anything, so
     * repeated loads skip the system call until the matching reset method clears it.
     */
    private boolean androidIdLoaded = false;
    private String macAddress;
    private boolean macLoaded = false;
    private String imei;
    private boolean imeiLoaded = false;
    private String imsi;
    private boolean imsiLoaded = false;
    private String wifiName;
    private boolean wifiListLoaded = false;
    private long buildTime;
    private String latitude;
    private boolean locationLoaded = false;
    private String longitude;
    private String osVersion;
    private String brand;
    private String model;
    private String country;
    private String deviceType;
    private String totalMemory;
    private WifiInfoUtils.WifiInfo2 wifiInfo;
    private boolean wifiInfoLoaded = false;
    private String networkType;
    /**
     * Timestamps are milliseconds from System.currentTimeMillis and are compared against
     * CACHE_EXPIRATION_TIME; zero means never fetched.
     */
    private long lastNetworkTypeTime;
    private long lastOaidRefreshTime;
    private long lastLocationTime;
    private long lastWifiInfoTime;
    private long lastMacTime;

    /**
     * Ten minutes in milliseconds, that is 600,000.
     */
    private static final long CACHE_EXPIRATION_TIME = 10 * 60 * 1000;
    /**
     * Ten minutes in seconds; refreshOaid divides the elapsed milliseconds by 1000 before
     * comparing.
     */
    private static final long OAID_REFRESH_TIME = 10 * 60;

    /**
     * Lazily creates the single instance, taking the class lock only while it is still null.
     */
    public static PremiumDisplayState getInstance() {
        if (instance == null) {
            synchronized (PremiumDisplayState.class) {
                if (instance == null) {
                    instance = new PremiumDisplayState();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the first entry of the scanned list when Wi-Fi state is allowed and saves it, otherwise
     * the previously saved name. The flag is set before the config check, so a call with no config
     * still counts as loaded until resetWifiListLoaded.
     */
    private void fetchWifiName() {
        if (wifiListLoaded) {
            return;
        }
        wifiListLoaded = true;
        if (getConfig2() == null) {
            return;
        }

        if (getConfig2().isCanUseWifiState()) {
            List<String> wifiList = NetworkUtils.getWifiNameList();
            if (!wifiList.isEmpty()) {
                wifiName = wifiList.get(0);
                DeviceCacheUtils.saveWifiName(wifiName);
            }
        }

        if (TextUtils.isEmpty(wifiName)) {
            String fWifiName = DeviceCacheUtils.getWifiName();
            if (!TextUtils.isEmpty(fWifiName)) {
                wifiName = fWifiName;
            }
        }
    }

    /**
     * Here the flag and timestamp are set only after a config exists, so a call made before the
     * SDK config is ready is retried next time. WifiInfoUtils receives the permission flag itself,
     * and the SSID and BSSID are saved only when non-empty.
     */
    private void fetchWifiInfo() {
        if (wifiInfoLoaded) {
            return;
        }
        CalrizoInitConfig config = CalrizoSDK.getInstance().getConfig();
        if (config == null) {
            return;
        }
        wifiInfoLoaded = true;
        lastWifiInfoTime = System.currentTimeMillis();
        wifiInfo = WifiInfoUtils.getWifiInfo(config.isCanUseWifiState());
        if (wifiInfo != null) {
            if (!TextUtils.isEmpty(wifiInfo.ssid)) {
                DeviceCacheUtils.saveWifiSsid(wifiInfo.ssid);
            }
            if (!TextUtils.isEmpty(wifiInfo.bssid)) {
                DeviceCacheUtils.saveWifiBssid(wifiInfo.bssid);
            }
        }
    }

    public void resetWifiListLoaded() {
        wifiListLoaded = false;
    }

    /**
     * With location allowed and a context, latitude comes from the shared Location; a null
     * location gives "" and nothing is saved. Without location permission the controller's
     * provider supplies it instead. A missing config leaves latitude unchanged.
     */
    private void fetchLatitude(Context context, long currentTime) {
        CalrizoInitConfig config = CalrizoSDK.getInstance().getConfig();
        if (config != null) {
            if (config.isCanUseLocation()) {

                if (context != null) {
                    Location location = fetchLocation(context, currentTime);
                    this.latitude = location != null ? "" + location.getLatitude() : "";
                    if (!TextUtils.isEmpty(latitude)) {
                        DeviceCacheUtils.saveLatitude(latitude);
                    }
                }
            } else {
                //获取自定义的定位经纬度
                if (getCustomController2() != null) {
                    CalrizoLocationProvider calrizoLocation2 = getCustomController2().getCalrizoLocation();
                    if (calrizoLocation2 != null) {
                        this.latitude = String.valueOf(calrizoLocation2.getLatitude());
                    }
                }
            }
        }
    }

    /**
     * Shared by latitude and longitude so that one lookup serves both while locationLoaded is set.
     */
    private Location fetchLocation(Context context, long currentTime) {
        if (locationLoaded) {
            return location;
        }
        locationLoaded = true;
        lastLocationTime = currentTime;

        // A null lookup keeps the previously stored Location, so an older position can still be
        // returned.
        Location loaction2 = LocationUtils.getLocation(context);
        if (loaction2 != null) {
            this.location = loaction2;
        }
        return location;
    }

    public void resetLocationLoaded() {
        locationLoaded = false;
    }

    /**
     * Mirrors fetchLatitude for longitude, reusing the same Location result.
     */
    private void fetchLongitude(Context context, long currentTime) {
        CalrizoInitConfig config = CalrizoSDK.getInstance().getConfig();
        if (config != null) {
            if (config.isCanUseLocation()) {

                if (context != null) {
                    Location location = fetchLocation(context, currentTime);
                    this.longitude = location != null ? ("" + location.getLongitude()) : "";
                    if (!TextUtils.isEmpty(longitude)) {
                        DeviceCacheUtils.saveLongitude(longitude);
                    }
                }
            } else {
                //获取自定义的定位经度
                if (getCustomController2() != null) {
                    CalrizoLocationProvider calrizoLocation2 = getCustomController2().getCalrizoLocation();
                    if (calrizoLocation2 != null) {
                        this.longitude = String.valueOf(calrizoLocation2.getLongitude());
                    }
                }
            }
        }

    }

    public void resetMacLoaded() {
        macLoaded = false;
    }

    public void resetWifiInfoLoaded() {
        wifiInfoLoaded = false;
    }

    /**
     * Runs only when AdManager enables OAID and no custom OAID exists, and only once per instance
     * because of oaidRequested. The cached OAID is taken synchronously first. OaidFetcher then
     * asks for a live value that, on success, is saved and replaces oaid; failures and any
     * throwable are ignored.
     */
    public void fetchRealTimeOaid() {
        if (AdManager.getInstance().isOaidEnabled() && TextUtils.isEmpty(customOaid)) {

            if (oaidRequested) {
                return;
            }
            oaidRequested = true;
            try {
                String oaidT = readSystemOaid();
                if (!TextUtils.isEmpty(oaidT)) {
                    LogUtils.debug("get catch ads oaid success");
                    oaid = oaidT;
                }
                OaidFetcher.fetch(CalrizoSDK.getInstance().getContext(), new OaidCallback() {
                    @Override
                    public void onFailure(Exception e) {
                    }

                    @Override
                    public void onSuccess(String realTimeOAID) {
                        LogUtils.debug("get calrizo real time oaid : " + realTimeOAID);
                        OaidUtils.saveOaid(CalrizoSDK.getInstance().getContext(), realTimeOAID);
                        // Assigned from the callback, so getOaid returns the cached value or ""
                        // until this runs.
                        oaid = realTimeOAID;
                    }
                });
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Returns null while the SDK has no context.
     */
    private String readSystemOaid() {
        String oaidT = null;
        if (CalrizoSDK.getInstance().getContext() != null) {
            oaidT = OaidUtils.getCachedOaid(CalrizoSDK.getInstance().getContext());
        }
        return oaidT;
    }

    /**
     * Caches the SDK config on its first non-null read; while the SDK has none, every call asks
     * again.
     */
    private CalrizoInitConfig getConfig2() {
        if (config == null) {
            this.config = CalrizoSDK.getInstance().getConfig();
        }
        return config;
    }

    /**
     * Exceptions from the config's controller accessor are swallowed, leaving the field null so a
     * later call tries again.
     */
    private CalrizoCustomController getCustomController2() {
        try {
            if (customController == null && getConfig2() != null) {
                this.customController = getConfig2().getCustomController();
            }
        } catch (Exception e) {
        }
        return customController;
    }

    /**
     * Expiry applies only when an earlier fetch produced info; otherwise fetchWifiInfo's flag
     * alone decides. Example: info fetched at t and refreshed at t+11 min has its flag cleared, so
     * a fresh lookup runs.
     */
    public void refreshWifiInfo() {
        long currentTime = System.currentTimeMillis();
        if (wifiInfo != null) {
            long timeDiff = (currentTime - lastWifiInfoTime);
            if (timeDiff > CACHE_EXPIRATION_TIME) {
                resetWifiInfoLoaded();
            }
        }
        fetchWifiInfo();
    }

    /**
     * lastOaidRefreshTime starts at 0, so the first call always proceeds. After that a call
     * proceeds once 600 seconds have passed: 599,999 ms gives 599 s and is skipped. The timestamp
     * is stored before the lookups run.
     */
    public void refreshOaid() {
        long currentTime = System.currentTimeMillis();
        long currentTime2 = currentTime - lastOaidRefreshTime;
        if (currentTime2 / 1000 >= OAID_REFRESH_TIME) {
            this.lastOaidRefreshTime = currentTime;
            logCustomOaid();
            getCustomVaid();
            fetchRealTimeOaid();
        }
    }

    /**
     * Reads the custom OAID from the controller only while none is stored, then logs it; it
     * returns without logging when there is no config or controller.
     */
    public void logCustomOaid() {
        String msg;
        if (!TextUtils.isEmpty(customOaid)) {
            msg = "getCustomOAID : " + customOaid;
        } else {
            if (getConfig2() == null || getCustomController2() == null) {
                return;
            }
            customOaid = getCustomController2().getDevOaid();
            if (TextUtils.isEmpty(customOaid)) {
                msg = "getCustomOAID : is null";
            } else {
                msg = "getCustomOAID : " + customOaid;
            }
        }
        LogUtils.debug(msg);
    }

    /**
     * Stores the controller's VAID in vaid, which getVaid then returns. This method returns the
     * stored VAID only when it was already set before the call; a newly read one is stored and
     * logged while the call returns "".
     */
    public String getCustomVaid() {
        String msg;
        if (!TextUtils.isEmpty(vaid)) {
            msg = "getCustomVAID : " + vaid;
            LogUtils.debug(msg);
            return vaid;
        } else {
            if (getConfig2() == null || getCustomController2() == null) {
                return "";
            }
            vaid = getCustomController2().getDevVaid();
            if (TextUtils.isEmpty(vaid)) {
                msg = "getCustomVAID : is null";
            } else {
                msg = "getCustomVAID : " + vaid;
            }
        }
        LogUtils.debug(msg);
        return "";
    }

    /**
     * Stores and saves the native id only when it is non-empty, so an empty result keeps any
     * earlier value.
     */
    public void fetchNativeId() {
        String id = CalrizoNativeDetiveUtil.getInstance().getDeviceId();
        if (!TextUtils.isEmpty(id)) {
            DeviceCacheUtils.saveNativeId(id);
            this.nativeId = id;
        }
    }

    public void resetAndroidIdLoaded() {
        androidIdLoaded = false;
    }

    public void resetImeiLoaded() {
        imeiLoaded = false;
    }

    public void resetImsiLoaded() {
        imsiLoaded = false;
    }

    /**
     * Returns the cached name when non-empty; otherwise runs the fetch once per loaded flag and
     * returns the field or "".
     */
    public String loadWifiName() {
        if (!TextUtils.isEmpty(wifiName)) {
            return wifiName;
        }
        fetchWifiName();
        return getWifiName();
    }

    /**
     * When the fetch leaves the field null, resolveAndroidId tries the controller.
     */
    public String loadAndroidId(Context context) {
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        fetchAndroidId(context);
        return resolveAndroidId();
    }

    public String loadImei(Context context) {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        fetchImei(context);
        return resolveImei();
    }

    public String loadImsi(Context context) {
        if (!TextUtils.isEmpty(imsi)) {
            return imsi;
        }
        fetchImsi(context);
        return getImsi();
    }

    /**
     * A non-empty latitude is reused for ten minutes from lastLocationTime; after that the shared
     * location flag is cleared and fetchLatitude looks up again. Example: fetched at t, a call at
     * t+5 min returns the cache, and a call at t+10 min+1 ms refetches. An empty latitude always
     * goes through fetchLatitude, though fetchLocation returns its stored Location until reset.
     */
    public String resolveLatitude(Context context) {
        long currentTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(latitude)) {
            if ((currentTime - lastLocationTime) > CACHE_EXPIRATION_TIME) {
                resetLocationLoaded();
            } else {
                return latitude;
            }
        }
        fetchLatitude(context, currentTime);
        return getLatitude();
    }

    /**
     * Shares lastLocationTime and the location flag with resolveLatitude, so after expiry
     * whichever runs first does the lookup and the other reuses it.
     */
    public String resolveLongitude(Context context) {
        long currentTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(longitude)) {
            if ((currentTime - lastLocationTime) > CACHE_EXPIRATION_TIME) {
                resetLocationLoaded();
            } else {
                return longitude;
            }
        }
        fetchLongitude(context, currentTime);
        return getLongitude();
    }

    /**
     * The MAC address has its own timestamp, which fetchMacAddress sets even when no config
     * exists.
     */
    public String resolveMacAddress(Context context) {
        long currentTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(macAddress)) {
            if ((currentTime - lastMacTime) > CACHE_EXPIRATION_TIME) {
                resetMacLoaded();
            } else {
                return macAddress;
            }
        }
        fetchMacAddress(context, currentTime);
        return getMacAddress2();
    }

    /**
     * Refreshes when never read or older than ten minutes; the platform's "unknown" is stored as
     * "".
     */
    public String resolveNetworkType(Context context) {
        long currentTime = System.currentTimeMillis();
        if (null == networkType || (currentTime - lastNetworkTypeTime) > CACHE_EXPIRATION_TIME) {
            this.lastNetworkTypeTime = currentTime;
            String originNt = NetworkUtils.getNetworkType(context);
            networkType = "unknown".equals(originNt) ? "" : originNt;
        }
        return networkType;
    }

    public String resolveNativeId() {
        if (!TextUtils.isEmpty(nativeId)) {
            return nativeId;
        }
        fetchNativeId();
        return getNativeId();
    }

    /**
     * If the field is still null, for example because no config existed, the controller's id is
     * tried before returning "". An empty non-null id is returned as it is.
     */
    public String resolveAndroidId() {
        if (this.androidId == null) {
            if (getCustomController2() != null) {
                String cAndroidId = getCustomController2().getAndroidId();
                if (!TextUtils.isEmpty(cAndroidId)) {
                    this.androidId = cAndroidId;
                    return this.androidId;
                }
            }
            return "";
        }
        return androidId;
    }

    /**
     * The default locale is read once, so later changes to it are not reflected.
     */
    public String getCountry2() {
        if (this.country == null) {
            Locale locale = Locale.getDefault();
            this.country = locale.getCountry();
        }
        return country;
    }

    public String getTotalMemory() {
        if (this.totalMemory == null) {
            this.totalMemory = String.valueOf(HardwareUtils.getTotalMemory());
        }
        return totalMemory;
    }

    /**
     * Same fallback as resolveAndroidId, applied to the IMEI.
     */
    public String resolveImei() {
        if (this.imei == null) {
            if (getCustomController2() != null) {
                String cImei = getCustomController2().getDevImei();
                if (!TextUtils.isEmpty(cImei)) {
                    this.imei = cImei;
                    return imei;
                }
            }
            return "";
        }
        return imei;
    }

    public String getImsi() {
        if (imsi == null) {
            return "";
        }
        return imsi;
    }

    public String getWifiName() {
        if (this.wifiName == null) {
            return "";
        }
        return wifiName;
    }

    /**
     * An empty latitude, including the "" stored when no location was found, falls back to the
     * controller's provider and caches that value.
     */
    public String getLatitude() {
        if (!TextUtils.isEmpty(latitude)) {
            return latitude;
        } else {
            if (CalrizoSDK.getInstance().getConfig() != null) {
                if (getCustomController2() != null) {
                    CalrizoLocationProvider calrizoLocation1 = getCustomController2().getCalrizoLocation();
                    if (calrizoLocation1 != null) {
                        latitude = String.valueOf(calrizoLocation1.getLatitude());
                        return latitude;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same fallback as getLatitude, applied to longitude.
     */
    public String getLongitude() {
        if (!TextUtils.isEmpty(longitude)) {
            return longitude;
        } else {
            if (CalrizoSDK.getInstance().getConfig() != null) {
                if (getCustomController2() != null) {
                    CalrizoLocationProvider calrizoLocation1 = getCustomController2().getCalrizoLocation();
                    if (calrizoLocation1 != null) {
                        longitude = String.valueOf(calrizoLocation1.getLongitude());
                        return longitude;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same fallback as resolveAndroidId, applied to the MAC address.
     */
    public String getMacAddress2() {
        if (macAddress == null) {
            if (getCustomController2() != null) {
                String cMacAddress = getCustomController2().getMacAddress();
                if (!TextUtils.isEmpty(cMacAddress)) {
                    this.macAddress = cMacAddress;
                    return this.macAddress;
                }
            }
            return "";
        }
        return macAddress;
    }

    /**
     * Tries the system value when phone state is allowed, saving it even if empty, then the
     * controller, then the saved copy; a non-empty system value returns at once. The flag is set
     * before the config check, so a call with no config still counts as loaded.
     */
    private void fetchAndroidId(Context context) {
        if (androidIdLoaded) {
            return;
        }
        androidIdLoaded = true;
        if (getConfig2() == null) {
            return;
        }

        if (getConfig2().isCanUsePhoneState()) {
            androidId = TelephonyUtils.getAndroidId(context);
            DeviceCacheUtils.saveAndroidId(androidId);
            if (!TextUtils.isEmpty(androidId)) {
                return;
            }
        }

        if (getCustomController2() != null) {
            String cAndroidId = getCustomController2().getAndroidId();
            if (!TextUtils.isEmpty(cAndroidId)) {
                androidId = cAndroidId;
            }
        }

        if (TextUtils.isEmpty(androidId)) {
            String fAndroidId = DeviceCacheUtils.getAndroidId();
            if (!TextUtils.isEmpty(fAndroidId)) {
                androidId = fAndroidId;
            }
        }
    }

    /**
     * Same order as fetchAndroidId, applied to the IMEI.
     */
    private void fetchImei(Context context) {
        if (imeiLoaded) {
            return;
        }
        imeiLoaded = true;
        if (getConfig2() == null) {
            return;
        }

        if (getConfig2().isCanUsePhoneState()) {
            imei = TelephonyUtils.getImei(context);
            DeviceCacheUtils.saveImei(imei);
            if (!TextUtils.isEmpty(imei)) {
                return;
            }
        }

        if (getCustomController2() != null) {
            String cImei = getCustomController2().getDevImei();
            if (!TextUtils.isEmpty(cImei)) {
                imei = cImei;
            }
        }

        if (TextUtils.isEmpty(imei)) {
            String fWifiName = DeviceCacheUtils.getImei();
            if (!TextUtils.isEmpty(fWifiName)) {
                imei = fWifiName;
            }
        }
    }

    /**
     * There is no controller step here: the system value when allowed, otherwise the saved copy.
     */
    private void fetchImsi(Context context) {
        if (imsiLoaded) {
            return;
        }
        imsiLoaded = true;
        if (getConfig2() == null) {
            return;
        }

        if (getConfig2().isCanUsePhoneState()) {
            imsi = TelephonyUtils.getImsi(context);
            DeviceCacheUtils.saveImsi(imsi);
        }

        if (TextUtils.isEmpty(imsi)) {
            String fWifiName = DeviceCacheUtils.getImsi();
            if (!TextUtils.isEmpty(fWifiName)) {
                imsi = fWifiName;
            }
        }
    }

    /**
     * The timestamp and flag are set before the config check. resolveMacAddress resets only a
     * non-empty value, so an empty result is not retried until resetMacLoaded is called.
     */
    private void fetchMacAddress(Context context, long currentTime) {
        if (macLoaded) {
            return;
        }
        lastMacTime = currentTime;
        macLoaded = true;
        if (getConfig2() == null) {
            return;
        }

        if (getConfig2().isCanUseWifiState()) {
            macAddress = TelephonyUtils.getMacAddress(context);
            DeviceCacheUtils.saveMacAddress(macAddress);
            if (!TextUtils.isEmpty(macAddress)) {
                return;
            }
        }

        if (getCustomController2() != null) {
            String cMacAddress = getCustomController2().getMacAddress();
            if (!TextUtils.isEmpty(cMacAddress)) {
                macAddress = cMacAddress;
            }
        }

        if (TextUtils.isEmpty(macAddress)) {
            String fMacAddress = DeviceCacheUtils.getMacAddress();
            if (!TextUtils.isEmpty(fMacAddress)) {
                macAddress = fMacAddress;
            }
        }
    }

    public String getNativeId() {
        if (TextUtils.isEmpty(this.nativeId)) {
            return "";
        }
        return nativeId;
    }

    /**
     * Build values are cached raw and upper-cased on each call.
     */
    public String getBrand() {
        if (this.brand == null) {
            this.brand = Build.BRAND;
        }
        return brand.toUpperCase();
    }

    public String getModel() {
        if (this.model == null) {
            this.model = Build.MODEL;
        }
        return model.toUpperCase();
    }

    /**
     * Current wall-clock time minus the time since boot gives the boot instant in epoch
     * milliseconds; it shifts if the system clock is changed.
     */
    public long getBootTimeMillis() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        return System.currentTimeMillis() - elapsedRealtime;
    }

    /**
     * Build.TIME is read again on each call until it is positive; zero or negative is not cached.
     */
    public long getBuildTime() {
        if (this.buildTime <= 0) {
            long ti = Build.TIME;
            if (ti > 0) {
                this.buildTime = ti;
            }
        }
        return buildTime;
    }

    public String getOsVersion() {
        if (this.osVersion == null) {
            this.osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    /**
     * Custom OAID first, then the fetched OAID, otherwise "".
     */
    public String getOaid() {
        if (!TextUtils.isEmpty(customOaid)) {
            return customOaid;
        }
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        return "";
    }

    public String getVaid() {
        return !TextUtils.isEmpty(vaid) ? vaid : "";
    }

    /**
     * BSSID stored by fetchWifiInfo; "" until a Wi-Fi info fetch has produced one.
     */
    public String getWifiMacAddress() {
        return wifiInfo != null && !TextUtils.isEmpty(wifiInfo.bssid) ? wifiInfo.bssid : "";
    }

    public String getWifiSsid() {
        return wifiInfo != null && !TextUtils.isEmpty(wifiInfo.ssid) ? this.wifiInfo.ssid : "";
    }

    /**
     * Decided once: a screen size class of large or above gives "PAD", otherwise "PHONE". If the
     * first call passes a null context, null is returned.
     */
    public String getDeviceType(Context context) {
        if (context != null && this.deviceType == null) {
            this.deviceType = "PHONE";
            try {
                if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    this.deviceType = "PAD";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deviceType;
    }
}
