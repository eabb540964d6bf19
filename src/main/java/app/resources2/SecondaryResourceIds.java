/*
 * Holds a second set of hard-coded int identifiers as static final fields, each sharing the upper
 * half 0x7f11 and read directly through the class name. It follows the primary holder's pattern of
 * a bare name plus numbered suffixes for each capital and lower-case letter, but with its own
 * numbers and fewer columns. A letter in one holder therefore tells nothing about the value in the
 * other. Nothing is computed or changed at run time.
 */
package app.resources2;

/**
 * Final and made only of compile-time constants, so every reading class gets the values copied in
 * when it is compiled and must be rebuilt when a number here changes.
 */
public final class SecondaryResourceIds {
   /**
    * Each capital letter has two entries, the bare name and the 0 suffix, with no 1 column. Bare
    * names run from 0x0021 to 0x0048 and the 0 column from 0x0069 to 0x008d. Each column rises
    * with the letter in uneven steps; for example, secondaryJ is 0x002f and secondaryK jumps to
    * 0x0035.
    */
   public static final int secondaryA = 0x7f110021;
   public static final int secondaryA0 = 0x7f110069;
   public static final int secondaryB = 0x7f110023;
   public static final int secondaryB0 = 0x7f11006b;
   public static final int secondaryC = 0x7f110025;
   public static final int secondaryC0 = 0x7f11006c;
   public static final int secondaryD = 0x7f110026;
   public static final int secondaryD0 = 0x7f11006e;
   public static final int secondaryE = 0x7f11002a;
   public static final int secondaryE0 = 0x7f11006f;
   public static final int secondaryF = 0x7f11002b;
   public static final int secondaryF0 = 0x7f110070;
   public static final int secondaryG = 0x7f11002c;
   public static final int secondaryG0 = 0x7f110071;
   public static final int secondaryH = 0x7f11002d;
   public static final int secondaryH0 = 0x7f110073;
   public static final int secondaryI = 0x7f11002e;
   public static final int secondaryI0 = 0x7f110074;
   public static final int secondaryJ = 0x7f11002f;
   public static final int secondaryJ0 = 0x7f110076;
   public static final int secondaryK = 0x7f110035;
   public static final int secondaryK0 = 0x7f110078;
   public static final int secondaryL = 0x7f110036;
   public static final int secondaryL0 = 0x7f110079;
   public static final int secondaryM = 0x7f110037;
   public static final int secondaryM0 = 0x7f11007a;
   public static final int secondaryN = 0x7f110038;
   public static final int secondaryN0 = 0x7f11007b;
   public static final int secondaryO = 0x7f11003c;
   public static final int secondaryO0 = 0x7f11007c;
   public static final int secondaryP = 0x7f11003d;
   public static final int secondaryP0 = 0x7f110081;
   public static final int secondaryQ = 0x7f11003e;
   public static final int secondaryQ0 = 0x7f110082;
   public static final int secondaryR = 0x7f11003f;
   public static final int secondaryR0 = 0x7f110083;
   public static final int secondaryS = 0x7f110040;
   public static final int secondaryS0 = 0x7f110084;
   public static final int secondaryT = 0x7f110041;
   public static final int secondaryT0 = 0x7f110085;
   public static final int secondaryU = 0x7f110043;
   public static final int secondaryU0 = 0x7f110087;
   public static final int secondaryV = 0x7f110044;
   public static final int secondaryV0 = 0x7f110088;
   public static final int secondaryW = 0x7f110045;
   public static final int secondaryW0 = 0x7f110089;
   public static final int secondaryX = 0x7f110046;
   public static final int secondaryX0 = 0x7f11008a;
   public static final int secondaryY = 0x7f110047;
   public static final int secondaryY0 = 0x7f11008b;
   public static final int secondaryZ = 0x7f110048;
   public static final int secondaryZ0 = 0x7f11008d;
   /**
    * Lower-case bare names start the whole range at 0x0000 with secondaryLowerA and end at 0x001f.
    * Their 0 column runs from 0x0049 to 0x0068, fitting between the capital bare names and the
    * capital 0 column. With the lower-case 1 column above 0x008d, no two ranges overlap, so every
    * value in this class is distinct.
    */
   public static final int secondaryLowerA = 0x7f110000;
   public static final int secondaryLowerA0 = 0x7f110049;
   /**
    * Only the letters a to i have a 1 entry, running from 0x008e up to 0x0099. From
    * secondaryLowerJ onward the letters stop at the 0 suffix, so a lookup by letter and suffix
    * must handle the missing field.
    */
   public static final int secondaryLowerA1 = 0x7f11008e;
   public static final int secondaryLowerB = 0x7f110001;
   public static final int secondaryLowerB0 = 0x7f11004a;
   public static final int secondaryLowerB1 = 0x7f110090;
   public static final int secondaryLowerC = 0x7f110002;
   public static final int secondaryLowerC0 = 0x7f11004b;
   public static final int secondaryLowerC1 = 0x7f110091;
   public static final int secondaryLowerD = 0x7f110003;
   public static final int secondaryLowerD0 = 0x7f11004c;
   public static final int secondaryLowerD1 = 0x7f110092;
   public static final int secondaryLowerE = 0x7f110004;
   public static final int secondaryLowerE0 = 0x7f11004d;
   public static final int secondaryLowerE1 = 0x7f110094;
   public static final int secondaryLowerF = 0x7f110005;
   public static final int secondaryLowerF0 = 0x7f11004e;
   public static final int secondaryLowerF1 = 0x7f110095;
   public static final int secondaryLowerG = 0x7f110006;
   public static final int secondaryLowerG0 = 0x7f11004f;
   public static final int secondaryLowerG1 = 0x7f110096;
   public static final int secondaryLowerH = 0x7f110007;
   public static final int secondaryLowerH0 = 0x7f110050;
   public static final int secondaryLowerH1 = 0x7f110097;
   public static final int secondaryLowerI = 0x7f110008;
   public static final int secondaryLowerI0 = 0x7f110051;
   public static final int secondaryLowerI1 = 0x7f110099;
   public static final int secondaryLowerJ = 0x7f110009;
   public static final int secondaryLowerJ0 = 0x7f110052;
   public static final int secondaryLowerK = 0x7f11000a;
   public static final int secondaryLowerK0 = 0x7f110053;
   public static final int secondaryLowerL = 0x7f11000b;
   public static final int secondaryLowerL0 = 0x7f110054;
   public static final int secondaryLowerM = 0x7f11000c;
   public static final int secondaryLowerM0 = 0x7f110059;
   public static final int secondaryLowerN = 0x7f11000d;
   public static final int secondaryLowerN0 = 0x7f11005a;
   public static final int secondaryLowerO = 0x7f11000e;
   public static final int secondaryLowerO0 = 0x7f11005b;
   public static final int secondaryLowerP = 0x7f11000f;
   public static final int secondaryLowerP0 = 0x7f11005c;
   public static final int secondaryLowerQ = 0x7f110010;
   public static final int secondaryLowerQ0 = 0x7f11005d;
   public static final int secondaryLowerR = 0x7f110011;
   public static final int secondaryLowerR0 = 0x7f11005f;
   public static final int secondaryLowerS = 0x7f110012;
   public static final int secondaryLowerS0 = 0x7f110061;
   public static final int secondaryLowerT = 0x7f110014;
   public static final int secondaryLowerT0 = 0x7f110062;
   public static final int secondaryLowerU = 0x7f110016;
   public static final int secondaryLowerU0 = 0x7f110063;
   public static final int secondaryLowerV = 0x7f110018;
   public static final int secondaryLowerV0 = 0x7f110064;
   public static final int secondaryLowerW = 0x7f11001b;
   public static final int secondaryLowerW0 = 0x7f110065;
   public static final int secondaryLowerX = 0x7f11001d;
   public static final int secondaryLowerX0 = 0x7f110066;
   public static final int secondaryLowerY = 0x7f11001e;
   public static final int secondaryLowerY0 = 0x7f110067;
   public static final int secondaryLowerZ = 0x7f11001f;
   public static final int secondaryLowerZ0 = 0x7f110068;
   /**
    * Empty public constructor; an instance holds nothing, as every field is static.
    */
   public SecondaryResourceIds() { }
}
