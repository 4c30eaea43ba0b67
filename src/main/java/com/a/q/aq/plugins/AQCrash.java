/*
 * Captures uncaught exceptions and caller-reported errors, turns them into flat JSON crash
 * reports, and posts them to the crash upload URL, keeping any that are not confirmed in shared
 * preferences for a later attempt. init installs the instance as the default uncaught handler,
 * resends what was saved in an earlier run and hooks onStop. uncaughtException builds the report
 * on a background thread, waits, saves leftovers and kills the process. Pending reports live as
 * one string under error_msg in the error_log preferences, shaped "<time key>--<JSON array>", and
 * every reader splits that string on "--". The list field holds reports still awaiting a "0" reply
 * and is shared by the init resend and the crash path.
 */
package com.a.q.aq.plugins;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.a.q.aq.AQApplication;
import com.a.q.aq.adapter.ActivityCallbackAdapter;
import com.a.q.aq.event.UploadEventRunable;
import com.a.q.aq.utils.AQDeviceInfo;
import com.a.q.aq.utils.AQDeviceUtil;
import com.a.q.aq.utils.AQGameState;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQTimeUtils;
import com.a.q.aq.utils.AqUrl;
import com.a.q.aq.utils.files.PreferencesHelper;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.a.q.aq.utils.net.PostHttp;
import com.a.q.aq.utils.thread.ThreadManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance, which getInstance creates on its first call without any locking.
 */
public class AQCrash implements Thread.UncaughtExceptionHandler {

	private static AQCrash instance;
	private static final String TAG = AQCrash.class.getSimpleName();
	/**
	 * This is the handler that was installed before init ran; uncaughtException delegates to it
	 * when the crash is not handled here.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/**
	 * Read once when the singleton is built, so AQSDK must already hold the application by then;
	 * uncaughtException finishes and kills the process straight away when this is null.
	 */
	private Context mContext = AQSDK.getInstance().getApplication();
	private String url = AqUrl.URL_CRASH_UPLOAD;
	/**
	 * Report currently being posted by UpLoadAsyTask; onStop and saveCrashInfoToSp read it, and it
	 * is set to null once it is stored or accepted.
	 */
	private JSONObject json;
	private PreferencesHelper mPreferencesHelper;
	private static final String ERROR_LOG = "error_log";
	private static final String EXTRA_MSG_KEY = "error_msg";

	private String zeroString = "0";
	/**
	 * Session start time read in getDeviceInfo; getBaseData reports the time elapsed since it as
	 * d8, and upLoadInfo measures from it when no crash happened in this run.
	 */
	private long currentTimeMillis;
	/**
	 * Stays zero until uncaughtException runs in this process.
	 */
	private long crashStart;
	/**
	 * Reports taken in by upLoadInfo and not yet answered with code "0"; uncaughtException writes
	 * whatever remains back to preferences.
	 */
	private ArrayList<JSONObject> list = new ArrayList<>();

	private AQCrash() {

	}

	public static AQCrash getInstance() {
		if (instance == null) {
			instance = new AQCrash();
		}
		return instance;
	}

