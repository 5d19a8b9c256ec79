package res;

import de.zenlavel.routenavigation.R;

/**
 * Layout ids read by MainActivity.
 */
public final class LayoutIds
{
    public static int main_activity = R.layout.main_activity;
}
