/*
 * Holds forty integer values in public static fields of a final class with no methods; other code
 * reads them by field name. The fields are not final, so they are not compile-time constants:
 * every read goes through the field, and any code can reassign a value at run time, which each
 * later reader then sees.
 */
package app.resourceids;

/**
 * The implicit public constructor still allows instances, but they carry no state because every
 * field is static.
 */
public final class AttrIds {
    public static int attrId1 = 2130969004;
    public static int attrId2 = 2130969012;
    public static int attrId3 = 2130969197;
    public static int attrId4 = 2130969352;
    public static int attrId5 = 2130969353;
    public static int attrId6 = 2130969527;
    public static int attrId7 = 2130969574;
    public static int attrId8 = 2130969576;
    public static int attrId9 = 2130969610;
    public static int attrId10 = 2130969665;
    public static int attrId11 = 2130969717;
    public static int attrId12 = 2130969794;
    public static int attrId13 = 2130969856;
    public static int attrId14 = 2130969857;
    /**
     * From here on the values are lower than those above, so the numeric suffix does not follow
     * value order; look fields up by name, never by position.
     */
    public static int attrId15 = 2130968578;
    public static int attrId16 = 2130968579;
    public static int attrId17 = 2130968581;
    public static int attrId18 = 2130968583;
    public static int attrId19 = 2130968584;
    public static int attrId20 = 2130968585;
    public static int attrId21 = 2130968586;
    public static int attrId22 = 2130968588;
    public static int attrId23 = 2130968600;
    public static int attrId24 = 2130968604;
    public static int attrId25 = 2130968607;
    public static int attrId26 = 2130968608;
    public static int attrId27 = 2130968619;
    public static int attrId28 = 2130968620;
    public static int attrId29 = 2130968621;
    public static int attrId30 = 2130968646;
    public static int attrId31 = 2130968742;
    public static int attrId32 = 2130968768;
    public static int attrId33 = 2130968779;
    public static int attrId34 = 2130968829;
    public static int attrId35 = 2130968831;
    public static int attrId36 = 2130968833;
    public static int attrId37 = 2130968834;
    public static int attrId38 = 2130968835;
    public static int attrId39 = 2130968885;
    public static int attrId40 = 2130968973;
}
