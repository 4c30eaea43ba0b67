/*
 * Turns a response body into a Bitmap by decoding its byte stream; BitmapFactory yields null when
 * the bytes are not a decodable image.
 */
package com.a.q.aq.accounts.nets.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

/**
 * 把响应流解码为Bitmap
 */
public abstract class BitmapCallback extends Callback<Bitmap> {
    @Override
    public Bitmap parseNetWorkResponse(Response response, int id) throws Exception {
        return BitmapFactory.decodeStream(response.body().byteStream());
    }
}
