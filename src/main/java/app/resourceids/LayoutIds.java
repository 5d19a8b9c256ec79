/*
 * Holds eighteen integer values in public static fields of a final class with no methods. Because
 * the fields are not final, reads are not inlined at compile time, and any code can overwrite a
 * value, changing it for every later reader.
 */
package app.resourceids;

public final class LayoutIds {
    public static int layoutId1 = 2131492864;
    public static int layoutId2 = 2131492866;
    public static int layoutId3 = 2131492867;
    public static int layoutId4 = 2131492869;
    public static int layoutId5 = 2131492875;
    public static int layoutId6 = 2131492876;
    public static int layoutId7 = 2131492877;
    public static int layoutId8 = 2131492878;
    public static int layoutId9 = 2131492879;
    public static int layoutId10 = 2131492880;
    public static int layoutId11 = 2131492881;
    public static int layoutId12 = 2131492882;
    public static int layoutId13 = 2131492883;
    public static int layoutId14 = 2131492885;
    public static int layoutId15 = 2131492886;
    public static int layoutId16 = 2131492887;
    public static int layoutId17 = 2131492891;
    public static int layoutId18 = 2131493060;
}
