// Stand-in for org.osmdroid.views.overlay.milestones.MilestonePathDisplayer (osmdroid is not served as a jar here).
package org.osmdroid.views.overlay.milestones;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * Only holds its arguments and draws nothing, whereas osmdroid's class draws the path with the
 * paint at each milestone.
 */
public class MilestonePathDisplayer {

    public final double initialOrientation;
    public final boolean pathRelative;
    public final Path path;
    public final Paint paint;

    public MilestonePathDisplayer(double initialOrientation, boolean pathRelative, Path path, Paint paint) {
        this.initialOrientation = initialOrientation;
        this.pathRelative = pathRelative;
        this.path = path;
        this.paint = paint;
    }
}
