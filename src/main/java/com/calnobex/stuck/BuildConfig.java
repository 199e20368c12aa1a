package com.calnobex.stuck;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.calnobex.stuck";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "other";
    public static final boolean IS_HUAWEI = false;
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "1.2";
}
