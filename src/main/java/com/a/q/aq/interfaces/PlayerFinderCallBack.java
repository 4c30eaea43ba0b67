package com.a.q.aq.interfaces;

/**
 * Handed on to FBUtil.setPlayerFinderCallback; no member is called.
 */
public interface PlayerFinderCallBack {
}
