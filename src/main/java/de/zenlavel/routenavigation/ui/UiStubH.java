/*
 * Declares an empty final class; it has no fields, methods or state.
 */
package de.zenlavel.routenavigation.ui;

public final class UiStubH {
}
