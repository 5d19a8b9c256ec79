package app.res;

/**
 * Both values carry type byte 0x14. Entries 0x0002 and 0x0004 are not adjacent.
 */
public final class DimenIds
{
    public static int dimena = 0x7f140002;

    public static int dimenb = 0x7f140004;
}
