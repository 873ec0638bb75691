/*
 * The analytics server addresses, read from fydata.properties beside this class.
 */
package com.obdavex.android.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FYDataConfig {

    /**
     * Loaded on the first lookup and then kept for the life of the process, so later lookups never
     * read the file again and edits to it need a restart.
     */
    private static Properties settings;

    /**
     * Synchronized, so threads making their first lookup at the same time load the file only once
     * and never see a half-filled Properties.
     */
    private static synchronized Properties settings() {
        if (settings == null) {
            settings = new Properties();
            try {
                InputStream in = FYDataConfig.class.getResourceAsStream("fydata.properties");
                settings.load(in);
                in.close();
            } catch (IOException e) {
                // A read error becomes unchecked, so the getters below declare no exception.
                throw new IllegalStateException("fydata.properties can't be read", e);
            }
        }
        return settings;
    }

    /**
     * The upload URL for the region code.
     */
    public static String getRegionUrl(String regionCode) {
        // The key is "region." plus the code, so code "eu" reads "region.eu"; a code the file
        // doesn't name gives null.
        return settings().getProperty("region." + regionCode);
    }

    public static String getServerConfigUrl() {
        return settings().getProperty("server.config");
    }
}
