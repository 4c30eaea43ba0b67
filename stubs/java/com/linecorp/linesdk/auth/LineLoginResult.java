// Stand-in for the LINE SDK's LineLoginResult (com.linecorp.linesdk:linesdk).
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

/**
 * Holds only a profile and a credential, unlike the LINE SDK's class, which also reports a
 * response code and error data.
 */
public class LineLoginResult {
    private final LineProfile profile;
    private final LineCredential credential;

    public LineLoginResult(LineProfile profile, LineCredential credential) {
        this.profile = profile;
        this.credential = credential;
    }

    public LineProfile getLineProfile() { return profile; }

    public LineCredential getLineCredential() { return credential; }
}
