package app.res;

/**
 * Every value here carries type byte 0x06. Compare with the whole int, because two IDs with the
 * same low 16 bits in different classes are different resources.
 */
public final class StringIds
{
    public static int stringa = 0x7f060035;

    public static int stringb = 0x7f060036;

    public static int stringc = 0x7f060037;

    public static int stringd = 0x7f060038;

    public static int stringe = 0x7f060039;

    public static int stringf = 0x7f06003a;

    public static int stringg = 0x7f06003b;

    public static int stringh = 0x7f06003c;

    /**
     * The entries are not consecutive: stringh is 0x7f06003c and stringi is 0x7f06003f. Never
     * derive one ID by adding an offset to another.
     */
    public static int stringi = 0x7f06003f;

    public static int stringj = 0x7f060040;

    public static int stringk = 0x7f060041;

    public static int stringl = 0x7f060042;

    public static int stringm = 0x7f060044;

    public static int stringn = 0x7f060045;

    public static int stringo = 0x7f060046;

    public static int stringp = 0x7f060047;

    public static int stringq = 0x7f060048;

    public static int stringr = 0x7f060049;

    public static int strings = 0x7f06004a;
}
