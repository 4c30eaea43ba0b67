/*
 * Base ad adapter that keeps the ad type from loadAd and passes ad lifecycle events to an optional
 * listener. Subclasses call the protected on* helpers when their ad network reports a load, show,
 * close, completion or skip. Each helper adds the stored type to the event. The other entry points
 * do nothing here, and isReady reports true for any placement.
 */
package com.a.q.aq.adapter;

import android.view.ViewGroup;

import com.a.q.aq.interfaces.IACd;
import com.a.q.aq.interfaces.IACdAQSDKListener;

public class AQACdAdapter implements IACd {

    /**
     * Holds the type from the latest loadAd call. Before any load it is 0, so callbacks fired
     * earlier carry type 0.
     */
    private int adType ;
    private IACdAQSDKListener acdListener;

    @Override
    public void loadAd(int type, int frequency, String placementId) {
        adType = type;
    }

    @Override
    public void loadAdBanner(ViewGroup container) {

    }

    @Override
    public void loadAcdDirectly() {

    }

    public boolean isReady(String placementId) {
        return true;
    }

    @Override
    public void showVideo(String placementId) {

    }

    public IACdAQSDKListener getAcdListener() {
        return acdListener;
    }

    public void setAcdListener(IACdAQSDKListener acdListener) {
        this.acdListener = acdListener;
    }

    protected void onAcdLoadSuccess(String placementId) {
        // Every forwarding helper drops the event when no listener has been set.
        if(acdListener !=null)acdListener.onLoadSuccess(adType ,placementId);
    }

    protected void onAcdLoadFail(String errorCode ,String errorMsg) {
        if(acdListener !=null)acdListener.onLoadFail(adType ,errorCode ,errorMsg);
    }

    /** 展示视频回调 */
    protected void onAcdStartPlay(String placementId) {
        if(acdListener !=null)acdListener.onShowAd(adType ,placementId);
    }

    /** 视频关闭 */
    protected void onAcdClose(String placementId) {
        if(acdListener !=null)acdListener.onCloseAd(adType ,placementId);
    }

    /** 视频播放完成 */
    protected void onAcdComplete(String placementId) {
        if(acdListener !=null)acdListener.onCompleteAd(adType ,placementId);
    }

    /** 视频跳过 */
    protected void onAcdSkippedVideo(String placementId) {
        if(acdListener !=null)acdListener.onSkippedVideo(adType ,placementId);
    }

}
