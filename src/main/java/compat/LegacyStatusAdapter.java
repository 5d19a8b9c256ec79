/*
 * Deprecated subclass of status.StatusAdapter that adds no members of its own.
 */
package compat;

@Deprecated
public class LegacyStatusAdapter extends status.StatusAdapter {

}
