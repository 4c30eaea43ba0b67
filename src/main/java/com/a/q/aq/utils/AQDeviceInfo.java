/*
 * Gives lazily cached device and app facts, mostly by delegating to AQDeviceUtil and, where a
 * Context is needed, using the Application held by the AQSDK singleton. Each getter fills its
 * static field on the first successful call and returns the cached value after that. When the
 * Application is not yet set, a getter returns "unknow" (or 0) without caching, so a later call
 * tries again. The network type is the one value read fresh on every call.
 */
package com.a.q.aq.utils;

import android.app.Application;
import android.provider.Settings;

import com.a.q.aq.plugins.AQSDK;

public class AQDeviceInfo {
    private static String android_id;
    private static String version_name;
    private static int version_code;
    private static String phone_model;
    private static String os_version;
    private static String os_version_name;
    private static String lang;
    private static String cpu_info;
    private static String sign_md5;

    /**
     * Returned when the Application is missing. It is spelled differently from the "unknown" that
     * AQDeviceUtil returns, so callers checking for an unknown value must allow both spellings.
     */
    private static String UNKNOW = "unknow";
    public static String getAndroidId(){
        if(android_id == null){
            Application application = AQSDK.getInstance().getApplication();
            if(application == null){
                return UNKNOW;
            }
            // If Settings returns null the field stays null and the lookup repeats on the next
            // call.
            android_id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return android_id;
    }

    public static String getNetType(){
        // Read on every call, since the connection can change.
        Application application = AQSDK.getInstance().getApplication();
        if(application == null){
            return UNKNOW;
        }
        return AQDeviceUtil.getNetType(application);
    }

    public static String getVersionName(){
        if(version_name == null){
            Application application = AQSDK.getInstance().getApplication();
            if(application == null){
                return UNKNOW;
            }
            // AQDeviceUtil returns "" when the package lookup fails, and since "" is not null that
            // empty name stays cached for the life of the process.
            version_name = AQDeviceUtil.getVersionName(application);
        }
        return version_name;
    }

    public static int getVersionCode(){
        // Zero doubles as "not loaded", so a failed lookup, which yields 0, is retried on every
        // call.
        if(version_code == 0){
            Application application = AQSDK.getInstance().getApplication();
            if(application == null){
                return 0;
            }
            version_code = AQDeviceUtil.getVersionCode(application);
        }
        return version_code;
    }

    public static String getPhoneModel(){
        if(phone_model == null){
            phone_model = AQDeviceUtil.getMobileModel();
        }
        return phone_model;
    }

    public static String getOsVersion(){
        if(os_version == null){
            os_version = AQDeviceUtil.getMobileOsLevel();
        }
        return os_version;
    }

    public static String getOsVersionName(){
        if(os_version_name == null){
            os_version_name = AQDeviceUtil.getMobileOs();
        }
        return os_version_name;
    }

    public static String getLang(){
        if(lang == null){
            Application application = AQSDK.getInstance().getApplication();
            if(application == null){
                return UNKNOW;
            }
            lang = AQDeviceUtil.getlanCountry(application);
        }
        return lang;
    }

    public static String getCpuInfo(){
        if(cpu_info == null){
            cpu_info = AQDeviceUtil.getCpuInfo();
        }
        return cpu_info;
    }

}
