// Stand-in for org.osmdroid.mapsforge.MapsForgeTileProvider (osmdroid-mapsforge is not served as a jar here).
package U6;

public class b_2 extends V6.h_2 {

    private final Y6.d_2 registerReceiver;
    private final Object tileWriter;

    public b_2(Y6.d_2 registerReceiver, c_2 tileSource, Object tileWriter) {
        super(tileSource);
        this.registerReceiver = registerReceiver;
        this.tileWriter = tileWriter;
    }

    public Y6.d_2 getRegisterReceiver() {
        return registerReceiver;
    }

    public Object getTileWriter() {
        return tileWriter;
    }
}
