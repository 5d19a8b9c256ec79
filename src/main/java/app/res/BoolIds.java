package app.res;

/**
 * The single value carries type byte 0x12 and entry 0x0195.
 */
public final class BoolIds
{
    public static int boola = 0x7f120195;
}
