// Stand-in for org.osmdroid.config.DefaultConfigurationProvider (osmdroid is not served as a jar here).
package R6;

import java.io.File;

public class b_2 implements c_2 {

    private File basePath;
    private String userAgent = "osmdroid";
    private short downloadThreads = 2;
    private short fileSystemThreads = 8;
    private short cacheMapTileCount = 9;

    @Override
    public void q(File basePath) {
        this.basePath = basePath;
    }

    @Override
    public File getOsmdroidBasePath() {
        return basePath;
    }

    @Override
    public void o(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public String getUserAgentValue() {
        return userAgent;
    }

    @Override
    public void z(short threads) {
        downloadThreads = threads;
    }

    @Override
    public short getTileDownloadThreads() {
        return downloadThreads;
    }

    @Override
    public void f(short threads) {
        fileSystemThreads = threads;
    }

    @Override
    public short getTileFileSystemThreads() {
        return fileSystemThreads;
    }

    @Override
    public void k(short count) {
        cacheMapTileCount = count;
    }

    @Override
    public short w() {
        return cacheMapTileCount;
    }
}
