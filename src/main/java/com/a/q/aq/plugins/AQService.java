/*
 * Wraps an optional service plugin that the plugin factory loads by class name. Each public call
 * logs and does nothing, or returns false, when no plugin was loaded, including before init runs.
 */
package com.a.q.aq.plugins;

import android.app.Activity;

import com.a.q.aq.factory.SDKPluginFactory;
import com.a.q.aq.interfaces.IService;
import com.a.q.aq.utils.AQLogUtil;

public class AQService {

    private static AQService sInstance;

    private IService plugin;

    private static final String TAG = AQService.class.getSimpleName();

    private AQService() {

    }

    public static AQService getInstance() {
        if (sInstance == null) {
            sInstance = new AQService();
        }
        return sInstance;
    }

    public void init(Activity context) {
        // Replaced on every init; a null result from the factory turns every later call into a
        // no-op.
        plugin = (IService) SDKPluginFactory.getInstance().loadObject("com.a.q.AiHelpService", context);
        if (isNullPlugin())
            return;
        plugin.init(context);
    }

    public boolean supportService() {
        if (isNullPlugin())
            return false;
        return plugin.supportService();
    }

    public void showService(Activity context) {
        if (isNullPlugin())
            return;
        plugin.showService(context);
    }

    public void userLogout() {
        if (isNullPlugin())
            return;
        plugin.userLogout();
    }

    private boolean isNullPlugin() {
        if (plugin == null) {
            AQLogUtil.iT(TAG, "AQService plugin is null");
            return true;
        }
        return false;
    }
}
