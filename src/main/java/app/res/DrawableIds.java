package app.res;

/**
 * Every value carries type byte 0x08. In value order, the lowercase names a to z come first and
 * the uppercase names follow. For example, drawablez is 0x7f08014c and drawableA is 0x7f08014d.
 */
public final class DrawableIds
{
    /**
     * Fields are not final, so a write here at run time changes the ID that every later reader
     * sees.
     */
    public static int drawableA = 0x7f08014d;

    public static int drawableB = 0x7f08014e;

    public static int drawableC = 0x7f080156;

    public static int drawableD = 0x7f08015d;

    public static int drawableE = 0x7f08015f;

    public static int drawableF = 0x7f080166;

    public static int drawableG = 0x7f080167;

    /**
     * The entries have gaps, for example 0x7f080079 to 0x7f08007c. Look each ID up by name and
     * never by arithmetic.
     */
    public static int drawablea = 0x7f080078;

    public static int drawableb = 0x7f080079;

    public static int drawablec = 0x7f08007c;

    public static int drawabled = 0x7f08007d;

    public static int drawablee = 0x7f08007e;

    public static int drawablef = 0x7f08007f;

    public static int drawableg = 0x7f080084;

    public static int drawableh = 0x7f0800da;

    public static int drawablei = 0x7f0800db;

    public static int drawablej = 0x7f0800e3;

    public static int drawablek = 0x7f0800e4;

    public static int drawablel = 0x7f0800e5;

    public static int drawablem = 0x7f0800e7;

    public static int drawablen = 0x7f0800e8;

    public static int drawableo = 0x7f0800e9;

    public static int drawablep = 0x7f0800ea;

    public static int drawableq = 0x7f0800fc;

    public static int drawabler = 0x7f0800fd;

    public static int drawables = 0x7f08012f;

    public static int drawablet = 0x7f080130;

    public static int drawableu = 0x7f080131;

    public static int drawablev = 0x7f080133;

    public static int drawablew = 0x7f080134;

    public static int drawablex = 0x7f080135;

    public static int drawabley = 0x7f080136;

    public static int drawablez = 0x7f08014c;
}
