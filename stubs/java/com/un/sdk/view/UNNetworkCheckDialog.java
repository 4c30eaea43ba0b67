/*
 * Stand-in for the network diagnosis module's check page: a dialog listing the hosts the
 * diagnosis would ping.
 */
package com.un.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.un.sdk.UNSDK;

public class UNNetworkCheckDialog extends Dialog {

    public UNNetworkCheckDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Network check");
        TextView text = new TextView(getContext());
        text.setText("Hosts: " + UNSDK.getInstance().getIPList());
        setContentView(text);
    }
}
