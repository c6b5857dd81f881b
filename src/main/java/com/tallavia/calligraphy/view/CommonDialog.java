package com.tallavia.calligraphy.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示框: shows a message with an OK button.
 */
public class CommonDialog {

    private Context context;
    private String message;

    public CommonDialog(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public void alert() {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
    }
}
