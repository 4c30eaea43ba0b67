/*
 * Stand-in for an ad network SDK with its adapter: a video loads at once; showing it reports the
 * start at once, then completion and close after a short play time on the main looper.
 */
package adnetwork;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.a.q.aq.adapter.AQACdAdapter;
import com.a.q.aq.domain.ACDBean;

public class StandInAdAdapter extends AQACdAdapter {

    private static final long PLAY_MS = 300;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public StandInAdAdapter(Activity activity, ACDBean bean) {
    }

    @Override
    public void loadAd(int type, int frequency, String placementId) {
        super.loadAd(type, frequency, placementId);
        loaded = true;
        onAcdLoadSuccess(placementId);
    }

    @Override
    public boolean isReady(String placementId) {
        return loaded;
    }

    @Override
    public void showVideo(final String placementId) {
        if (!loaded) {
            return;
        }
        loaded = false;
        onAcdStartPlay(placementId);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onAcdComplete(placementId);
                onAcdClose(placementId);
            }
        }, PLAY_MS);
    }
}
