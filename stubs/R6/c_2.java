// Stand-in for org.osmdroid.config.IConfigurationProvider (osmdroid is not served as a jar here).
package R6;

import java.io.File;

public interface c_2 {

    /** setOsmdroidBasePath */
    void q(File basePath);

    File getOsmdroidBasePath();

    /** setUserAgentValue */
    void o(String userAgent);

    String getUserAgentValue();

    /** setTileDownloadThreads */
    void z(short threads);

    short getTileDownloadThreads();

    /** setTileFileSystemThreads */
    void f(short threads);

    short getTileFileSystemThreads();

    /** setCacheMapTileCount */
    void k(short count);

    /** getCacheMapTileCount */
    short w();
}
