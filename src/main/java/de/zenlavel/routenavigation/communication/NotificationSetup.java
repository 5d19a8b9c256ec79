package de.zenlavel.routenavigation.communication;

/**
 * init has an empty body, so calling it has no effect.
 */
public final class NotificationSetup {

    // no setup is needed before the channel is created
    public static void init() {
    }
}
