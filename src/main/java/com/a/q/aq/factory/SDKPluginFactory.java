package com.a.q.aq.factory;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.a.q.aq.domain.AQSDKParams;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.SDKUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the SDK parameters (assets/aq_sdk_config.properties) and the plugin classes
 * (assets/aq_plugin_config.properties, "type=class name"), and creates the plugins. A plugin class
 * has a public constructor taking the game Activity.
 */
public class SDKPluginFactory {

    private static final String TAG = SDKPluginFactory.class.getSimpleName();
    private static final String CONFIG_FILE = "aq_sdk_config.properties";
    private static final String PLUGIN_FILE = "aq_plugin_config.properties";
    private static SDKPluginFactory instance;
    private final Map<Integer, String> supportedPlugins = new HashMap<>();

    private SDKPluginFactory() {
    }

    public static SDKPluginFactory getInstance() {
        if (instance == null) {
            instance = new SDKPluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        supportedPlugins.clear();
        Map<String, String> plugins = SDKUtils.getAssetPropConfig(context, PLUGIN_FILE);
        if (plugins != null) {
            for (Map.Entry<String, String> entry : plugins.entrySet()) {
                supportedPlugins.put(Integer.parseInt(entry.getKey()), entry.getValue());
            }
        }
    }

    /**
     * null when there is no Context to read the assets with.
     */
    public AQSDKParams getSdkParams(Context context) {
        if (context == null) {
            context = AQSDK.getInstance().getApplication();
        }
        return context == null ? null : new AQSDKParams(SDKUtils.getAssetPropConfig(context, CONFIG_FILE));
    }

    /**
     * The application's meta-data, or null when it has none.
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isSupportPlugin(int type) {
        return supportedPlugins.containsKey(type);
    }

    /**
     * The configured plugin of the type, made with the game Activity; null when none is configured
     * or it cannot be made.
     */
    public Object initPlugin(int type) {
        String className = supportedPlugins.get(type);
        if (className == null) {
            AQLogUtil.iT(TAG, "no plugin of type " + type);
            return null;
        }
        return loadObject(className, AQSDK.getInstance().getContext());
    }

    public Object loadObject(String className, Activity activity) {
        try {
            return Class.forName(className).getDeclaredConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            AQLogUtil.iT(TAG, "cannot load " + className + ": " + e);
            return null;
        }
    }
}
