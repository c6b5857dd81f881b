package com.tallavia.calligraphy.util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用户行为记录
 */
public class UserLogUtils {

    private static OkHttpClient client = new OkHttpClient();

    /**
     * Tells the server that a song's images were downloaded. Fire and forget.
     */
    public static void downloadImgLog(Long songId) {
        Request request = new Request.Builder().url(Constants.WEB_URL_API_DOWNLOAD_IMG_HISTORY)
                .post(new FormBody.Builder().add("songId", songId + "").build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
