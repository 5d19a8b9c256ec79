package app.res;

/**
 * Each value packs three parts: the high byte 0x7f marks an app package resource, the next byte is
 * the resource type (0x03 for both entries here), and the low 16 bits are the entry. For layouta,
 * 0x7f030006 splits into 0x7f, 0x03 and 0x0006.
 */
public final class LayoutIds
{
    /**
     * These fields are static but not final, so they are not compile-time constants. Every use
     * reads the field at run time, and a field cannot be used as a switch case label.
     */
    public static int layouta = 0x7f030006;

    public static int layoutb = 0x7f030007;
}
