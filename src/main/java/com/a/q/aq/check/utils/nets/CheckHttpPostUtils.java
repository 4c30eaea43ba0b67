/*
 * Sends a JSON string by HTTP POST and turns the reply into a JSONObject.
 * doHttpPostReturnJsonObject checks the URL, has setHttpUrlConnection configure and connect the
 * connection, writes the body, and reads the reply only on HTTP 200. Callers get one of three
 * results: the parsed reply, an error object with resultCode -1 and an errMsg, or null for a bad
 * URL or any I/O failure.
 */
package com.a.q.aq.check.utils.nets;

import android.content.Context;

import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.files.CloseUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckHttpPostUtils {
    // 连接超时时间
    private static final int CONNECTION_TIME_OUT = 8000;
    // 读取超时时间
    private static final int READ_TIME_OUT = 8000;

    // 构建urlconnection连接参数
    private static void setHttpUrlConnection(HttpURLConnection uRLConnection) {
        // Exceptions here are only printed, not passed on, so the caller goes on to
        // getOutputStream. A failed connection raises an IOException there, and the method returns
        // null.
        try {
            uRLConnection.setDoInput(true);// 不能为false
            uRLConnection.setDoOutput(true);// 不能为false
            uRLConnection.setRequestMethod("POST");
            // A connect or read timeout, 8 seconds each, surfaces as an IOException in
            // doHttpPostReturnJsonObject, which then returns null.
            uRLConnection.setConnectTimeout(CONNECTION_TIME_OUT);// 连接超时时间
            uRLConnection.setReadTimeout(READ_TIME_OUT); // 读取超时时间
            uRLConnection.setUseCaches(Boolean.FALSE);
            // Redirects are not followed, so a 3xx reply reaches the non-200 branch: a 302 gives
            // errMsg "net err ; code:302".
            uRLConnection.setInstanceFollowRedirects(false);
            uRLConnection.setRequestProperty("Accept",
                    "application/json;charset=UTF-8");
            uRLConnection.setRequestProperty("Pragma", "no-cache");
            uRLConnection.setRequestProperty("Cache-Control", "no-cache");
            uRLConnection.setRequestProperty("Content-Type",
                    "application/json;charset=UTF-8");
            // This must come after all the settings above, because the method and request
            // properties can no longer be changed once the connection is open.
            uRLConnection.connect(); // 建立连接
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    // 组装成我们服务器返回的数据
    public static JSONObject doHttpPostReturnJsonObject(Context ctx, String url, String data) {

        if (!isUrlCorrect(url)) {
            return null;
        }

        OutputStreamWriter writer = null;
        InputStreamReader inputReader = null;
        BufferedReader buffreader = null;
        StringBuilder builder = null;
        JSONObject responseJSON = null;

        try {

            builder = new StringBuilder();

            // 建立连接
            URL requestUrl = new URL(url);
            HttpURLConnection uRLConnection = (HttpURLConnection) requestUrl.openConnection();
            setHttpUrlConnection(uRLConnection); // 设置连接参数
            // No charset is given, so the platform default is used, which on Android is UTF-8,
            // matching the Content-Type header.
            writer = new OutputStreamWriter(uRLConnection.getOutputStream());

            AQLogUtil.iT(url + "请求data:", data);
            // 写数据
            writer.write(data);
            writer.flush();
            writer.close();

            // 获取返回状态
            AQLogUtil.iT("uRLConnection.getResponseCode():", uRLConnection.getResponseCode());
            if (HttpURLConnection.HTTP_OK == uRLConnection.getResponseCode()) {
                inputReader = new InputStreamReader(uRLConnection.getInputStream());

                buffreader = new BufferedReader(inputReader, 2048);
                String line = "";
                // readLine drops line breaks, so the lines are joined without them, which JSON
                // tolerates. A body that is not a JSON object throws JSONException, and the caller
                // gets the parse-error object instead.
                while ((line = buffreader.readLine()) != null) {
                    builder.append(line);
                }
                // 转换json字符串数据
                responseJSON = new JSONObject(builder.toString());
                AQLogUtil.iT(url + ":responseJSON:", responseJSON.toString());
            } else {//出错的情况
                responseJSON = new JSONObject();
                responseJSON.put("resultCode", -1);
                responseJSON.put("errMsg", "net err ; code:" + uRLConnection.getResponseCode());
                uRLConnection.disconnect();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                responseJSON = new JSONObject();
                responseJSON.put("resultCode", -1);
                responseJSON.put("errMsg", "json data pase err");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } catch (MalformedURLException e2) {
            e2.printStackTrace();
            return null;
        } catch (IOException e3) {
            e3.printStackTrace();
            return null;
        } finally {
            // These closes run on every path, including after the null returns in the catch
            // blocks.
            CloseUtils.close(buffreader);
            CloseUtils.close(inputReader);
            CloseUtils.close(writer);
        }

        return responseJSON;
    }

    private static boolean isUrlCorrect(String url) {
        if (url == null || !url.startsWith("http")) {
            return false;
        } else {
            return true;
        }
    }
}
