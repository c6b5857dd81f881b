/*
 * Exposes the app's custom message permission name as a string constant.
 */
package com.tallavia.calligraphy;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE =
                "com.tallavia.calligraphy.permission.JPUSH_MESSAGE";
    }

}
