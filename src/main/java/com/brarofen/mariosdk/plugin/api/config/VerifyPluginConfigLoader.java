/*
 * Supplies a fixed, one-entry plugin list to the plugin loader. The entry is named
 * mario-sdk-plugin and carries the version code and URI given to the constructor. Nothing is
 * opened, so close has nothing to release.
 */
package com.brarofen.mariosdk.plugin.api.config;

import com.brarofen.pluginframework.config.ConfigLoader;
import com.brarofen.pluginframework.config.PluginItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VerifyPluginConfigLoader implements ConfigLoader
{
    private final int versionCode;
    private final String uri;

    public VerifyPluginConfigLoader(int versionCode, String uri)
    {
        this.versionCode = versionCode;
        this.uri = uri;
    }

    /**
     * Each call builds a new list with a new item, and that item's canDegrade keeps its default of
     * false.
     */
    public List<PluginItem> loadPlugins()
    {
        List<PluginItem> result = new ArrayList<PluginItem>();
        PluginItem item = new PluginItem();
        item.name = "mario-sdk-plugin";
        item.version = versionCode;
        item.uri = uri;
        result.add(item);
        return result;
    }

    public void close()
            throws IOException
    {
    }
}