	/**
	 * Does nothing but log unless the openCrash config is 1.
	 */
	public void init() {

		if (AQSDK.getInstance().getIntConfig("openCrash") == 1) {
			AQLogUtil.iT(TAG, "init()");
			// Device fields must be filled before any report is built, because getBaseData only
			// reads them.
			getDeviceInfo();

			// 获取系统默认的UncaughtException处理器
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			// 设置该CrashHandler为程序的默认处理器
			Thread.setDefaultUncaughtExceptionHandler(this);

			mPreferencesHelper = new PreferencesHelper(AQSDK.getInstance().getApplication(), ERROR_LOG);
			final String msg = mPreferencesHelper.getString(EXTRA_MSG_KEY, "");
			AQLogUtil.iT(TAG, "msg:" + String.valueOf(msg));
			// A non-empty value means reports were left from an earlier run; they are resent on a
			// low-priority thread so init does not wait on the network.
			if (!TextUtils.isEmpty(msg)) {
				ThreadManager.getMinPriority().execute(new Runnable() {
					@Override
					public void run() {
						// Index 0 is the time key and index 1 is the JSON array, as the savers
						// write them.
						String errDate = String.valueOf(msg).split("--")[0];
						String errorMsg = String.valueOf(msg).split("--")[1];
						AQLogUtil.iT(TAG, "errDate:" + String.valueOf(errDate));
						AQLogUtil.iT(TAG, "errorMsg:" + String.valueOf(errorMsg));
						try {
							JSONArray json = new JSONArray(errorMsg);
							AQLogUtil.iT(TAG, "json:" + String.valueOf(json));
							upLoadInfo(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}

			// When the activity stops while a caller-reported upload is still unconfirmed, the
			// report is kept in preferences so it survives the app being closed.
			AQSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

				@Override
				public void onStop() {
					super.onStop();
					AQLogUtil.iT(TAG, "onStop json:" + String.valueOf(json));
					if (json != null) {
						saveCrashInfoToSp(AQSDK.getInstance().getApplication(), json);
					}
				}
			});
		}
		AQLogUtil.iT(TAG, "YXCrash-初始化时间：" + (System.currentTimeMillis() - currentTimeMillis));
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		crashStart = System.currentTimeMillis();
		AQLogUtil.iT(TAG, "crashStart:" + crashStart);

		// handleException returns false only for a null throwable, so a real crash takes the
		// upload path below.
		if (handleException(ex) && mDefaultHandler != null) {
			AQLogUtil.iT(TAG, "处理异常");
			// Without a context no event upload can run, so the activity is finished and the
			// process killed at once.
			if (mContext == null) {
				if (AQSDK.getInstance().getContext() != null) {
					AQSDK.getInstance().getContext().finish();
				}
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			} else {
				try {
					Handler handler = new Handler(mContext.getMainLooper());
					new UploadEventRunable(handler, mContext).run();
					// The 3 second wait gives the background upload and the event upload time to
					// run before the process is killed.
					Thread.sleep(3000);
				} catch (Exception e) {
					AQLogUtil.iT(TAG, "error : " + String.valueOf(e));
				}
				if (list.size() > 0) {
					// 非空说明还有数据没上传，则保存到sp
					JSONArray json = new JSONArray();
					for (int i = 0; i < list.size(); i++) {
						json.put(list.get(i));
					}
					// Overwrites the stored entry with the reports still in list, stamped with the
					// current time.
					String key = AQTimeUtils.getMmCpsTime(Calendar.getInstance().getTime().getTime());
					mPreferencesHelper.setString(EXTRA_MSG_KEY, key + "--" + json.toString());
				}
				if (AQSDK.getInstance().getContext() != null) {
					AQSDK.getInstance().getContext().finish();
				}
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		} else {
			AQLogUtil.iT(TAG, "没有处理则让系统默认的异常处理器来处理：" + thread.getName());
			mDefaultHandler.uncaughtException(thread, ex);
		}

	}

	/**
	 * Builds and posts the report on a pool thread and returns true at once; the caller's sleep is
	 * what gives this thread time to finish.
	 */
	private boolean handleException(final Throwable ex) {

		if (ex == null) {
			AQLogUtil.iT(TAG, "Throwable StackTrace is null");
			return false;
		}
		ThreadManager.getMinPriority().execute(new Runnable() {
			@Override
			public void run() {
				AQLogUtil.iT(TAG, "new Thread_start--ex：" + String.valueOf(ex));
				// saveCrashInfo returns the stored reports plus this crash, so the whole array is
				// written back before posting and stays on disk if the process dies mid-upload.
				JSONArray json = saveCrashInfo(mContext, ex);
				if (json != null) {
					String key = AQTimeUtils.getMmCpsTime(Calendar.getInstance().getTime().getTime());
					mPreferencesHelper.setString(EXTRA_MSG_KEY, key + "--" + json.toString());
					try {
						upLoadInfo(json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				AQLogUtil.iT(TAG, "new Thread_end--ex:" + String.valueOf(ex));
			}

		});
		return true;
	}


	/**
	 * 上传crash信息给服务器
	 *
	 * @param json 待上传的crash信息
	 */
	private void upLoadInfo(JSONArray json) throws JSONException {
		AQLogUtil.iT(TAG, "json:" + json.toString());
		AQLogUtil.iT(TAG, "json.length:" + json.length());

		// Every element is cast to JSONObject, so the array must hold only objects. Reports are
		// appended to list, so a later call also retries whatever is still pending.
		for (int i = 0; i < json.length(); i++) {
			JSONObject object = (JSONObject)json.get(i);
			list.add(object);
		}
		// Worked trace: with list [A, B] and A accepted, A is removed at index 0, i drops to -1
		// and the loop moves on to B at index 0. If A is refused, i advances and A stays in list.
		for (int i = 0; i < list.size(); i++) {
			String result = PostHttp.sendPost(url, list.get(i));
			AQLogUtil.iT(TAG, "发送请求的结果,result:" + String.valueOf(result));
			// A reply that is not JSON throws JSONException out of the loop and leaves the rest of
			// list unsent.
			JSONObject jsonObject = new JSONObject(result);
			String code = jsonObject.optString("code");
			if ("0".equals(code)) {
				AQLogUtil.iT(TAG, "上传成功：" + String.valueOf(list.get(i)));
				if (list.size() > 0) {
					list.remove(i);
				}
				// 成功了才删除sp中的数据
				if (list.size() == 0) {
					mPreferencesHelper.removeKey(EXTRA_MSG_KEY);
					// crashEndTime 全部上传完的时间
					long crashEndTime = System.currentTimeMillis();
					// A crashStart of 0 means this is a resend from init, so time is counted from
					// the session start; for example, a start of 1000 and an end of 4500 give 3500
					// ms.
					long costTime = crashEndTime - 
							((crashStart == 0) ? currentTimeMillis : crashStart);
					AQLogUtil.iT(TAG, "上传完毕:" + String.valueOf(crashEndTime));
					AQLogUtil.iT(TAG, "上传需要的时间:" + String.valueOf(costTime));
				}
				i--;
			} else {
				AQLogUtil.iT(TAG, "上传失败：" + String.valueOf(result));
			}
		}
	}


	/**
	 * Reads pending reports from preferences, appends one report for ex and returns the array. On
	 * a JSON error it returns whatever array was built so far, which may be null.
	 */
	public JSONArray saveCrashInfo(Context ctx, Throwable ex) {
		String msg = mPreferencesHelper.getString(EXTRA_MSG_KEY, "");
		AQLogUtil.iT(TAG, "msg:" + String.valueOf(msg));
		JSONArray json = null;
		try {
			if (!TextUtils.isEmpty(msg)) {
				String errDate = String.valueOf(msg).split("--")[0];
				String errorMsg = String.valueOf(msg).split("--")[1];
				AQLogUtil.iT(TAG, "errDate:" + String.valueOf(errDate));
				AQLogUtil.iT(TAG, "errorMsg:" + String.valueOf(errorMsg));
				json = new JSONArray(errorMsg);
			} else {
				AQLogUtil.iT(TAG, "SP中没有错误信息。。。");
				json = new JSONArray();
			}
			// Memory, network, role, server and sdk version fields are refreshed here because they
			// change during play, unlike the fields set in getDeviceInfo.
			memInfo = AQDeviceUtil.getTotalMemory(mContext) + "," +
					AQDeviceUtil.getAvailMemory(mContext) + "," +
					AQDeviceUtil.getCurrAppUsageMemory(mContext);
			// Strips whitespace and every B or b, then uppercases, so a value like "3.5 GB"
			// becomes "3.5G".
			memInfo = memInfo.replaceAll("\\s+|B|b", "").toUpperCase();
			netType = AQDeviceUtil.getNetworkState(mContext);
			// Role and server fall back to "1", and the sdk versions fall back to "1.0.0", when
			// they are not yet known.
			cpRoleId = (AQClient.getInstance().getExtraData() == null
					? "1" : AQClient.getInstance().getExtraData().getRoleID());
			cpServerId = (AQClient.getInstance().getExtraData() != null
					? (AQClient.getInstance().getExtraData().getServerID() + "") : "1");
			sdkVersion = (AQGameState.sdkVersionCk == null ? "1.0.0" : AQGameState.sdkVersionCk);
			sdkVersionAccount = (AQGameState.sdkVersionAccount == null ? "1.0.0" : AQGameState.sdkVersionAccount);
			sdkVersionPay = (AQGameState.sdkVersionPay != null ? AQGameState.sdkVersionPay : "1.0.0");

			JSONObject crashJson = getBaseData(new JSONObject());
			crashJson.put("e8", new StringBuilder().append('c').append("").append('k').toString());
			// Only the top frame of the trace is reported, as class, line and method; an empty
			// trace leaves those keys out.
			if (ex.getStackTrace().length != 0) {
				crashJson.put("e2", ex.getStackTrace()[0].getClassName());
				crashJson.put("e3", ex.getStackTrace()[0].getLineNumber());
				crashJson.put("e7", ex.getStackTrace()[0].getMethodName());
			}
			crashJson.put("e4", ex.getClass().getName());
			// e6 holds the full printed trace, causes included.
			crashJson.put("e6", getErrorInfo(ex));
			AQLogUtil.iT("crashJson:", crashJson.toString());
			json.put(crashJson);
			AQLogUtil.iT(TAG, "jsonArray:" + json.toString());
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Writes the shared device, app, session and game state fields into json and returns the same
	 * object; a failed put skips the remaining puts, but json is still returned.
	 */
	private JSONObject getBaseData(JSONObject json) {

		try {
			json.put("v", 1);
			json.put("a4", sdkAppId);
			json.put("a5", subSdkAppid);
			json.put("a6", AQSDK.getInstance().getCurrChannel());
			json.put("a7", AQSDK.getInstance().getSubChannelID());
			json.put("a1", AQApplication.sessionId);
			json.put("b4", imei);
			json.put("b6", androidId);
			json.put("a10", versionName);
			json.put("a11", versionCode);
			json.put("a8", netType);
			json.put("c8", cpRoleId);
			json.put("c9", cpServerId);
			json.put("b3", lang);
			json.put("c10", osVersionName);
			json.put("b1", phoneModel);
			json.put("d3", cpuInfo);
			json.put("d11", memInfo);
			json.put("d4", sdkVersion);
			json.put("d5", sdkVersionAccount);
			json.put("d6", sdkVersionPay);
			json.put("d7", firstStartupTime);
			// Elapsed milliseconds since the session start time.
			json.put("d8", System.currentTimeMillis() - currentTimeMillis);
			json.put("a9", System.currentTimeMillis());
			json.put("d10", AQGameState.gameLastState);
			json.put("e1", AQGameState.gameLastAction);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * Prints the whole stack trace into a string, as printStackTrace writes it.
	 */
	private String getErrorInfo(Throwable ex) {
		StringWriter writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		pw.close();
		String error = writer.toString();
		AQLogUtil.iT(TAG, "getErrorInfo:" + String.valueOf(error));
		return error;
	}

	/**
	 * Filled by getDeviceInfo and by saveCrashInfo or cpSaveCrashInfo; getBaseData only reads
	 * them.
	 */
	private int sdkAppId, subSdkAppid, versionCode;
	private String imei, androidId, lang, netType, osVersionName, versionName, phoneModel, cpuInfo, sdkVersion,
			sdkVersionAccount, sdkVersionPay, memInfo, cpRoleId, cpServerId;
	private long firstStartupTime;

	private void getDeviceInfo() {

		sdkAppId = AQSDK.getInstance().getSDKAppID();
		subSdkAppid = AQSDK.getInstance().getSubSDKAppId();
		imei = AQSDK.getInstance().getAID();
		androidId = AQDeviceInfo.getAndroidId();
		osVersionName = AQDeviceInfo.getOsVersionName();
		lang = AQDeviceUtil.getlanCountry(mContext);
		versionName = AQDeviceInfo.getVersionName();
		versionCode = AQDeviceInfo.getVersionCode();
		phoneModel = AQDeviceInfo.getPhoneModel();
		cpuInfo = AQDeviceInfo.getCpuInfo();
		// Both times fall back to the current time when the preference is absent.
		firstStartupTime = SPStoreUtil.getLong(mContext, "userFirstStartTime", System.currentTimeMillis());
		currentTimeMillis = SPStoreUtil.getLong(mContext, "currentStartTime", System.currentTimeMillis());

	}

	/**
	 * Builds a report from caller-supplied error fields and posts it off the main thread; any
	 * exception is printed and dropped.
	 */
	public void cpSaveCrashInfo(Context context, JSONObject errorInfo) {
		try {
			memInfo = AQDeviceUtil.getTotalMemory(mContext) + "," +
					AQDeviceUtil.getAvailMemory(mContext) + "," +
					AQDeviceUtil.getCurrAppUsageMemory(mContext);
			memInfo = memInfo.replaceAll("\\s+|B|b", "").toUpperCase();
			netType = AQDeviceUtil.getNetworkState(mContext);
			cpRoleId = (AQClient.getInstance().getExtraData() == null
					? "1" : AQClient.getInstance().getExtraData().getRoleID());
			cpServerId = (AQClient.getInstance().getExtraData() != null
					? (AQClient.getInstance().getExtraData().getServerID() + "") : "1");
			sdkVersion = (AQGameState.sdkVersionCk == null ? "1.0.0" : AQGameState.sdkVersionCk);
			sdkVersionAccount = (AQGameState.sdkVersionAccount == null ? "1.0.0" : AQGameState.sdkVersionAccount);
			sdkVersionPay = (AQGameState.sdkVersionPay != null ? AQGameState.sdkVersionPay : "1.0.0");
			AQLogUtil.iT(TAG, "sdk_version_account:" + String.valueOf(sdkVersionAccount));
			AQLogUtil.iT(TAG, "sdk_version_pay:" + String.valueOf(sdkVersionPay));
			JSONObject cpJson = new JSONObject();
			// 项目接入标识
			cpJson.put("tags", "paoyou");
			// 错误类型
			String errorType = errorInfo.optString("exception_class_name");
			if (TextUtils.isEmpty(errorType)) {
				cpJson.put("e4", "LuaException");
			} else {
				cpJson.put("e4", errorType);
			}
			// 所在class
			String className = errorInfo.optString("error_class_name");
			if (!TextUtils.isEmpty(className)) {
				cpJson.put("e2", className);
			}
			// 所在行
			Object lineNum = errorInfo.opt("error_line_number");
			if (lineNum != null) {
				cpJson.put("e3", lineNum);
			}
			// 错误所在方法
			String methodName = errorInfo.optString("error_method_name");
			if (!TextUtils.isEmpty(methodName)) {
				cpJson.put("e7", methodName);
			}
			// 所有错误信息
			String errorJson = errorInfo.optString("content");
			if (!TextUtils.isEmpty(errorJson)) {
				cpJson.put("e6", errorJson);
			}
			// Base fields are added last, so they replace any same-named keys set above.
			cpJson = getBaseData(cpJson);
			AQLogUtil.iT("crashJson:", cpJson.toString());
			// This is an AsyncTask, so this method must be called on the main thread.
			UpLoadAsyTask task = new UpLoadAsyTask(context);
			task.execute(cpJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the posted report in the outer json field. That field is cleared when the server
	 * returns code "0" or once the report is stored, so onStop and onPostExecute store it once.
	 */
	class UpLoadAsyTask extends AsyncTask<JSONObject, Void, JSONObject> {

		private Context mContext;

		public UpLoadAsyTask(Context context) {
			this.mContext = context;
		}

		@Override
		protected JSONObject doInBackground(JSONObject... params) {
			// Stores the report in the outer field before posting, so onStop can save it while the
			// post is still running.
			json = params[0];
			String result = PostHttp.sendPost(url, json);
			AQLogUtil.iT(TAG, "发送请求的结果,result:" + String.valueOf(result));
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A null result tells onPostExecute that the report was not confirmed.
			if (jsonObject != null && !isCancelled()) {
				return jsonObject;
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject object) {
			super.onPostExecute(object);

			if (isCancelled()) {
				saveCrashInfoToSp(mContext, json);
				return;
			}

			if (object == null) {
				saveCrashInfoToSp(mContext, json);
				return;
			}

			String code = object.optString("code");
			// Only code "0" counts as accepted; any other code keeps the report for a later
			// resend.
			if (zeroString.equals(code)) {
				json = null;
				AQLogUtil.iT(TAG, "cp上传错误信息成功");
			} else {
				saveCrashInfoToSp(mContext, json);
			}
		}
	}

	/**
	 * Appends json to the stored array and rewrites it with a new time key; a null json means
	 * nothing is pending.
	 */
	private void saveCrashInfoToSp(Context context, JSONObject json) {
		if (json == null) {
			AQLogUtil.iT(TAG, "已成功上传，无需再次上传");
			return;
		}
		// Created lazily because this can run without init having created it, as when openCrash is
		// not 1.
		if (mPreferencesHelper == null) {
			mPreferencesHelper = new PreferencesHelper(AQSDK.getInstance().getApplication(), ERROR_LOG);
		}
		String msg = mPreferencesHelper.getString(EXTRA_MSG_KEY, "");
		AQLogUtil.iT(TAG, "msg:" + String.valueOf(msg));
		JSONArray jsonArray = null;
		if (!TextUtils.isEmpty(msg)) {
			String errDate = String.valueOf(msg).split("--")[0];
			String errorMsg = String.valueOf(msg).split("--")[1];
			AQLogUtil.iT(TAG, "errDate:" + String.valueOf(errDate));
			AQLogUtil.iT(TAG, "errorMsg:" + String.valueOf(errorMsg));
			try {
				// An unreadable stored array is replaced by an empty one, so the old entries are
				// lost but the new report is kept.
				jsonArray = new JSONArray(errorMsg);
			} catch (JSONException e) {
				e.printStackTrace();
				jsonArray = new JSONArray();
			}
		} else {
			AQLogUtil.iT(TAG, "SP中没有错误信息。。。");
			jsonArray = new JSONArray();
		}
		jsonArray.put(json);

		String key = AQTimeUtils.getMmCpsTime(Calendar.getInstance().getTime().getTime());
		mPreferencesHelper.setString(EXTRA_MSG_KEY, key + "--" + jsonArray.toString());
		// Clears the pending report so a later onStop does not store it a second time.
		this.json = null;
	}

}
