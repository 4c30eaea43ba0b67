/*
 * Builds an ACTION_SEND intent from AQShareParams and starts the system chooser for a result. The
 * constructor registers a callback with AQSDK that watches for the share request code and reports
 * to AQShare. The sharing flag links the two. share sets it before starting the chooser, and the
 * callback acts only while it is set, then clears it, so each share is reported at most once.
 */
package com.a.q.aq.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.a.q.aq.adapter.ActivityCallbackAdapter;
import com.a.q.aq.constants.Constants;
import com.a.q.aq.domain.AQShareParams;
import com.a.q.aq.interfaces.IShare;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.plugins.AQShare;
import com.a.q.aq.utils.AQLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The share plugin (type 4): shares the title, text, link and picture through Android's share
 * sheet; RESULT_OK is reported as success, any other result as fail.
 */
public class AQSystemShare implements IShare {

    private static final String TAG = AQSystemShare.class.getSimpleName();
    private final Activity activity;
    /**
     * True from share until the matching result arrives; a result seen while it is false is
     * dropped.
     */
    private boolean sharing;

    public AQSystemShare(Activity activity) {
        this.activity = activity;
        AQSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Results with other request codes belong to other callers and are not touched
                // here.
                if (requestCode != Constants.REQUEST_CODE_SHARE_NATIVE || !sharing) {
                    return;
                }
                sharing = false;
                if (resultCode == Activity.RESULT_OK) {
                    AQShare.getInstance().onShareSuccess();
                } else {
                    AQShare.getInstance().onShareFail();
                }
            }
        });
    }

    @Override
    public void share(AQShareParams params, AQShare.ShareCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        String link = params.getContentUrl();
        // With a link, the text is the content, a newline and the link: content "Play" and link
        // "x" give "Play\nx".
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(link) ? params.getContent() : params.getContent() + "\n" + link);
        byte[] image = params.getImageByte();
        if (image != null && image.length > 0) {
            // The file name is fixed in the cache dir, so each share overwrites the previous
            // picture.
            File file = new File(activity.getCacheDir(), "aq_share_image.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(image);
                intent.putExtra(Intent.EXTRA_STREAM, ShareImageProvider.uriFor(file, activity.getPackageName()));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");
            } catch (IOException e) {
                // A failed write still shares the text, and the type stays text/plain.
                AQLogUtil.iT(TAG, "image not shared: " + e);
            }
        }
        // Set before the chooser starts, so the callback accepts the result that follows.
        sharing = true;
        activity.startActivityForResult(Intent.createChooser(intent, params.getTitle()), Constants.REQUEST_CODE_SHARE_NATIVE);
    }
}
