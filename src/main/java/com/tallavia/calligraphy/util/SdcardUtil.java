package com.tallavia.calligraphy.util;

import android.content.Context;
import android.os.Environment;

/**
 * 外部存储路径
 */
public class SdcardUtil {

    /**
     * Songs' images are downloaded below this folder, one folder a song.
     */
    public static String downloadDir;

    public static void initSdPath(Context context) {
        String root = CommonUtil.hasSDCard() ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : context.getFilesDir().getAbsolutePath();
        downloadDir = root + "/" + Constants.APP_DIR + "/download";
        FileUtils.mkdirIfnotExists(downloadDir);
    }
}
