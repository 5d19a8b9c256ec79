// Stand-in for org.osmdroid.config.Configuration (osmdroid is not served as a jar here).
package R6;

public final class a_2 {

    private static c_2 instance;

    private a_2() {
    }

    /** getInstance */
    public static synchronized c_2 a() {
        if (instance == null) instance = new b_2();
        return instance;
    }
}
