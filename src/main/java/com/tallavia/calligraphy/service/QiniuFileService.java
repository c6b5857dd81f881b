package com.tallavia.calligraphy.service;

import android.content.Context;

import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.api.QiniuToken;

import java.util.UUID;

import rx.Subscriber;

/**
 * 七牛文件上传: keeps the upload token fetched from the server and names the uploaded files.
 */
public class QiniuFileService {

    private static QiniuFileService instance;

    private String upToken;

    private QiniuFileService(Context context) {
        ApiManager.getInstance(context).qiniuUptoken(new Subscriber<QiniuToken>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(QiniuToken qiniuToken) {
                upToken = qiniuToken.getToken();
            }
        });
    }

    public static synchronized QiniuFileService getInstance(Context context) {
        if (instance == null) {
            instance = new QiniuFileService(context);
        }
        return instance;
    }

    /**
     * A unique upload name that keeps the file's extension, e.g. "a/b.JPG" with type 0 gives
     * "0_<32 hex digits>.JPG".
     */
    public static String createFileName(String path, int fileType) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? "" : name.substring(dot);
        return fileType + "_" + UUID.randomUUID().toString().replace("-", "") + extension;
    }
}
