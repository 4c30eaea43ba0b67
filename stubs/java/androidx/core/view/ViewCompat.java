// Stand-in for AndroidX Core's ViewCompat (androidx.core:core): sets the listener through the platform's View.setOnApplyWindowInsetsListener.
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    public static void setOnApplyWindowInsetsListener(View v, OnApplyWindowInsetsListener l) {
        v.setOnApplyWindowInsetsListener((view, w) -> l.onApplyWindowInsets(view, new WindowInsetsCompat(w)).insets);
    }
}
