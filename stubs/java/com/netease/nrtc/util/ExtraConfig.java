// Stand-in for the NetEase RTC engine's local extra settings: a properties file (key=value), read
// once; a missing file gives no values.
package com.netease.nrtc.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class ExtraConfig {
    public final Map<String, String> values = new HashMap<>();

    public ExtraConfig(String path) {
        if (path == null) {
            return;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            properties.load(in);
        } catch (IOException e) {
            return;
        }
        for (String key : properties.stringPropertyNames()) {
            values.put(key, properties.getProperty(key));
        }
    }
}
