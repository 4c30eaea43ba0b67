package com.a.q.aq.accounts.domain;

/**
 * The creator code part of a reply (ResponseResult.data).
 */
public class CreatorCodeData {

    /** The bound code; empty when none is bound. */
    public String creatorCode;
    /** 1 when a code is bound. */
    public int bindStatus;
    /** 1 when popupMessage is to be shown. */
    public int showPopup;
    public String popupMessage;
    public String ruleMessage;

    public boolean bound() {
        return bindStatus == 1;
    }

    public boolean needShowPopup() {
        return showPopup == 1;
    }
}
