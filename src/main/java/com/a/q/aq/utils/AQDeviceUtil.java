/*
 * Static helpers that read device, package, network, locale and memory facts from Android system
 * services, Build fields and /proc files, returning them as strings, ints or booleans. The methods
 * hold no state and do not depend on each other; each queries what it needs per call. Many
 * failures fall back to a default such as "unknown", "", 0, false or null instead of throwing.
 */
package com.a.q.aq.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AQDeviceUtil {
    private final static String TAG = AQDeviceUtil.class.getSimpleName();

    /**
     * 没有网络
     */
    public final static String NETWORN_NONE = "No_Network";

    /**
     * WIFI
     */
    public final static String NETWORN_WIFI = "WIFI";

    /**
     * 4G
     */
    public final static String NETWORN_4G = "4G";

    /**
     * 3G
     */
    public final static String NETWORN_3G = "3G";

    /**
     * 2G
     */
    public final static String NETWORN_2G = "2G";

    /**
     * 移动
     */
    public final static String NETWORN_MOBILE = "Mobie";


    /**
     * 获得安卓的版本号
     */
    public static int getAndroidVersion(){
        return Build.VERSION.SDK_INT;
    }

    /**
     * 检查设备是否安装指定的app
     * @param mContext
     * @param packageName
     * @return
     */
    public static boolean checkApkExist(Context mContext, String packageName) {
        // Null or empty names short-circuit to false before the PackageManager is asked.
        if (TextUtils.isEmpty(packageName)) return false;

        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package; the catch leaves
            // packageInfo null, which becomes false below.
            packageInfo = mContext.getPackageManager().getPackageInfo(packageName,
                    0);

            AQLogUtil.iT(packageName, "packageName =" + packageInfo.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断当前进程是否是主进程
     * @param context
     * @return
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = null;
        int myPid = android.os.Process.myPid();
        // Scans the running processes for the one with this pid; no match leaves the name null,
        // and the method then returns false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid) {
                mainProcessName = info.processName;
            }
        }
        // By default the main process is named after the package while other processes get a
        // different name, so equality marks the main one.
        if (context.getPackageName().equals(mainProcessName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设备的型号
     * @return
     */
    public static String getMobileModel(){
        String model = android.os.Build.MODEL;
        // Blank or whitespace-only models are also reported as "unknow".
        if(model == null || "".equals(model.trim())){
            model = "unknow";
        }
        return model;
    }

    /**
     * OS版本名称(6.0)
     * @return
     */
    public static String getMobileOs(){
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * OS版本名称号(Android23)
     * @return
     */
    public static String getMobileOsLevel(){
        // Gives the API level rather than the release string, e.g. SDK_INT 23 gives "Android23".
        return "Android" + android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 获取设备AndroidId
     * @param context
     * @return  设备AndroidId
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty or missing id comes back as "unknown" rather than as an empty string.
        if (TextUtils.isEmpty(androidId)) {
            return "unknown";
        }
        return androidId;
    }

    /**
     * 获取网络类型
     * @param context
     * @return 如 wifi" "mobile"...
     */
    public static String getNetType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives a null info and the "unknown" result; otherwise the platform
        // type name, such as "WIFI" or "MOBILE", is returned as is.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            return info.getTypeName();
        }
        return "unknown";
    }

    /**
     * @return No_Network、WIFI、4G、3G、2G、Mobie
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return AQDeviceUtil.NETWORN_NONE;
        }
        NetworkInfo info = connManager.getActiveNetworkInfo();
        // With no active or available connection the method ends here, so the Wi-Fi and mobile
        // probes below only run when some network is up.
        if (info == null || !info.isAvailable()) {
            return AQDeviceUtil.NETWORN_NONE;
        }
        // Wi-Fi is checked first, so a device with both Wi-Fi and mobile up reports "WIFI";
        // CONNECTING counts the same as CONNECTED.
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            NetworkInfo.State state = networkInfo.getState();
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return AQDeviceUtil.NETWORN_WIFI;
            }
        }
        NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null) {
            NetworkInfo.State mobileState = mobileInfo.getState();
            // The subtype name is read before the switch so the default branch can match by name.
            String subtypeName = mobileInfo.getSubtypeName();
            if (mobileState != null && (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING)) {
                // The generation comes from the active network's subtype, not from mobileInfo's,
                // e.g. an active LTE link gives "4G" and HSPA gives "3G".
                switch (info.getSubtype()) {
                    // 2G:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return AQDeviceUtil.NETWORN_2G;

                    // 3G:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return AQDeviceUtil.NETWORN_3G;

                    // 4G:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return AQDeviceUtil.NETWORN_4G;

                    default:
                        // Subtypes not listed above fall back to the subtype name: "WCDMA" in any
                        // letter case gives "3G", and any other name gives "Mobie".
                        if ("TD-SCDMA".equalsIgnoreCase(subtypeName)
                                || "WCDMA".equalsIgnoreCase(subtypeName)
                                || "CDMA2000".equalsIgnoreCase(subtypeName)) {
                            return AQDeviceUtil.NETWORN_3G;
                        } else {
                            return AQDeviceUtil.NETWORN_MOBILE;
                        }
                }
            }
        }
        // Reached when a network is active but neither Wi-Fi nor mobile is connected or
        // connecting, e.g. Ethernet, which is then reported as "No_Network".
        return AQDeviceUtil.NETWORN_NONE;
    }

    /**
     * 获取版本名称
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        String pkgName = context.getPackageName();
        // Starts empty so that any lookup failure, caught below, yields "" rather than null.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(
                    pkgName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, "CarriersUtil getVersion() NameNotFoundException:", e);
        } catch (Throwable t) {
            Log.i(TAG, "CarriersUtil getVersion() Throwable:", t);
        }
        return version;
    }

    /**
     * 获取应用名
     *
     * @param context
     * @return
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            packageManager.getApplicationLabel(applicationInfo).toString();
            // Any failure here is caught and gives null.
            return packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "Exception=" + e.toString());
            return null;
        }

    }

    /**
     * 获取版本号
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        String pkgName = context.getPackageName();
        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    pkgName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, "CarriersUtil getVersionCode() NameNotFoundException:", e);
        } catch (Throwable t) {
            Log.i(TAG, "CarriersUtil getVersionCode() Throwable:", t);
        }
        return versionCode;
    }

    /**
     * 获取当前设备的语言国家简写 zh_cn
     * @return
     */
    public static String getlanCountry(Context context){
        String systemLang = "en";
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale != null) {
            // Joins language and country with "_", e.g. a Chinese-in-China locale gives "zh_CN"
            // and a locale with no country gives "en_". "en" is used only when the locale is null.
            systemLang = locale.getLanguage() + "_" + locale.getCountry();
        }
        return systemLang;
    }

    /**
     * 获取当前设备的语言简写
     * @return
     */
    public static String getLanguage(Context context){
        String language = "en";
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale != null) {
            // Only the language code, e.g. "zh" for a zh_CN locale.
            language = locale.getLanguage();
        }
        return language;
    }

    /**
     * 检测是否有网络
     * @param context
     * @return
     */
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Tests availability only, not whether data actually flows; the false branch also writes a
        // log line.
        if (networkInfo != null && networkInfo.isAvailable()) {
            return true;
        } else {
            AQLogUtil.i(TAG, "PostHttpAsyncTask.doInBackground() No network connection");
            return false;
        }
    }

    /**
     * 获取当前应用已占用内存
     * @param context
     * @return XXMb
     */
    public static String getCurrAppUsageMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        DecimalFormat df = new DecimalFormat("#.##");
        Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
        // The four dirty counts are in kilobytes; native and Dalvik, private and shared, are
        // summed into one total for this process.
        double total = memoryInfo[0].nativePrivateDirty + memoryInfo[0].nativeSharedDirty
                + memoryInfo[0].dalvikPrivateDirty + memoryInfo[0].dalvikSharedDirty;
        // Divides kilobytes by 1024 into megabytes with at most two decimals, e.g. 51712 kB gives
        // "50.5M".
        return df.format(total / 1024) + "M";
    }

    /**
     * 获取总共的内存
     * @param context
     * @return
     */
    public static String getTotalMemory(Context context) {
        String path = "/proc/meminfo";
        String line = "";
        String[] arrayOfString;
        long initial_memory = 0;

        try {
            FileReader localFileReader = new FileReader(path);
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            line = localBufferedReader.readLine();
            // The first line looks like "MemTotal:  3882000 kB", so token 1 is the size in kB and
            // multiplying by 1024 gives bytes.
            arrayOfString = line.split("\\s+");
            initial_memory = Long.valueOf(arrayOfString[1]) * 1024;
            localBufferedReader.close();

        } catch (IOException e) {
            // On a read failure initial_memory stays 0 and the formatted result shows zero bytes.
            AQLogUtil.e(TAG, e.getMessage());
        }
        // formatFileSize picks the unit from the byte count and formats it for the Context's
        // locale.
        return Formatter.formatFileSize(context, initial_memory);
    }

    /**
     * 获取剩余多少内存
     * @param context
     * @return
     */
    public static String getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes and covers the whole system, not just this app.
        return Formatter.formatFileSize(context, mi.availMem);// 将获取的内存大小规格化
    }

    /**
     * 获取CPU信息
     * @return
     */
    public static String getCpuInfo(){
        String path = "/proc/cpuinfo";
        String line="";
        String[] cpuInfo={"",""};
        try{
            FileReader fr=new FileReader(path);
            BufferedReader localBufferedReader=new BufferedReader(fr,8192);
            line=localBufferedReader.readLine();
            // The line is split on whitespace, and the tokens from index 2 on, after the field
            // name and ":", are joined with "_". For example "Processor : ARMv7 rev 3" gives
            // "ARMv7_rev_3_", with a trailing underscore.
            String[] arrayOfString=line.split("\\s+");
            StringBuilder sb = new StringBuilder();
            for (int i=2; i<arrayOfString.length; i++){
                sb.append(arrayOfString[i] + "_");
            }
            cpuInfo[0]=sb.toString();

            line=localBufferedReader.readLine();
            arrayOfString=line.split("\\s+");
            cpuInfo[1]+=arrayOfString[2];
            localBufferedReader.close();
        }catch (IOException e) {
            // An IOException before the first line is parsed leaves the result as "".
            AQLogUtil.e(TAG, e.getMessage());
        }
        return cpuInfo[0];
    }

    /**
     * 获取gpu信息
     * @return
     */
    public static String getGpuInfo(){
        return "";
    }

    /**
     * 屏幕分辨率
     * @param context
     * @return 如：1280 * 720
     */
    public static String getResolution(Context context){
        WindowManager wm = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE);
        // Joins the default display's width and height with "*" and no spaces, e.g. "720*1280".
        return wm.getDefaultDisplay().getWidth() + "*" + wm.getDefaultDisplay().getHeight();
    }

    /**
     * 其它应用
     * @param context
     */
    public static String getOtherApps(Context context){
        List<PackageInfo> packInfos= context.getPackageManager().getInstalledPackages(0);
        JSONObject jsonObject = new JSONObject();
        // Keys run app1, app2 and so on over non-system packages, in the order the PackageManager
        // lists them; index grows only after a successful put, so the keys have no gaps.
        int index = 1;
        for(int i=0;i<packInfos.size();i++) {
            PackageInfo pInfo=packInfos.get(i);
            if((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) { //不是系统应用
                try {
                    jsonObject.put(("app" + index), pInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
                    index++;
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
        // With no non-system package the result is "{}".
        return jsonObject.toString();
    }

}
