/*
 * Queries, binds and unbinds a creator code for a signed-in account through NetApiClient, showing
 * a progress dialog while each request runs. Each public method checks the callback, sends uid,
 * token and loginToken, and maps the GsonCallback events onto the caller's callback. Network
 * errors become code -1 with a localized failure text, and server replies split on
 * ResponseResult.success(). onBefore shows the dialog and onAfter dismisses it, so the dialog
 * field is shared state that is dropped after each request and rebuilt for the next one.
 */
package com.a.q.aq.accounts.internal;

import android.content.Context;

import com.a.q.aq.accounts.callback.CreatorCodeCallback;
import com.a.q.aq.accounts.callback.GsonCallback;
import com.a.q.aq.accounts.callback.QueryCreatorCodeCallback;
import com.a.q.aq.accounts.domain.CreatorCodeData;
import com.a.q.aq.accounts.domain.ResponseResult;
import com.a.q.aq.accounts.nets.NetApiClient;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.view.AQProgressDialog;

import okhttp3.Call;
import okhttp3.Request;

public class CreatorCodeManager {

	private static final String TAG = CreatorCodeManager.class.getSimpleName();

	private static CreatorCodeManager sInstance;
	private AQProgressDialog mProgressDialog;
	private final Context mContext;

	/**
	 * Lazily creates one shared instance for the Context of the call; a call with another Context
	 * makes a new one, so the progress dialog always belongs to the screen that asks.
	 */
	public static CreatorCodeManager getInstance(Context context) {
		if (sInstance == null || sInstance.mContext != context) {
			sInstance = new CreatorCodeManager(context);
		}
		return sInstance;
	}

	/**
	 * The field is null when the constructor runs, so the check passes and each new instance
	 * starts with its own dialog.
	 */
	private CreatorCodeManager(Context context) {
		mContext = context;
		if (mProgressDialog == null) {
			mProgressDialog = new AQProgressDialog(context, AQUniR.getStyleId("AQProgressDialog"));
		}
	}


	public void query(String uid, String token, String loginToken, final QueryCreatorCodeCallback callback) {
		// Without a callback the request is never sent, since nothing could receive its result.
		if (callback == null) {
			AQLogUtil.iT(TAG, "callback 为空:");
			return;
		}

		NetApiClient.queryCreatorCode(uid, token, loginToken, new GsonCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// Transport failures carry no server code, so -1 is reported with the
				// account_request_fail string resource as the message.
				callback.error(String.valueOf(-1), mContext.getString(AQUniR.getStringId(mContext, "account_request_fail")));
			}

			@Override
			public void onResponse(ResponseResult response, int id) {
				// success() holds only when a result is present and its code is 2000; any other
				// code goes to error as a string, so a code of 3000 arrives as "3000" along with
				// the server message.
				if (response.success()) {
					CreatorCodeData data = response.data;
					// The bound state of the returned data decides which of the two callbacks
					// fires.
					if (data.bound()) {
						callback.alreadyBound(data);
					} else {
						callback.unBound(data);
					}
				} else {
					callback.error(String.valueOf(response.result.code), response.result.msg);
				}
			}

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				showProgress();
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				dismissProgress();
			}

		});

	}

	/**
	 * Sends the code to bind; on success the server's message, not any data, is handed back.
	 */
	public void bind(String uid, String token, String loginToken, String code, final CreatorCodeCallback callback) {
		if (callback == null) {
			AQLogUtil.iT(TAG, "callback 为空:");
			return;
		}

		NetApiClient.bindCreatorCode(uid, token, loginToken, code, new GsonCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				callback.fail(String.valueOf(-1), mContext.getString(AQUniR.getStringId(mContext, "account_request_fail")));
			}

			@Override
			public void onResponse(ResponseResult response, int id) {
				if (response.success()) {
					callback.success(response.result.msg);
				} else {
					callback.fail(String.valueOf(response.result.code), response.result.msg);
				}
			}

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				showProgress();
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				dismissProgress();
			}

		});

	}

	/**
	 * Follows the same flow as bind but sends no code; success again passes the server message.
	 */
	public void unBind(String uid, String token, String loginToken, final CreatorCodeCallback callback) {
		if (callback == null) {
			AQLogUtil.iT(TAG, "callback 为空:");
			return;
		}

		NetApiClient.unBindCreatorCode(uid, token, loginToken, new GsonCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				callback.fail(String.valueOf(-1), mContext.getString(AQUniR.getStringId(mContext, "account_request_fail")));
			}

			@Override
			public void onResponse(ResponseResult response, int id) {
				if (response.success()) {
					callback.success(response.result.msg);
				} else {
					callback.fail(String.valueOf(response.result.code), response.result.msg);
				}
			}

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				showProgress();
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				dismissProgress();
			}

		});

	}

	
	private void showProgress() {
		if (mProgressDialog == null) {
			mProgressDialog = new AQProgressDialog(mContext, AQUniR.getStyleId("AQProgressDialog"));
		}
		mProgressDialog.show();
	}

	/**
	 * The field is cleared after dismissing so the next showProgress builds a fresh dialog for
	 * mContext.
	 */
	private void dismissProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}
}
