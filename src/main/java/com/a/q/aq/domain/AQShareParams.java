/*
 * Holds what the game wants shared. AQSystemShare puts the title in the subject and chooser title,
 * and joins content and link into the text.
 */
package com.a.q.aq.domain;

public class AQShareParams {

    private String title;
    private String content;
    /**
     * AQSystemShare writes these bytes to a cache file only when they are non-null and non-empty.
     */
    private byte[] imageByte;
    private String contentUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public byte[] getImageByte() {
        return imageByte;
    }

    public void setImageByte(byte[] imageByte) {
        this.imageByte = imageByte;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
