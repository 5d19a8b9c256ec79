// Stand-in for org.osmdroid.views.overlay.milestones.MilestoneManager (osmdroid is not served as a jar here).
package org.osmdroid.views.overlay.milestones;

public class MilestoneManager {

    public final MilestonePixelDistanceLister lister;
    public final MilestonePathDisplayer displayer;

    public MilestoneManager(MilestonePixelDistanceLister lister, MilestonePathDisplayer displayer) {
        this.lister = lister;
        this.displayer = displayer;
    }
}
