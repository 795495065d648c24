// Stand-in for the game SDK's environment config, kept in the app's SharedPreferences.
package com.hzwx.fx.sdk.core.listener;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

public class DebugConfig {
    private final SharedPreferences prefs;
    private final String key;
    private final List<Config> configs;

    public DebugConfig(SharedPreferences prefs, String key, Config... configs) {
        this.prefs = prefs;
        this.key = key;
        this.configs = Arrays.asList(configs);
    }

    public List<Config> getDebugConfigSet() { return configs; }

    public Config getConfig() {
        String saved = prefs.getString(key, null);
        for (Config config : configs) {
            if (config.config.equals(saved)) {
                return config;
            }
        }
        return configs.get(0);
    }

    public void setConfig(String config) {
        prefs.edit().putString(key, config).commit();
    }

    public static class Config {
        private final String config, name;

        public Config(String config, String name) {
            this.config = config;
            this.name = name;
        }

        public String getConfig() { return config; }

        @Override
        public String toString() { return name; }
    }
}
