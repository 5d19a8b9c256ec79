package res;

import de.zenlavel.routenavigation.R;

/**
 * Layout ids of the onboarding steps (the holder name does not tell the type).
 */
public final class ColorIds
{
    public static int batteryOptimizationStep = R.layout.battery_optimization_step;

    public static int customPowerManagementStep = R.layout.custom_power_management_step;

    public static int externalLinkStep = R.layout.external_link_step;

    public static int powerManagementStep = R.layout.power_management_step;
}
