/*
 * Wraps a string-to-string map of SDK configuration and parses values into numeric and boolean
 * types on demand. Each typed getter falls back to a fixed value when the key is missing. The two
 * static helpers read through the AQSDK singleton rather than through any instance.
 */
package com.a.q.aq.domain;

import com.a.q.aq.constants.Constants;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQLogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AQSDKParams {
    private static final String TAG = AQSDKParams.class.getSimpleName();

    private Map<String, String> configs;

    public AQSDKParams() {
        configs = new HashMap<String, String>();
    }

    /**
     * Copies each entry of the given map; a null map leaves the instance empty.
     */
    public AQSDKParams(Map<String, String> map) {
        this();
        if (map != null) {
            Set<String> kSet = map.keySet();
            for (String k : kSet) {
                put(k, map.get(k));
            }
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }


    public String getString(String key) {
        if (configs.containsKey(key)) {
            return configs.get(key);
        }
        return null;
    }

    /**
     * A missing key yields Integer.MIN_VALUE; a present but non-integer value, for example "1.5",
     * makes parseInt throw NumberFormatException.
     */
    public int getInt(String key) {
        String str = getString(key);
        return str == null ? Integer.MIN_VALUE : Integer.parseInt(str);
    }

    public Float getFloat(String key) {
        String str = getString(key);
        return str == null ? null : Float.parseFloat(str);
    }

    /**
     * A missing key gives Double.MIN_VALUE, the smallest positive double, unlike the negative
     * fallbacks of the int, long, short and byte getters.
     */
    public Double getDouble(String key) {
        String str = getString(key);
        return str == null ? Double.MIN_VALUE : Double.parseDouble(str);
    }

    public Long getLong(String key) {
        String str = getString(key);
        return str == null ? Long.MIN_VALUE : Long.parseLong(str);
    }

    /**
     * A missing key gives false; parseBoolean returns true only for "true" in any letter case, so
     * "1" or "yes" read as false.
     */
    public Boolean getBoolean(String key) {
        String str = getString(key);
        return str == null ? false : Boolean.parseBoolean(str);
    }

    public Short getShort(String key) {
        String str = getString(key);
        return str == null ? Short.MIN_VALUE : Short.parseShort(str);
    }

    /**
     * Values outside -128..127, such as "200", make parseByte throw; a missing key gives -128.
     */
    public Byte getByte(String key) {
        String str = getString(key);
        return str == null ? Byte.MIN_VALUE : Byte.parseByte(str);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Set<String> sets = configs.keySet();

        for (String key : sets) {
            sb.append(key).append("=").append(configs.get(key)).append("\n");
        }

        return sb.toString();
    }

    public static int isTest() {
        int config = AQSDK.getInstance().getIntConfig(Constants.IS_TEST);
        AQLogUtil.iT(TAG, "isDebug == " + config);
        return config;
    }

    public static int isCpDebug() {
        int config = AQSDK.getInstance().getIntConfig(Constants.IS_CP_DEBUG);
        AQLogUtil.iT(TAG, "isCpDebug == " + config);
        return config;
    }

}
