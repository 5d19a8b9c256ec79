/*
 * Declares a checked exception type with no members of its own.
 */
package de.zenlavel.routenavigation.service;

public class FirebaseApiServicesException extends Exception {
}
