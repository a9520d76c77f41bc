/*
 * Supplies the plugin framework with a fixed plugin list of one item. The item points at an APK
 * under the Android assets URI, is marked as not degradable and carries the version value 406.
 */
package com.brarofen.mariosdk.plugin.api.config;

import com.brarofen.pluginframework.config.ConfigLoader;
import com.brarofen.pluginframework.config.PluginItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MarioConfigLoader implements ConfigLoader
{
    public List<PluginItem> loadPlugins()
    {
        List<PluginItem> result = new ArrayList<PluginItem>();
        PluginItem item = new PluginItem();
        item.name = "mario-sdk-plugin";
        item.version = 406;
        item.uri = "file:///android_assets/mario-sdk-plugin.apk";
        item.canDegrade = false;
        result.add(item);
        return result;
    }

    /**
     * Nothing is held open by this loader, so closing has nothing to release.
     */
    public void close()
            throws IOException
    {
    }
}
