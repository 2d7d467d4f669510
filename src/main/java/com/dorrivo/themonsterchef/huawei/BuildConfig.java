package com.dorrivo.themonsterchef.huawei;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.dorrivo.themonsterchef.huawei";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 34700;
    public static final String VERSION_NAME = "3.4.7";
    public static final String CIS_BUILD_UUID = "6276f6e8-da71-450c-b37a-15fa6f9a8086";
}
