/*
 * Holds two mutable static int resource IDs, entries 0 and 1 under type byte 0x10.
 */
package app.res;

public final class AnimIds
{
    public static int animA = 0x7f100000;

    public static int animB = 0x7f100001;
}
