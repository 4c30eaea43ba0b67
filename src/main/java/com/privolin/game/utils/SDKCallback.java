package com.privolin.game.utils;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends each answer to the game object and method named by SetObjectName, as one JSON text
 * {"code":..,"status":..,"data":..}.
 */
public class SDKCallback {

    private static String gameObject = "";
    private static String gameMethod = "";

    public static void SetObjectName(String gameObj, String method) {
        gameObject = gameObj;
        gameMethod = method;
    }

    public static void unityCallback4QSDK(int code, int status, String data) {
        send(code, status, data);
    }

    public static void unityCallback4QSDK(int code, int status, JSONObject data) {
        send(code, status, data);
    }

    /**
     * The answers of the other channel (request code 10001), in the same form.
     */
    public static void unityCallback4QOther(int code, int status, String data) {
        send(code, status, data);
    }

    private static void send(int code, int status, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("status", status);
            json.put("data", data == null ? "" : data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(gameObject, gameMethod, json.toString());
    }
}
