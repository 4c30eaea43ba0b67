/*
 * Told when the web activities page opens and when it closes.
 */
package com.a.q.aq.interfaces;

public interface IWebActivitiesListener {

    void onOpenAct();

    void onCloseAct();
}
