// Stand-in for org.osmdroid.views.overlay.milestones.MilestoneManager (osmdroid is not served as a jar here).
package h7;

public class c_2 {

    public final e_2 lister;
    public final d_2 displayer;

    public c_2(e_2 lister, d_2 displayer) {
        this.lister = lister;
        this.displayer = displayer;
    }
}
