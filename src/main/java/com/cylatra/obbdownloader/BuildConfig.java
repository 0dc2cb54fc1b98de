package com.cylatra.obbdownloader;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String APPLICATION_ID = "com.cylatra.obbdownloader";
    public static final String FLAVOR = "guanyou";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final int GAME_VERSION_CODE = 201;
    public static final long FILE_SIZE = 329286030L;
    public static final String GOOGLE_BASE64_PUBLIC_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

    public static final String LIBRARY_PACKAGE_NAME = "com.cylatra.obbdownloader";
    public static final String BUILD_TYPE = "release";

}
