// Stand-in for the Facebook Android SDK's CallbackManager (com.facebook.android:facebook-core): login results reach the callback directly (see LoginManager), so no activity result is handled here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() { return (r, c, d) -> false; }
    }
}
