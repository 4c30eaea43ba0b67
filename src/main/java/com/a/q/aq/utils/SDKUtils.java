/*
 * Static helpers for the SDK's startup, login and configuration code. Some read the AQSDK
 * singleton (context, AID, channel, app ID, int configs) and act on it. Others read text or
 * key/value pairs from META-INF resources, the assets folder or manifest meta-data. The startup
 * helpers (multidex, Stetho, the hidden-API warning flag, reflective listener creation) do not
 * depend on each other and keep no state of their own. Read failures are printed and turned into a
 * null or "" result instead of being thrown, so callers must check what comes back.
 */
package com.a.q.aq.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.a.q.aq.domain.AQLoginResult;
import com.a.q.aq.domain.ReloInfoData;
import com.a.q.aq.interfaces.IApplicationListener;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.files.CloseUtils;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.facebook.stetho.Stetho;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class SDKUtils {

	/**
	 * 针对有些不接入三方账号登录SDK但是要求在回调里给一个登录成功的逻辑处理
	 */
	public static void loginResultWhenluginIsNull(){
		// The AID is stored under "USER_ID" and then used in both the first and third positions of
		// the result; the channel and SDK app ID are turned into strings by concatenating them
		// with "".
		SPStoreUtil.setString(AQSDK.getInstance().getContext(),"USER_ID", AQSDK.getInstance().getAID());
		AQLoginResult loginResult = new AQLoginResult(AQSDK.getInstance().getAID(),""+AQSDK.getInstance().getCurrChannel(),AQSDK.getInstance().getAID(),""+AQSDK.getInstance().getSDKAppID());
		AQSDK.getInstance().onLoginResult(loginResult);
		Toast.makeText(AQSDK.getInstance().getContext(), AQSDK.getInstance().getContext().getResources().getString(AQUniR.getStringId("strings_login_tips")), Toast.LENGTH_SHORT).show();
	}

	public static void tipEventDebugMode(final int type, final String eventName, final ReloInfoData roleInfoData){
		// Nothing is shown unless the int config "TestMethod" equals exactly 1.
		if (AQSDK.getInstance().getIntConfig("TestMethod") == 1){
			String roleId = null ;
			String roleName = null ;
			// When roleInfoData is null, the toast prints roleId and roleName as "null", serverId
			// as "0" and createTime as 0.
			String serverID = "0" ;
			long createTime = 0 ;
			if(roleInfoData != null){
				roleId = roleInfoData.getRoleID();
				serverID = roleInfoData.getServerID();
				roleName = roleInfoData.getRoleName();
				createTime = roleInfoData.getRoleCTime();
			}
			Toast.makeText(AQSDK.getInstance().getContext(), "type = " + type +" ;  eventName = "+eventName + "; roleId=" + roleId + "; roleName=" + roleName +"; serverId=" + serverID+"; createTime=" + createTime, Toast.LENGTH_SHORT).show();
		}
	}

	public static void dealMultiDex(Context context){
		// MultiDex.install runs only on API 21 and below; newer runtimes load several dex files on
		// their own.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP){
			try {
				MultiDex.install(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 *chrome 浏览器调试 安全
	 */
	public static void initStetho(Context context){
		// Stetho starts only when the AQLogUtil.OPENSTECHO flag is set.
		if(AQLogUtil.OPENSTECHO){
			AQLogUtil.iT("WFApplication", "init Stetho");
			Stetho.initializeWithDefaults(context);
		}
	}


	/**
	 * app 警告
	 */
	public static void dealAndroidpWarning(){
		// Runs only when AQDeviceUtil.getAndroidVersion() is above 27. It gets the current
		// ActivityThread through its static currentActivityThread() method and sets that object's
		// private mHiddenApiWarningShown flag to true, which marks the warning as already shown.
		// Any reflection failure is printed and ignored.
		if(AQDeviceUtil.getAndroidVersion() > 27){
			try
			{
				Class cls = Class.forName("android.app.ActivityThread");
				Method declaredMethod = cls.getDeclaredMethod("currentActivityThread", new Class[0]);
				declaredMethod.setAccessible(true);
				Object invoke = declaredMethod.invoke(null, new Object[0]);
				Field declaredField = cls.getDeclaredField("mHiddenApiWarningShown");
				declaredField.setAccessible(true);
				declaredField.setBoolean(invoke, true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public static IApplicationListener newApplicationInstance(String className)
	{
		// A null class name returns null without trying any reflection.
		if (className == null)
		{
			return null;
		}

		try
		{
			// The class needs an accessible no-argument constructor. If the class loads but does
			// not implement IApplicationListener, the cast throws a ClassCastException, which
			// these catch blocks do not handle.
			Class applicationClass = Class.forName(className);
			return (IApplicationListener) applicationClass.newInstance();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}

		return null;
	}


	/**
	 * 获取系统mac 地址
	 * @param activity
	 * @return
	 */
	public static String getMacAddress(Activity activity) {
		WifiManager wifiMan = (WifiManager) activity.getApplication().getApplicationContext().getSystemService(
				activity.WIFI_SERVICE);
		WifiInfo wifiInf= wifiMan==null?null:wifiMan.getConnectionInfo();

		// Returns the literal string "null", not a null reference, when there is no WifiManager,
		// no connection info, or an empty or null MAC.
		String macAddr = "null";
		if( wifiInf !=null ) {
			macAddr = wifiInf.getMacAddress();
			if (macAddr == null || "".equals(macAddr)) {
				macAddr = "null";
			}
		} else {
			macAddr = "null";
		}
		return macAddr;
	}



	public static String getMetaInfConfigs(Context context, String metaFile){
		// The lookup goes through SDKUtils' class loader, so it finds files packaged under
		// META-INF on the classpath; a missing resource returns null.
		URL resUrl = SDKUtils.class.getClassLoader().getResource("META-INF/"+metaFile);
		if(resUrl != null){
			AQLogUtil.iT("","read META-INF/"+metaFile);
			BufferedReader br = null;
			StringBuilder stringBuilder =  new StringBuilder();
			try {
				br = new BufferedReader(new InputStreamReader((InputStream) resUrl.getContent()));
				String line ;
				// Lines are joined with no separator, so a file holding "ab" and "cd" on two lines
				// returns "abcd".
				while ((line = br.readLine()) != null){
					stringBuilder.append(line) ;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				CloseUtils.close(br);
			}
			// If an IOException happens part way through, the text read so far is returned, which
			// may be ""; null comes back only when the resource does not exist.
			return stringBuilder.toString() ;
		}
		return null ;
	}


	public static String getAssetConfigs(Context context, String assetFile){
		BufferedReader br = null;
		InputStreamReader inputStreamReader = null ;
		try {
			// A missing asset makes open throw, which is caught, and the method returns null.
			inputStreamReader = new InputStreamReader(context.getAssets().open(assetFile));
			br = new BufferedReader(inputStreamReader);
			StringBuilder stringBuilder =  new StringBuilder();
			String line ;
			while ((line = br.readLine()) != null){
				stringBuilder.append(line) ;
			}
			return stringBuilder.toString() ;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(inputStreamReader != null){
				try {
					inputStreamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null ;
	}

	/**
	 * 读取assets中的配置文件
	 * @param context
	 * @return
	 */
	public static Map<String, String> getAssetPropConfig(Context context, String assetFile){
		BufferedReader ins = null;
		InputStreamReader inputStreamReader = null ;
		try {
			inputStreamReader = new InputStreamReader(context.getAssets().open(assetFile));
			ins = new BufferedReader(inputStreamReader);
			Properties mProp = new Properties();
			mProp.load(ins);
			// The capacity of 40 only sizes the map; a properties file may hold any number of
			// keys.
			Map<String, String> params = new HashMap<>(40);
			Iterator<String> it = mProp.stringPropertyNames().iterator();
			while(it.hasNext()){
				// Keys and values are trimmed. Properties already strips whitespace before a
				// value, so trimming removes trailing spaces: "timeout=30  " gives "30".
				String key = it.next().toString().trim();
				String value = mProp.getProperty(key).trim();
				// If a key is already present, the entry reached first wins and later ones are
				// skipped.
				if (params.containsKey(key)){
					continue;
				}
				params.put(key, value);
			}
			return params;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (ins != null){
				try {
					ins.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (inputStreamReader != null){
				try {
					inputStreamReader.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return null;
	}


	/**
	 * 读取META-INF中的配置文件
	 * @param context
	 * @return
	 */
	public static Map<String, String> getMetaInfoPropConfig(Context context, String metaFile){
		// Finds the resource the same way as getMetaInfConfigs but parses it as properties. It
		// returns null when the resource is missing or parsing fails.
		URL resUrl = SDKUtils.class.getClassLoader().getResource("META-INF/"+metaFile);
		if(resUrl != null){
			AQLogUtil.iT("","read META-INF/"+metaFile);
			BufferedReader ins = null;
			InputStreamReader inputStreamReader = null ;
			try {
				inputStreamReader = new InputStreamReader((InputStream) resUrl.getContent());
				ins = new BufferedReader(inputStreamReader);
				Properties mProp = new Properties();
				mProp.load(ins);
				Map<String, String> params = new HashMap<>(30);
				Iterator<String> it = mProp.stringPropertyNames().iterator();
				while(it.hasNext()){
					String key = it.next().toString().trim();
					String value = mProp.getProperty(key).trim();
					if (params.containsKey(key)){
						continue;
					}
					params.put(key, value);
				}
				return params;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (ins != null){
					try {
						ins.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				if (inputStreamReader != null){
					try {
						inputStreamReader.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		return null;
	}

	/**
	 * 通过key 值 查询 Activity中application的键值
	 * @param key
	 * @return
	 */
	public static String getMetaData(Activity mActivity, String key){
		try {
			PackageManager pm = mActivity.getPackageManager();
			// The value is turned into a string by concatenation, so integer meta-data 123 becomes
			// "123". An absent key, absent meta-data or a failed lookup returns null.
			ApplicationInfo info = pm == null ? null : pm.getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
			if(info != null && info.metaData != null && info.metaData.containsKey(key)){
				return info.metaData.get(key) + "";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 通过key 值 查询 Application中application的键值
	 * @param key
	 * @return
	 */
	public static String getMetaData(Application mApplication, String key){
		try {
			PackageManager pm = mApplication.getPackageManager();
			// Works the same way as the Activity overload, looking up the application's own
			// package.
			ApplicationInfo info = pm == null ? null : pm.getApplicationInfo(mApplication.getPackageName(), PackageManager.GET_META_DATA);
			if(info != null && info.metaData != null && info.metaData.containsKey(key)){
				return info.metaData.get(key) + "";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static String getSystemKeyboard(final Activity activity){
		// The clipboard is read inside a task posted with runOnUiThread, and get() blocks the
		// caller until that task finishes. If this is called on the UI thread, runOnUiThread runs
		// the task at once, so get() does not wait forever.
		FutureTask<String> clipTask = new FutureTask<String>(new Callable<String>() {

			@Override
			public String call() throws Exception {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					ClipboardManager clip=(ClipboardManager)activity.getSystemService(activity.CLIPBOARD_SERVICE);
					if (clip.hasPrimaryClip()){
						// Returns ClipData.toString(), which is a description of the clip, not
						// only the copied text.
						return clip.getPrimaryClip().toString();
					}
				}
				return "" ;
			}
		});
		activity.runOnUiThread(clipTask);
		try {
			return clipTask.get() ;
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		// An interrupt or an exception inside the task gives "".
		return "" ;
	}

}
