package com.brarofen.pluginframework.config;

/**
 * One plugin: its name, version and where its APK is (file:///android_assets/... or a file: URI).
 */
public class PluginItem {
    public String name;
    public int version;
    public String uri;
    public boolean canDegrade;
}
