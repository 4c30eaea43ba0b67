// Stand-in for the LINE SDK's LoginDelegate (com.linecorp.linesdk:linesdk): LoginButton delivers its result itself, so no activity result is handled here.
package com.linecorp.linesdk;

import android.content.Intent;

public interface LoginDelegate {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        public static LoginDelegate create() { return (r, c, d) -> false; }
    }
}
