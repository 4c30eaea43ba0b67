// Stand-in for the Facebook Android SDK's GameRequestContent (com.facebook.android:facebook-share): the message of a game request.
package com.facebook.share.model;

public final class GameRequestContent {
    private final String message;

    private GameRequestContent(String message) { this.message = message; }

    public String getMessage() { return message; }

    public static class Builder {
        private String message;

        public Builder setMessage(String message) { this.message = message; return this; }

        public GameRequestContent build() { return new GameRequestContent(message); }
    }
}
