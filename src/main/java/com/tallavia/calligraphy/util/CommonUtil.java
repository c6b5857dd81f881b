package com.tallavia.calligraphy.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

public class CommonUtil {

    /**
     * The installed versionCode, or 0 when the package cannot be read.
     */
    public static int getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
