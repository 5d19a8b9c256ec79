package res;

import de.zenlavel.routenavigation.R;

/**
 * Sound ids played by AlertFeedback.
 */
public final class Raw
{
    public static int soundDefault = R.raw.sound_default;

    public static int soundDestinationReached = R.raw.sound_destination_reached;
}
