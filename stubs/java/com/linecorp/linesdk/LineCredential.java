// Stand-in for the LINE SDK's LineCredential (com.linecorp.linesdk:linesdk).
package com.linecorp.linesdk;

public class LineCredential {
    private final LineAccessToken token;

    public LineCredential(LineAccessToken token) { this.token = token; }

    public LineAccessToken getAccessToken() { return token; }
}
