package app.res;

/**
 * Every value carries type byte 0x0c. Values go a to z and then A to Z: colorz is 0x7f0c0053 and
 * colorA is 0x7f0c0060.
 */
public final class ColorIds
{
    public static int colorA = 0x7f0c0060;

    public static int colorB = 0x7f0c0061;

    public static int colorC = 0x7f0c0062;

    public static int colorD = 0x7f0c0066;

    public static int colorE = 0x7f0c0067;

    public static int colorF = 0x7f0c0068;

    public static int colorG = 0x7f0c00c2;

    public static int colorH = 0x7f0c00c3;

    /**
     * The entries are not contiguous, for example colorb 0x7f0c001d then colorc 0x7f0c001f.
     * Offsets between neighbours carry no meaning.
     */
    public static int colora = 0x7f0c001c;

    public static int colorb = 0x7f0c001d;

    public static int colorc = 0x7f0c001f;

    public static int colord = 0x7f0c0020;

    public static int colore = 0x7f0c0021;

    public static int colorf = 0x7f0c0022;

    public static int colorg = 0x7f0c0023;

    public static int colorh = 0x7f0c0025;

    public static int colori = 0x7f0c0026;

    public static int colorj = 0x7f0c0027;

    public static int colork = 0x7f0c0028;

    public static int colorl = 0x7f0c002a;

    public static int colorm = 0x7f0c002b;

    public static int colorn = 0x7f0c002c;

    public static int coloro = 0x7f0c002d;

    public static int colorp = 0x7f0c002e;

    public static int colorq = 0x7f0c002f;

    public static int colorr = 0x7f0c0030;

    public static int colors = 0x7f0c0031;

    public static int colort = 0x7f0c004c;

    public static int coloru = 0x7f0c004d;

    public static int colorv = 0x7f0c004e;

    public static int colorw = 0x7f0c0050;

    public static int colorx = 0x7f0c0051;

    public static int colory = 0x7f0c0052;

    public static int colorz = 0x7f0c0053;
}
