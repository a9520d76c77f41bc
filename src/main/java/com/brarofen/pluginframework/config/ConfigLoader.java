package com.brarofen.pluginframework.config;

import java.io.IOException;
import java.util.List;

/**
 * Source of the plugin list that PluginFrameworkInitor loads.
 */
public interface ConfigLoader {
    List<PluginItem> loadPlugins();

    void close() throws IOException;
}
