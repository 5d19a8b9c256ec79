// Stand-in for org.osmdroid.config.IConfigurationProvider (osmdroid is not served as a jar here).
package org.osmdroid.config;

import java.io.File;

public interface IConfigurationProvider {

    void setOsmdroidBasePath(File basePath);

    File getOsmdroidBasePath();

    void setUserAgentValue(String userAgent);

    String getUserAgentValue();

    void setTileDownloadThreads(short threads);

    short getTileDownloadThreads();

    void setTileFileSystemThreads(short threads);

    short getTileFileSystemThreads();

    void setCacheMapTileCount(short count);

    short getCacheMapTileCount();
}
