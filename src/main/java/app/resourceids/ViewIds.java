/*
 * Holds thirty-three integer values in public static fields of a final class with no methods. The
 * fields are not final, so they are read at run time and can be reassigned by any code, with the
 * new value seen everywhere afterwards.
 */
package app.resourceids;

public final class ViewIds {
    public static int viewId1 = 2131296826;
    public static int viewId2 = 2131296863;
    public static int viewId3 = 2131296864;
    public static int viewId4 = 2131296914;
    public static int viewId5 = 2131296915;
    public static int viewId6 = 2131296916;
    public static int viewId7 = 2131296926;
    /**
     * From here on the values are lower than the first seven, so suffix order does not match value
     * order.
     */
    public static int viewId8 = 2131296306;
    public static int viewId9 = 2131296307;
    public static int viewId10 = 2131296308;
    public static int viewId11 = 2131296311;
    public static int viewId12 = 2131296312;
    public static int viewId13 = 2131296314;
    public static int viewId14 = 2131296318;
    public static int viewId15 = 2131296320;
    public static int viewId16 = 2131296321;
    public static int viewId17 = 2131296329;
    public static int viewId18 = 2131296381;
    public static int viewId19 = 2131296414;
    public static int viewId20 = 2131296415;
    public static int viewId21 = 2131296422;
    public static int viewId22 = 2131296423;
    public static int viewId23 = 2131296429;
    public static int viewId24 = 2131296459;
    public static int viewId25 = 2131296517;
    public static int viewId26 = 2131296640;
    public static int viewId27 = 2131296715;
    public static int viewId28 = 2131296763;
    public static int viewId29 = 2131296764;
    public static int viewId30 = 2131296765;
    public static int viewId31 = 2131296786;
    public static int viewId32 = 2131296801;
    public static int viewId33 = 2131296805;
}
