package com.android.ymyj;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
