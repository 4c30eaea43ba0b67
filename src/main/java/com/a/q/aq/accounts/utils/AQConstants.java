package com.a.q.aq.accounts.utils;

public class AQConstants {
    /** Sent after a game account or an email is bound; the user center refreshes on it. */
    public static final String RECEIVER_BIND_EMAIL = "com.game.android.bind.game";
    public static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /** The request codes the sign-in SDKs use for their activities. */
    public static final int FB_REQUEST_CODE = 64206;
    public static final int TT_REQUEST_CODE = 140;
    /** Our own code for the Google sign-in activity; 10001 is already the game's other channel. */
    public static final int GG_REQUEST_CODE = 9001;
    public static final int VK_REQUEST_CODE = 282;
    public static final int LINE_REQUEST_CODE = 1;
}
