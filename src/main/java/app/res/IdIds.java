package app.res;

/**
 * Every value carries type byte 0x09. There are two runs: the plain names hold the lower entries,
 * and the names ending in 0 continue above them. Within each run, values go a to z and then A to
 * Z. For example, idz is 0x7f0900fb and idA is 0x7f0900fc. The plain run ends at idZ, 0x7f090211,
 * and the 0 run starts at ida0, 0x7f090219.
 */
public final class IdIds
{
    /**
     * The name order in this file does not follow value order. idA (0x7f0900fc) is larger than ida
     * (0x7f090066), so sorting by name does not sort by ID.
     */
    public static int idA = 0x7f0900fc;

    /**
     * A name and its 0 partner have no fixed numeric distance. idA to idA0 is 0x17e, while ida to
     * ida0 is 0x1b3.
     */
    public static int idA0 = 0x7f09027a;

    public static int idB = 0x7f090117;

    public static int idB0 = 0x7f09027e;

    public static int idC = 0x7f090126;

    public static int idC0 = 0x7f09027f;

    public static int idD = 0x7f09012d;

    public static int idD0 = 0x7f090280;

    public static int idE = 0x7f09012e;

    public static int idE0 = 0x7f090281;

    public static int idF = 0x7f090130;

    public static int idF0 = 0x7f090282;

    public static int idG = 0x7f090136;

    public static int idG0 = 0x7f090283;

    public static int idH = 0x7f090149;

    public static int idH0 = 0x7f090284;

    public static int idI = 0x7f09014e;

    public static int idI0 = 0x7f090286;

    public static int idJ = 0x7f09015a;

    public static int idJ0 = 0x7f090296;

    public static int idK = 0x7f09015b;

    public static int idK0 = 0x7f090297;

    public static int idL = 0x7f09015c;

    public static int idL0 = 0x7f090298;

    public static int idM = 0x7f09015d;

    public static int idM0 = 0x7f090299;

    public static int idN = 0x7f09015e;

    public static int idN0 = 0x7f09029a;

    public static int idO = 0x7f09015f;

    public static int idO0 = 0x7f09029b;

    public static int idP = 0x7f090165;

    public static int idP0 = 0x7f0902b5;

    public static int idQ = 0x7f090166;

    public static int idQ0 = 0x7f0902bf;

    public static int idR = 0x7f0901dd;

    public static int idS = 0x7f0901e2;

    public static int idT = 0x7f0901ee;

    public static int idU = 0x7f0901ef;

    public static int idV = 0x7f0901f0;

    public static int idW = 0x7f0901f8;

    public static int idX = 0x7f09020a;

    public static int idY = 0x7f09020b;

    public static int idZ = 0x7f090211;

    public static int ida = 0x7f090066;

    public static int ida0 = 0x7f090219;

    public static int idb = 0x7f090078;

    public static int idb0 = 0x7f09021b;

    public static int idc = 0x7f090079;

    public static int idc0 = 0x7f09021c;

    public static int idd = 0x7f09007a;

    public static int idd0 = 0x7f090233;

    public static int ide = 0x7f09007b;

    public static int ide0 = 0x7f090236;

    public static int idf = 0x7f09007c;

    public static int idf0 = 0x7f090237;

    public static int idg = 0x7f09007e;

    public static int idg0 = 0x7f090238;

    public static int idh = 0x7f090085;

    public static int idh0 = 0x7f090240;

    public static int idi = 0x7f0900bf;

    public static int idi0 = 0x7f090242;

    public static int idj = 0x7f0900c0;

    public static int idj0 = 0x7f090255;

    public static int idk = 0x7f0900c1;

    public static int idk0 = 0x7f090258;

    public static int idl = 0x7f0900db;

    public static int idl0 = 0x7f090259;

    public static int idm = 0x7f0900dc;

    public static int idm0 = 0x7f09025a;

    public static int idn = 0x7f0900dd;

    public static int idn0 = 0x7f09025e;

    public static int ido = 0x7f0900de;

    public static int ido0 = 0x7f090263;

    public static int idp = 0x7f0900df;

    public static int idp0 = 0x7f090268;

    public static int idq = 0x7f0900e0;

    public static int idq0 = 0x7f090269;

    public static int idr = 0x7f0900e1;

    public static int idr0 = 0x7f09026f;

    public static int ids = 0x7f0900e2;

    public static int ids0 = 0x7f090270;

    public static int idt = 0x7f0900e3;

    public static int idt0 = 0x7f090271;

    public static int idu = 0x7f0900e4;

    public static int idu0 = 0x7f090272;

    public static int idv = 0x7f0900e5;

    public static int idv0 = 0x7f090273;

    public static int idw = 0x7f0900e6;

    public static int idw0 = 0x7f090274;

    public static int idx = 0x7f0900e9;

    public static int idx0 = 0x7f090275;

    public static int idy = 0x7f0900ea;

    public static int idy0 = 0x7f090277;

    public static int idz = 0x7f0900fb;

    public static int idz0 = 0x7f090279;
}
