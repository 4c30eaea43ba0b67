/*
 * Routes a share request either to the share plugin loaded by init or, when none was loaded, to a
 * simulated success shown with a toast. It also offers a text-only native share through the system
 * chooser. The callback of the latest accepted share request is kept in a field, so onShareSuccess
 * and onShareFail can report its result after share has returned. Native share results come back
 * through an activity callback that is registered on the SDK before the chooser opens.
 */
package com.a.q.aq.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.a.q.aq.adapter.ActivityCallbackAdapter;
import com.a.q.aq.constants.Constants;
import com.a.q.aq.domain.AQShareParams;
import com.a.q.aq.domain.NativeShareParam;
import com.a.q.aq.event.AQEventTool;
import com.a.q.aq.factory.SDKPluginFactory;
import com.a.q.aq.interfaces.IActivityCallback;
import com.a.q.aq.interfaces.INativeShareCallback;
import com.a.q.aq.interfaces.IShare;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.SDKCommonUtil;
import com.a.q.aq.utils.net.SubmitEventUtil;

/**
 * 分享功能模块
 *
 */
public class AQShare {

	private final String TAG = getClass().getSimpleName();
	/**
	 * Created lazily on the first getInstance call and shared by all callers.
	 */
	private static AQShare instance;
	/**
	 * Null until init runs, or when the factory returns null; share then takes the simulated path.
	 */
	private IShare iShare;
	private INativeShareCallback nativeShareCallback;
	/**
	 * Callback of the most recent share call that was not rejected as a repeat click;
	 * onShareSuccess and onShareFail deliver to it, and each accepted share replaces it.
	 */
	private ShareCallback shareCallback;

	private AQShare() {
	}

	public static AQShare getInstance() {
		if (instance == null) {
			instance = new AQShare();
		}
		return instance;
	}

	/**
	 * 初始化分享插件
	 */
	public void init(){
		iShare = (IShare)SDKPluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_SHARE);
	}

	/**
	 * 分享
	 * @param param 分享参数{@link AQShareParams}
	 * @param shareCallback 分享的回调{@link com.a.q.aq.plugins.AQShare.ShareCallback}
	 */
	public void share(final AQShareParams param, final ShareCallback shareCallback) {
		AQLogUtil.iT(TAG, "share called");
		// 短时间内重复点击时，只执行第一次
		if (SDKCommonUtil.isDoubleClick()) {
			AQLogUtil.iT(TAG, "canClickShare =  false");
			// A rejected call returns without storing its callback, so that callback is never
			// invoked.
			return;
		} else {
			this.shareCallback = shareCallback;
		}
		// Both branches run on the main thread, which the fallback needs because it shows a Toast.
		AQSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				if (iShare == null) {
					// 模拟实现，当前没有引入分享
					shareCallback.onSuccess();
					Toast.makeText(AQSDK.getInstance().getContext(), "模拟功能实现,分享成功", Toast.LENGTH_SHORT).show();
				} else {
					iShare.share(param, AQShare.this.shareCallback);
				}
			}
		});
	}
	
	public void onShareSuccess () {
		if (this.shareCallback != null) {
			this.shareCallback.onSuccess();
		} else {
			AQLogUtil.iT(TAG, "shareCallback is null");
		}
	}
	
	/**
	 * Returns the integer config value stored under supportShare in AQSDK.
	 */
	public int supportShare() {
		return AQSDK.getInstance().getIntConfig("supportShare");
	}
	
	/**
	 * A failure is reported through onCancel, since ShareCallback has only success and cancel
	 * outcomes.
	 */
	public void onShareFail() {
		if (this.shareCallback != null) {
			this.shareCallback.onCancel();
		} else {
			AQLogUtil.iT(TAG, "shareCallback is null");
		}
	}

	/**
	 * 分享回调
	 */
	public interface ShareCallback {
		/** 分享成功 */
		void onSuccess();

		/** 分享取消 */
		void onCancel();
	}
	
	/**
	 * native 方式分享功能
	 */
	public void shareNative(Activity activity, NativeShareParam param, INativeShareCallback callback) {
		//提交分享日志
		SubmitEventUtil.submitOrSaveData(AQEventTool.EventType.TYPE_NATIVE_SHARE);
		
		this.nativeShareCallback = callback;
		// Must come before startActivityForResult so that the chooser's result can reach the
		// callback below.
		AQSDK.getInstance().setActivityCallback(this.callback);
		
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, param.getText());
		shareIntent.setType("text/plain");
		Bundle bundle = new Bundle();
		// The chooser gets no title (null), and the empty Bundle adds no launch options.
		activity.startActivityForResult(Intent.createChooser(shareIntent, null), Constants.REQUEST_CODE_SHARE_NATIVE, bundle);
	}
	
	private IActivityCallback callback = new ActivityCallbackAdapter() {
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			AQLogUtil.iT(TAG, "onActivityResult requestCode:"+requestCode);
			if (requestCode == Constants.REQUEST_CODE_SHARE_NATIVE) {
				if (nativeShareCallback != null) {
					// Reports 0 for every resultCode; results for other request codes are ignored.
					nativeShareCallback.onShareComplete(0);
				}
			}
		}
	};
}
