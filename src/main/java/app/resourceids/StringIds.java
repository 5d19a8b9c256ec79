/*
 * Holds four integer values in mutable public static fields, read by name.
 */
package app.resourceids;

public final class StringIds {
    public static int stringId1 = 2131886084;
    public static int stringId2 = 2131886700;
    public static int stringId3 = 2131886712;
    public static int stringId4 = 2131886713;
}
