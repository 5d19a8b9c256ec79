/*
 * Declares a final class that has no members of its own.
 */
package de.zenlavel.routenavigation.communication;

public final class PlaceholderC {

}
