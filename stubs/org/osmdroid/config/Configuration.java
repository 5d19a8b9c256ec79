// Stand-in for org.osmdroid.config.Configuration (osmdroid is not served as a jar here).
package org.osmdroid.config;

public final class Configuration {

    private static IConfigurationProvider instance;

    private Configuration() {
    }

    public static synchronized IConfigurationProvider getInstance() {
        if (instance == null) instance = new DefaultConfigurationProvider();
        return instance;
    }
}
