package com.norlatix.upgrade;

public class GlobalParams {
    // version-check server: a setting; the default is a placeholder host
    public static String CHECK_VERSION_CODE_URL = "http://update.example/CheckVersion";
}
