/*
 * Carries the result of SDK initialization: a flag read through isSDKExit and an optional
 * extension string. Both fields are mutable, and the no-argument constructor leaves them false and
 * null.
 */
package com.a.q.aq.domain;

public class AQInitResult {

    private boolean isSdkExit;
    private String extension;

    public AQInitResult() {
    }

    public AQInitResult(boolean isSdkExit) {
        this.isSdkExit = isSdkExit;
    }

    public AQInitResult(boolean isSdkExit, String extension) {
        this.isSdkExit = isSdkExit;
        this.extension = extension;
    }

    public boolean isSDKExit() {
        return isSdkExit;
    }

    public void setSDKExit(boolean isSdkExit) {
        this.isSdkExit = isSdkExit;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
