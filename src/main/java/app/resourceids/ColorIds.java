/*
 * Holds thirteen integer values in public static, non-final fields of a final class, so code reads
 * them by name and any code can reassign them at run time.
 */
package app.resourceids;

public final class ColorIds {
    public static int colorId1 = 2131165193;
    public static int colorId2 = 2131165194;
    public static int colorId3 = 2131165206;
    public static int colorId4 = 2131165207;
    public static int colorId5 = 2131165238;
    public static int colorId6 = 2131165239;
    public static int colorId7 = 2131165243;
    public static int colorId8 = 2131165244;
    public static int colorId9 = 2131165245;
    public static int colorId10 = 2131166027;
    public static int colorId11 = 2131166028;
    public static int colorId12 = 2131166030;
    public static int colorId13 = 2131166031;
}
