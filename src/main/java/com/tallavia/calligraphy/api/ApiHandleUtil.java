/*
 * Reports a failed network call to the user. For an HTTP error it reads the error body and, when
 * the body looks like a JSON object, shows its message in a toast. Any other throwable is only
 * printed.
 */
package com.tallavia.calligraphy.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 网络请求错误处理
 */

public class ApiHandleUtil {

    public static void httpException(Throwable e, Context context, boolean showToastIfError){
        e.printStackTrace();
        if(e instanceof HttpException){
            ResponseBody body = ((HttpException)e).response().errorBody();
            try {
                Gson gson = new Gson();
                String json = body.source().readString(Charset.forName("utf-8"));// 转码中文
                // Only a body that starts with { and ends with } is parsed; an empty or non-JSON
                // body shows nothing.
                if(!TextUtils.isEmpty(json) && json.startsWith("{") && json.endsWith("}")){
                    ErrorCode errorCode = gson.fromJson(json, ErrorCode.class);
                    Toast.makeText(context,errorCode.getMessage(), Toast.LENGTH_LONG).show();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                // The flag controls only this toast for a failed body read; the server message
                // above is shown regardless.
                if(showToastIfError) {
                    Toast.makeText(context, "请求失败，请检查是否联网", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

}
