/*
 * Collects key-value parameters for an API request and turns them into a JSON string, with URL,
 * app id, channel id and action kept in separate fields.
 */
package com.a.q.aq.domain;

import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQDeviceUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class AQRequestBean
{
    public HashMap<String, Object> paramMaps;
    protected String apiUrl;
    protected int appId;
    protected int channelId;
    protected int action;
    
    /**
     * Reads the app id, channel and language from the AQSDK singleton, so that SDK and its
     * application must be ready before any request is built; every new map starts with v and lg.
     */
    public AQRequestBean()
    {
        paramMaps = new HashMap<>();
        appId = AQSDK.getInstance().getSDKAppID();
        channelId = AQSDK.getInstance().getCurrChannel();
        paramMaps.put("v", "1");
        paramMaps.put("lg", AQDeviceUtil.getlanCountry(AQSDK.getInstance().getApplication()));
        
    }
    
    /**
     * A repeated key replaces its earlier value, including v and lg.
     */
    public void addParam(String key, Object obj)
    {
        paramMaps.put(key, obj);
        
    }
    
    public Object getParam(String key)
    {
        return paramMaps.get(key);
    }
    
    public String getApiUrl()
    {
        return apiUrl;
    }
    
    public void setApiUrl(String apiUrl)
    {
        this.apiUrl = apiUrl;
    }
    
    
    public int getSdkAppId()
    {
        return appId;
    }
    
    public void setSdkAppId(int sdkAppId)
    {
        this.appId = sdkAppId;
    }
    
    public int getChannelId()
    {
        return channelId;
    }
    
    public void setChannelId(int channelId)
    {
        this.channelId = channelId;
    }
    
    
    public int getAction()
    {
        return action;
    }
    
    public void setAction(int action)
    {
        this.action = action;
    }
    
    /**
     * Only paramMaps is serialized; apiUrl, appId, channelId and action appear in the JSON only if
     * they were also added with addParam.
     */
    public String toJson()
    {
        return new JSONObject(paramMaps).toString();
    }
}
