// Stand-in for org.osmdroid.views.overlay.milestones.MilestonePixelDistanceLister (osmdroid is not served as a jar here).
package h7;

public class e_2 {

    public final double initialPixels;
    public final double pixelsStep;

    public e_2(double initialPixels, double pixelsStep) {
        this.initialPixels = initialPixels;
        this.pixelsStep = pixelsStep;
    }
}
