// Stand-in for AndroidX Core's WindowInsetsCompat (androidx.core:core): wraps the platform WindowInsets.
package androidx.core.view;

import android.view.WindowInsets;

public class WindowInsetsCompat {
    final WindowInsets insets;

    WindowInsetsCompat(WindowInsets insets) { this.insets = insets; }

    public WindowInsetsCompat consumeSystemWindowInsets() { return new WindowInsetsCompat(insets.consumeSystemWindowInsets()); }
}
