// Stand-in for org.osmdroid.config.DefaultConfigurationProvider (osmdroid is not served as a jar here).
package org.osmdroid.config;

import java.io.File;

public class DefaultConfigurationProvider implements IConfigurationProvider {

    private File basePath;
    private String userAgent = "osmdroid";
    private short downloadThreads = 2;
    private short fileSystemThreads = 8;
    private short cacheMapTileCount = 9;

    @Override
    public void setOsmdroidBasePath(File basePath) {
        this.basePath = basePath;
    }

    /**
     * In this stub the base path is null until setOsmdroidBasePath is called, while osmdroid's
     * provider falls back to an osmdroid folder on device storage when none is set.
     */
    @Override
    public File getOsmdroidBasePath() {
        return basePath;
    }

    @Override
    public void setUserAgentValue(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public String getUserAgentValue() {
        return userAgent;
    }

    @Override
    public void setTileDownloadThreads(short threads) {
        downloadThreads = threads;
    }

    @Override
    public short getTileDownloadThreads() {
        return downloadThreads;
    }

    @Override
    public void setTileFileSystemThreads(short threads) {
        fileSystemThreads = threads;
    }

    @Override
    public short getTileFileSystemThreads() {
        return fileSystemThreads;
    }

    @Override
    public void setCacheMapTileCount(short count) {
        cacheMapTileCount = count;
    }

    @Override
    public short getCacheMapTileCount() {
        return cacheMapTileCount;
    }
}
