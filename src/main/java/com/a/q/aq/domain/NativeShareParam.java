/*
 * Holds one text value for a native share.
 */
package com.a.q.aq.domain;

public class NativeShareParam {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
