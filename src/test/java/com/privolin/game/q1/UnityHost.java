package com.privolin.game.q1;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.a.q.aq.accounts.nets.okhttp.OkHttpUtils;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.thread.BaseThread;
import com.a.q.aq.utils.thread.ThreadManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Unity's part: starts the stand-in backend, launches Q1MainActivity with the Application
 * of the manifest, and runs the calls of a file, one per line:
 * "method\targ..." (a game call on the activity; a byte[] argument names a file),
 * "click\tviewIdName", "type\tviewIdName\ttext" (on the top window: the dialog shown, else the
 * activity), "screen", "result\tresultCode" (answers the newest screen started for a result, with an
 * empty Intent) or "restart\tkey=value..." (starts the game again as a new process would, keeping the
 * backend's state and the app's stored data). The lines run from the activity's creation on, before
 * its start settles. Intents for other apps and toasts are printed as "intent ..." and "toast ..." lines.
 * Run: mvn -q test -Dtest=UnityHost -Dcalls=examples/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    /** Classes whose singleton is dropped before each start, so every start is a fresh process. */
    private static final String[] SINGLETONS = {
            "com.a.q.aq.GameClientApi", "com.a.q.aq.factory.SDKPluginFactory", "com.a.q.aq.plugins.AQSDK",
            "com.a.q.aq.plugins.AQClient", "com.a.q.aq.plugins.AQPay", "com.a.q.aq.plugins.AQShare",
            "com.a.q.aq.plugins.AQService", "com.a.q.aq.plugins.AQCrash", "com.a.q.aq.plugins.AQACD",
            "com.a.q.aq.plugins.AQAppEvents", "com.a.q.aq.utils.FBUtil", "com.a.q.aq.netwotkcheck.AQNetworkCheckManager",
            "com.a.q.aq.event.AQEventDaoDbImpl", "com.a.q.aq.event.EventsDBHelper", "com.un.sdk.UNSDK",
            "com.a.q.aq.sdk.AQAccountSDK", "com.a.q.aq.accounts.AQAccountCenter", "com.a.q.aq.accounts.CKAccountManager",
            "com.a.q.aq.accounts.FloatPresentImpl", "com.a.q.aq.accounts.internal.CreatorCodeManager",
            "com.a.q.aq.accounts.utils.FbFriendUtil", "com.a.q.aq.accounts.otherlogin.FBLoginApi",
            "com.a.q.aq.accounts.otherlogin.GoogleLoginApi", "com.a.q.aq.accounts.otherlogin.LineLoginApi",
            "com.a.q.aq.accounts.otherlogin.TwitterLoginApi", "com.a.q.aq.accounts.otherlogin.VKLoginApi",
            "com.a.q.aq.accounts.otherlogin.utils.BindThirdAccountUtil", "com.a.q.aq.accounts.otherlogin.utils.SwitchThirdAccountUtil",
            "com.a.q.aq.accounts.view.LoginAccountDialog", "com.a.q.aq.accounts.view.AQAccountLoginDialogAccount",
            "com.a.q.aq.accounts.view.BdAccountDialog", "com.facebook.AccessToken",
    };
    /** Every line the process printed (stand-ins and the backend print what they did). */
    public static final List<String> lines = new ArrayList<>();
    /** Unity's messages, {"code","status","data"}, in the order the game got them. */
    public static final List<JSONObject> messages = new ArrayList<>();
    public static StandInServer server;
    public static Q1MainActivity game;
    private static final List<Activity> activities = new ArrayList<>();
    /** Toasts already printed; whether a calls file is playing (its lines run before the start settles). */
    private static int toastsSeen;
    private static boolean playing;
    /** The game activity, resumed but not yet shown: the next settle shows it and runs what its start posted. */
    private static ActivityController<Q1MainActivity> starting;

    static {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                line.write(b);
                if (b != '\n') {
                    return;
                }
                byte[] whole = line.toByteArray();
                out.write(whole, 0, whole.length);
                String text = new String(whole, 0, whole.length - 1, StandardCharsets.UTF_8);
                line.reset();
                synchronized (lines) {
                    lines.add(text);
                }
                if (text.startsWith("UnitySendMessage ")) {
                    try {
                        synchronized (messages) {
                            messages.add(new JSONObject(text.substring(text.indexOf('{'))));
                        }
                    } catch (Exception e) {
                        throw new IllegalStateException(text, e);
                    }
                }
            }
        }, true, StandardCharsets.UTF_8));
    }

    /**
     * Starts the backend with fresh state, then the game as a new process would, and waits for init
     * (a calls file's lines run at once instead); "key=value" settings replace the shipped ones for this start.
     */
    public static Q1MainActivity launch(String... settings) throws Exception {
        server = StandInServer.start();
        server.reset();
        return start(false, settings);
    }

    /** Starts the game again as a new process would, keeping the backend's state and the app's stored data. */
    public static Q1MainActivity restart(String... settings) throws Exception {
        return start(true, settings);
    }

    private static Q1MainActivity start(boolean again, String... settings) throws Exception {
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Field click = Class.forName("com.a.q.aq.utils.SDKCommonUtil").getDeclaredField("lastClickTime");
        click.setAccessible(true);
        click.setLong(null, 0);
        // The device: enough free memory for the event database, and an Android id.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 2_000_000_000L;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        if (again) {
            Application app = RuntimeEnvironment.getApplication();
            AQSDK.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
            app.onCreate();
        }
        for (String setting : settings) {
            AQSDK.getInstance().getSDKParams().put(setting.split("=")[0], setting.split("=")[1]);
        }
        synchronized (messages) {
            messages.clear();
        }
        synchronized (lines) {
            lines.clear();
        }
        activities.clear();
        toastsSeen = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        starting = Robolectric.buildActivity(Q1MainActivity.class).create().start().postCreate(null).resume();
        game = starting.get();
        // The crash handler would end the test process; tests that need it install it themselves.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        activities.add(game);
        if (!playing) {
            settle();
        }
        return game;
    }

    /** Runs the main looper, with the clock, until the app's own work and its requests have settled. */
    public static void settle() throws Exception {
        if (starting != null) {
            starting.visible().topActivityResumed(true);
            starting = null;
        }
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        int quiet = 0;
        for (int i = 0; i < 300 && quiet < 8; i++) {
            boolean busy = !main.isIdle() || workersBusy();
            main.idleFor(Duration.ofMillis(100));
            Thread.sleep(15);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && started.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())
                    && !started.getComponent().getClassName().equals(Q1MainActivity.class.getName())) {
                activities.add((Activity) Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get());
                busy = true;
            } else if (started != null && (started.getComponent() == null
                    || !started.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))) {
                System.out.println("intent " + describe(started));
            }
            List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toastsSeen < toasts.size(); toastsSeen++) {
                System.out.println("toast " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
            }
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /** An intent for another app as one line: action, data, type and its text extras (an inner intent in brackets). */
    private static String describe(Intent intent) {
        StringBuilder s = new StringBuilder(intent.getAction() + " " + intent.getData() + " " + intent.getType());
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? Collections.<String>emptySet() : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof Intent) {
                s.append(' ').append(key).append("=[").append(describe((Intent) value)).append(']');
            } else if (value instanceof CharSequence || value instanceof Uri) {
                s.append(' ').append(key).append('=').append(value);
            }
        }
        return s.toString();
    }

    /** Answers the newest screen started for a result with the code and an empty Intent, as Android would, then settles. */
    public static void result(int code) throws Exception {
        ShadowActivity.IntentForResult newest;
        do {
            newest = shadowOf(game).getNextStartedActivityForResult();
        } while (newest != null && newest.requestCode < 0);
        if (newest == null) {
            throw new IllegalStateException("no screen waits for a result");
        }
        shadowOf(front()).receiveResult(newest.intent, code, new Intent());
        settle();
    }

    /** Whether a worker thread of the app (AsyncTask, the SDK's pools, OkHttp) still has work. */
    private static boolean workersBusy() throws Exception {
        List<ThreadPoolExecutor> pools = new ArrayList<>();
        pools.add((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR);
        Field pool = BaseThread.class.getDeclaredField("pool");
        pool.setAccessible(true);
        for (String name : new String[]{"maxPriority", "minPriority"}) {
            Field thread = ThreadManager.class.getDeclaredField(name);
            thread.setAccessible(true);
            pools.add((ThreadPoolExecutor) pool.get(thread.get(null)));
        }
        for (ThreadPoolExecutor p : pools) {
            if (p.getActiveCount() > 0 || !p.getQueue().isEmpty()) {
                return true;
            }
        }
        return OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0;
    }

    /** The codes the game got, in order. */
    public static List<Integer> codes() {
        List<Integer> codes = new ArrayList<>();
        synchronized (messages) {
            for (JSONObject m : messages) {
                codes.add(m.optInt("code"));
            }
        }
        return codes;
    }

    /** The last message with the code, or null. */
    public static JSONObject last(int code) {
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).optInt("code") == code) {
                    return messages.get(i);
                }
            }
        }
        return null;
    }

    /** The root view of the window on top: the dialog shown over the newest open activity, else that activity. */
    public static View top() {
        Dialog dialog = shownDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : front().getWindow().getDecorView();
    }

    /** The newest activity still open. */
    public static Activity front() {
        for (int i = activities.size() - 1; i > 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return game;
    }

    /**
     * The newest dialog still showing over the newest open activity (a progress dialog that came and
     * went does not hide the one below it; a dialog of the game stays under an activity started later).
     */
    public static Dialog shownDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && owner == front()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The view of the top window with this id name, or else with this text or hint. */
    public static View view(String name) {
        View root = top();
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        View found = id == 0 ? null : root.findViewById(id);
        return found != null ? found : byText(root, name);
    }

    private static View byText(View view, String text) {
        if (view instanceof TextView && (text.contentEquals(((TextView) view).getText()) || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(String name) throws Exception {
        View v = view(name);
        if (v == null) {
            throw new IllegalArgumentException("no view " + name);
        }
        v.performClick();
        settle();
    }

    public static void type(String name, String text) {
        ((TextView) view(name)).setText(text);
    }

    /** Prints the top window's class and each visible text with its id name (and hint, if any). */
    public static void screen() {
        View root = top();
        Dialog dialog = shownDialog();
        System.out.println("screen " + (dialog != null ? dialog : front()).getClass().getName());
        print(root);
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
            CharSequence hint = ((TextView) view).getHint();
            System.out.println("  " + view.getClass().getSimpleName() + " " + id + " \"" + ((TextView) view).getText() + "\"" + (hint == null ? "" : " hint \"" + hint + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** One game call on the activity by reflection; ints and Strings converted, a byte[] read from the named file. */
    public static Object call(String name, String... args) throws Exception {
        for (Method m : Q1MainActivity.class.getDeclaredMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length) {
                continue;
            }
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                Class<?> type = m.getParameterTypes()[i];
                values[i] = type == int.class ? Integer.valueOf(args[i]) : type == byte[].class ? Files.readAllBytes(Paths.get(args[i])) : args[i];
            }
            m.setAccessible(true);
            Object result = m.invoke(game, values);
            settle();
            return result;
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void run() throws Exception {
        playing = true;
        launch();
        try (BufferedReader reader = Files.newBufferedReader(Paths.get(System.getProperty("calls")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\t", -1);
                String[] args = java.util.Arrays.copyOfRange(parts, 1, parts.length);
                System.out.println("> " + line.replace('\t', ' '));
                switch (parts[0]) {
                    case "click": click(args[0]); break;
                    case "type": type(args[0], args[1]); break;
                    case "screen": screen(); break;
                    case "result": result(Integer.parseInt(args[0])); break;
                    case "restart": settle(); restart(args); break;
                    default:
                        Object result = call(parts[0], args);
                        if (result != null) System.out.println("  returns " + result);
                }
            }
        }
    }
}
