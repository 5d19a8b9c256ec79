// Stand-in for org.osmdroid.views.overlay.milestones.MilestonePixelDistanceLister (osmdroid is not served as a jar here).
package org.osmdroid.views.overlay.milestones;

public class MilestonePixelDistanceLister {

    public final double initialPixels;
    public final double pixelsStep;

    public MilestonePixelDistanceLister(double initialPixels, double pixelsStep) {
        this.initialPixels = initialPixels;
        this.pixelsStep = pixelsStep;
    }
}
