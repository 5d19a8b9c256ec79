/*
 * Declares an empty final class that holds no fields or methods.
 */
package de.zenlavel.routenavigation.communication;

public final class EmptyMarker {
}
