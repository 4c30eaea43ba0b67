// Stand-in for the LINE SDK's LineAuthenticationParams (com.linecorp.linesdk:linesdk): the stand-in login needs none of its values.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.List;
import java.util.Locale;

public class LineAuthenticationParams {
    public static final class Builder {
        public Builder scopes(List<Scope> scopes) { return this; }

        public Builder nonce(String nonce) { return this; }

        public Builder uiLocale(Locale locale) { return this; }

        public LineAuthenticationParams build() { return new LineAuthenticationParams(); }
    }
}
