/*
 * Holds the permission name string the app declares for JPush message delivery.
 */
package com.android.ymyj;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.android.ymyj.permission.JPUSH_MESSAGE";
    }
}
