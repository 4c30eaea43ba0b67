/*
 * One ad network adapter: it loads ads by type, frequency and placement, fills a banner container
 * and shows videos.
 */
package com.a.q.aq.interfaces;

import android.view.ViewGroup;

/** One ad network's adapter. */
public interface IACd {

    void loadAd(int type, int frequency, String placementId);

    void loadAdBanner(ViewGroup container);

    void loadAcdDirectly();

    void showVideo(String placementId);
}
