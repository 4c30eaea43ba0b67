/*
 * Receives each ad's lifecycle: load success or failure, then show, complete, skip and close.
 * Every call names the ad type and the placement id.
 */
package com.a.q.aq.interfaces;

public interface IACdAQSDKListener {

    void onLoadSuccess(int type, String placeId);

    void onLoadFail(int type, String placeId, String errMsg);

    void onShowAd(int type, String placeId);

    void onCompleteAd(int type, String placeId);

    void onSkippedVideo(int type, String placeId);

    void onCloseAd(int type, String placeId);
}
