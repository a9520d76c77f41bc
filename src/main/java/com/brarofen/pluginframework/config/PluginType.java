/*
 * Names the plugin category. Its lower-cased name, sdk_use, becomes a folder in each plugin's
 * install path.
 */
package com.brarofen.pluginframework.config;

public enum PluginType {
    SDK_USE
}
