/*
 * Holds a fixed table of int data with no methods: 362 named int constants whose values lie
 * between 0 and 64, followed by many int arrays of large positive values. Other code reads the
 * fields directly by static access. The named ints are compile-time constants, so readers get
 * copies of their values. The arrays are created once, in the order written, when the class is
 * first initialized, and every reader then shares those same array objects. Nothing in the class
 * links a named constant to an array or an array to another.
 */
package app.resources3;

/**
 * The class is final and declares no constructor, so the compiler supplies a public no-argument
 * one. Instances can be created but hold no state, and the class cannot be extended.
 */
public final class ResourceIds {
    /**
     * Each int field here is a constant variable, so javac copies its value into every class that
     * reads it. Changing a value has no effect on readers that are already compiled until they are
     * recompiled too. Reading such a field does not trigger initialization of this class.
     */
    public static final int attrIdA0 = 17;
    public static final int attrIdA1 = 11;
    public static final int attrIdA2 = 2;
    public static final int attrIdA3 = 6;
    /**
     * Values repeat freely across names: attrIdA5, attrIdD5, attrIdF3 and others all equal 0. Two
     * of them therefore cannot label separate cases in one switch statement, because that is a
     * duplicate-label compile error. A value alone also cannot tell which name produced it.
     */
    public static final int attrIdA5 = 0;
    /**
     * attrIdA6 equals attrIdA0 (both 17), and the same pairing holds letter by letter through
     * attrIdI6 and attrIdI0 (both 25). attrIdK6 is 0 while attrIdK0 is 27, so the match stops
     * there.
     */
    public static final int attrIdA6 = 17;
    /**
     * Upper-case names ending in 7 climb by one per letter, from attrIdA7 = 26 to attrIdZ7 = 51.
     */
    public static final int attrIdA7 = 26;
    public static final int attrIdB0 = 18;
    public static final int attrIdB1 = 12;
    public static final int attrIdB3 = 7;
    public static final int attrIdB6 = 18;
    public static final int attrIdB7 = 27;
    public static final int attrIdC0 = 19;
    public static final int attrIdC1 = 13;
    public static final int attrIdC3 = 8;
    public static final int attrIdC6 = 19;
    public static final int attrIdC7 = 28;
    /**
     * Names with no digit form runs that restart at 0. attrIdD to attrIdJ count 0 to 6, and
     * attrIdN is 0 on its own. attrIdP to attrIdZ count 0 to 10, attrIdl to attrIds count 0 to 7,
     * and attrIdv and attrIdw are 0 and 1.
     */
    public static final int attrIdD = 0;
    public static final int attrIdD0 = 20;
    public static final int attrIdD1 = 14;
    public static final int attrIdD3 = 9;
    public static final int attrIdD5 = 0;
    public static final int attrIdD6 = 20;
    public static final int attrIdD7 = 29;
    public static final int attrIdE = 1;
    public static final int attrIdE0 = 21;
    public static final int attrIdE1 = 15;
    public static final int attrIdE5 = 1;
    public static final int attrIdE6 = 21;
    public static final int attrIdE7 = 30;
    public static final int attrIdF = 2;
    public static final int attrIdF0 = 22;
    public static final int attrIdF1 = 16;
    /**
     * attrIdF3 restarts the 3-suffixed run at 0, right after attrIdD3 = 9. Placement in the file
     * is therefore no guide to relative size.
     */
    public static final int attrIdF3 = 0;
    /**
     * From attrIdF through attrIdO, the 3-suffixed and 4-suffixed names hold equal values,
     * counting 0 up to 9. attrIdP4 = 10 has no 3-suffixed twin.
     */
    public static final int attrIdF4 = 0;
    public static final int attrIdF5 = 2;
    public static final int attrIdF6 = 22;
    public static final int attrIdF7 = 31;
    public static final int attrIdG = 3;
    public static final int attrIdG0 = 23;
    public static final int attrIdG1 = 17;
    public static final int attrIdG3 = 1;
    public static final int attrIdG4 = 1;
    public static final int attrIdG5 = 3;
    public static final int attrIdG6 = 23;
    public static final int attrIdG7 = 32;
    public static final int attrIdH = 4;
    public static final int attrIdH0 = 24;
    public static final int attrIdH1 = 18;
    public static final int attrIdH3 = 2;
    public static final int attrIdH4 = 2;
    public static final int attrIdH5 = 4;
    public static final int attrIdH6 = 24;
    public static final int attrIdH7 = 33;
    public static final int attrIdI = 5;
    public static final int attrIdI0 = 25;
    public static final int attrIdI1 = 19;
    public static final int attrIdI3 = 3;
    public static final int attrIdI4 = 3;
    public static final int attrIdI5 = 5;
    public static final int attrIdI6 = 25;
    public static final int attrIdI7 = 34;
    public static final int attrIdJ = 6;
    public static final int attrIdJ0 = 26;
    public static final int attrIdJ3 = 4;
    public static final int attrIdJ4 = 4;
    public static final int attrIdJ5 = 6;
    public static final int attrIdJ7 = 35;
    public static final int attrIdK0 = 27;
    /**
     * attrIdK1 restarts the 1-suffixed run at 0 after attrIdI1 = 19. attrIdL1 = 1 follows, so K1
     * and L1 overlap the values of attrIdY1 and attrIdZ1.
     */
    public static final int attrIdK1 = 0;
    public static final int attrIdK3 = 5;
    public static final int attrIdK4 = 5;
    public static final int attrIdK5 = 7;
    public static final int attrIdK6 = 0;
    public static final int attrIdK7 = 36;
    public static final int attrIdL0 = 28;
    public static final int attrIdL1 = 1;
    public static final int attrIdL3 = 6;
    public static final int attrIdL4 = 6;
    public static final int attrIdL5 = 8;
    public static final int attrIdL6 = 1;
    public static final int attrIdL7 = 37;
    public static final int attrIdM0 = 29;
    public static final int attrIdM3 = 7;
    public static final int attrIdM4 = 7;
    public static final int attrIdM5 = 9;
    public static final int attrIdM6 = 2;
    public static final int attrIdM7 = 38;
    public static final int attrIdN = 0;
    public static final int attrIdN0 = 30;
    public static final int attrIdN3 = 8;
    public static final int attrIdN4 = 8;
    public static final int attrIdN6 = 3;
    public static final int attrIdN7 = 39;
    public static final int attrIdO0 = 31;
    public static final int attrIdO3 = 9;
    public static final int attrIdO4 = 9;
    public static final int attrIdO6 = 4;
    public static final int attrIdO7 = 40;
    public static final int attrIdP = 0;
    public static final int attrIdP0 = 32;
    public static final int attrIdP4 = 10;
    public static final int attrIdP6 = 5;
    public static final int attrIdP7 = 41;
    public static final int attrIdQ = 1;
    public static final int attrIdQ0 = 33;
    public static final int attrIdQ2 = 0;
    public static final int attrIdQ3 = 0;
    public static final int attrIdQ6 = 6;
    public static final int attrIdQ7 = 42;
    public static final int attrIdR = 2;
    public static final int attrIdR0 = 34;
    public static final int attrIdR2 = 1;
    public static final int attrIdR3 = 1;
    public static final int attrIdR5 = 0;
    public static final int attrIdR6 = 7;
    public static final int attrIdR7 = 43;
    public static final int attrIdS = 3;
    public static final int attrIdS0 = 35;
    public static final int attrIdS2 = 2;
    public static final int attrIdS3 = 2;
    public static final int attrIdS4 = 0;
    public static final int attrIdS5 = 1;
    public static final int attrIdS6 = 8;
    public static final int attrIdS7 = 44;
    public static final int attrIdT = 4;
    public static final int attrIdT0 = 36;
    public static final int attrIdT2 = 3;
    public static final int attrIdT3 = 3;
    public static final int attrIdT4 = 1;
    public static final int attrIdT5 = 2;
    public static final int attrIdT6 = 9;
    public static final int attrIdT7 = 45;
    public static final int attrIdU = 5;
    public static final int attrIdU0 = 37;
    public static final int attrIdU3 = 4;
    public static final int attrIdU4 = 2;
    public static final int attrIdU5 = 3;
    public static final int attrIdU6 = 10;
    public static final int attrIdU7 = 46;
    public static final int attrIdV = 6;
    /**
     * attrIdU0 is 37 and attrIdV0 is 39, so the run that starts at attrIdA0 = 17 skips 38 here. A
     * value cannot be found by adding one to its neighbour's.
     */
    public static final int attrIdV0 = 39;
    public static final int attrIdV3 = 5;
    public static final int attrIdV4 = 3;
    public static final int attrIdV5 = 4;
    /**
     * Among attrIdK6 to attrIdW6 the steps change: attrIdU6 is 10, attrIdV6 is 12 and attrIdW6 is
     * 14. That stretch skips 11 and 13.
     */
    public static final int attrIdV6 = 12;
    public static final int attrIdV7 = 47;
    public static final int attrIdW = 7;
    public static final int attrIdW0 = 40;
    public static final int attrIdW2 = 0;
    public static final int attrIdW3 = 6;
    public static final int attrIdW4 = 4;
    public static final int attrIdW5 = 5;
    public static final int attrIdW6 = 14;
    public static final int attrIdW7 = 48;
    public static final int attrIdX = 8;
    public static final int attrIdX0 = 41;
    /**
     * attrIdW3 is 6 but attrIdX3 is 10, so 7 to 9 are skipped at this point. attrIdY3 = 11 then
     * continues by one.
     */
    public static final int attrIdX3 = 10;
    public static final int attrIdX4 = 5;
    public static final int attrIdX5 = 6;
    public static final int attrIdX7 = 49;
    public static final int attrIdY = 9;
    public static final int attrIdY1 = 0;
    public static final int attrIdY2 = 0;
    public static final int attrIdY3 = 11;
    public static final int attrIdY4 = 6;
    public static final int attrIdY5 = 7;
    public static final int attrIdY6 = 0;
    public static final int attrIdY7 = 50;
    public static final int attrIdZ = 10;
    /**
     * attrIdZ0 drops back to 0 after attrIdX0 = 41. attrIda0 then resumes at 11.
     */
    public static final int attrIdZ0 = 0;
    public static final int attrIdZ1 = 1;
    public static final int attrIdZ2 = 1;
    public static final int attrIdZ4 = 7;
    public static final int attrIdZ7 = 51;
    public static final int attrIda0 = 11;
    public static final int attrIda1 = 1;
    public static final int attrIda3 = 2;
    public static final int attrIda4 = 0;
    public static final int attrIda5 = 8;
    /**
     * Lower-case names ending in 7 run from attrIda7 = 0 to attrIdz7 = 25, one per letter.
     * Together with attrIdA7 = 26 to attrIdZ7 = 51 and attrIda8 = 52 to attrIdc8 = 54, they cover
     * 0 to 54 with no gap.
     */
    public static final int attrIda7 = 0;
    public static final int attrIda8 = 52;
    public static final int attrIdb0 = 12;
    public static final int attrIdb1 = 2;
    public static final int attrIdb2 = 0;
    public static final int attrIdb3 = 3;
    public static final int attrIdb4 = 1;
    public static final int attrIdb5 = 9;
    public static final int attrIdb7 = 1;
    public static final int attrIdb8 = 53;
    public static final int attrIdc0 = 13;
    public static final int attrIdc1 = 3;
    public static final int attrIdc2 = 1;
    public static final int attrIdc3 = 4;
    public static final int attrIdc5 = 10;
    public static final int attrIdc7 = 2;
    public static final int attrIdc8 = 54;
    public static final int attrIdd0 = 14;
    public static final int attrIdd1 = 4;
    public static final int attrIdd2 = 2;
    public static final int attrIdd3 = 5;
    public static final int attrIdd4 = 0;
    public static final int attrIdd5 = 11;
    public static final int attrIdd7 = 3;
    /**
     * attrIdc8 is 54 but attrIdd8 is 57, so no name ending in 8 holds 55 or 56. From here the run
     * climbs by one to attrIdk8 = 64, the largest int constant in the class.
     */
    public static final int attrIdd8 = 57;
    public static final int attrIde0 = 15;
    public static final int attrIde1 = 5;
    public static final int attrIde2 = 3;
    public static final int attrIde3 = 6;
    public static final int attrIde4 = 1;
    public static final int attrIde5 = 12;
    public static final int attrIde7 = 4;
    public static final int attrIde8 = 58;
    public static final int attrIdf0 = 16;
    public static final int attrIdf1 = 6;
    public static final int attrIdf2 = 4;
    public static final int attrIdf3 = 7;
    public static final int attrIdf5 = 13;
    public static final int attrIdf7 = 5;
    public static final int attrIdf8 = 59;
    public static final int attrIdg2 = 5;
    public static final int attrIdg3 = 8;
    public static final int attrIdg4 = 0;
    public static final int attrIdg5 = 14;
    public static final int attrIdg6 = 0;
    public static final int attrIdg7 = 6;
    public static final int attrIdg8 = 60;
    public static final int attrIdh2 = 6;
    public static final int attrIdh3 = 9;
    public static final int attrIdh4 = 1;
    public static final int attrIdh5 = 15;
    public static final int attrIdh7 = 7;
    public static final int attrIdh8 = 61;
    public static final int attrIdi0 = 3;
    public static final int attrIdi1 = 0;
    public static final int attrIdi2 = 7;
    public static final int attrIdi3 = 10;
    public static final int attrIdi5 = 16;
    public static final int attrIdi7 = 8;
    public static final int attrIdi8 = 62;
    public static final int attrIdj1 = 1;
    public static final int attrIdj2 = 8;
    public static final int attrIdj3 = 11;
    public static final int attrIdj4 = 0;
    public static final int attrIdj5 = 17;
    public static final int attrIdj6 = 0;
    public static final int attrIdj7 = 9;
    public static final int attrIdj8 = 63;
    /**
     * attrIdk0 and attrIdl0 restart at 0 and 1 after attrIdf0 = 16.
     */
    public static final int attrIdk0 = 0;
    public static final int attrIdk2 = 9;
    public static final int attrIdk3 = 12;
    public static final int attrIdk4 = 1;
    public static final int attrIdk5 = 18;
    public static final int attrIdk6 = 1;
    public static final int attrIdk7 = 10;
    public static final int attrIdk8 = 64;
    public static final int attrIdl = 0;
    public static final int attrIdl0 = 1;
    public static final int attrIdl1 = 0;
    public static final int attrIdl2 = 10;
    public static final int attrIdl3 = 13;
    public static final int attrIdl4 = 2;
    public static final int attrIdl5 = 19;
    public static final int attrIdl6 = 2;
    public static final int attrIdl7 = 11;
    public static final int attrIdm = 1;
    /**
     * attrIdm0 is 3, skipping 2, and equals attrIdi0 = 3. Equal values thus appear under names
     * that are not neighbours.
     */
    public static final int attrIdm0 = 3;
    public static final int attrIdm1 = 1;
    public static final int attrIdm2 = 11;
    public static final int attrIdm3 = 14;
    public static final int attrIdm5 = 20;
    public static final int attrIdm6 = 3;
    public static final int attrIdm7 = 12;
    public static final int attrIdm8 = 0;
    public static final int attrIdn = 2;
    public static final int attrIdn0 = 4;
    public static final int attrIdn1 = 2;
    public static final int attrIdn2 = 12;
    public static final int attrIdn3 = 15;
    public static final int attrIdn4 = 0;
    public static final int attrIdn6 = 4;
    public static final int attrIdn7 = 13;
    public static final int attrIdn8 = 1;
    public static final int attrIdo = 3;
    public static final int attrIdo0 = 5;
    /**
     * attrIdn2 is 12 and attrIdo2 is 15, so 13 and 14 are skipped in the 2-suffixed run.
     */
    public static final int attrIdo2 = 15;
    public static final int attrIdo3 = 16;
    public static final int attrIdo4 = 1;
    public static final int attrIdo6 = 5;
    public static final int attrIdo7 = 14;
    public static final int attrIdo8 = 2;
    public static final int attrIdp = 4;
    public static final int attrIdp0 = 6;
    public static final int attrIdp1 = 0;
    public static final int attrIdp2 = 16;
    /**
     * attrIdo3 is 16 and attrIdp3 is 19, so 17 and 18 are skipped. attrIdq3 = 20 follows by one.
     */
    public static final int attrIdp3 = 19;
    public static final int attrIdp4 = 2;
    public static final int attrIdp6 = 6;
    public static final int attrIdp7 = 15;
    public static final int attrIdq = 5;
    public static final int attrIdq0 = 7;
    public static final int attrIdq1 = 1;
    public static final int attrIdq3 = 20;
    public static final int attrIdq6 = 7;
    public static final int attrIdq7 = 16;
    public static final int attrIdr = 6;
    public static final int attrIdr0 = 8;
    public static final int attrIdr1 = 2;
    public static final int attrIdr2 = 0;
    public static final int attrIdr6 = 8;
    public static final int attrIdr7 = 17;
    public static final int attrIds = 7;
    public static final int attrIds0 = 9;
    public static final int attrIds1 = 3;
    public static final int attrIds3 = 0;
    public static final int attrIds4 = 0;
    public static final int attrIds6 = 9;
    public static final int attrIds7 = 18;
    public static final int attrIdt0 = 10;
    public static final int attrIdt1 = 4;
    public static final int attrIdt2 = 0;
    public static final int attrIdt3 = 1;
    public static final int attrIdt4 = 1;
    /**
     * attrIdt5 restarts at 0, and attrIdy5 is also 0.
     */
    public static final int attrIdt5 = 0;
    public static final int attrIdt6 = 10;
    public static final int attrIdt7 = 19;
    public static final int attrIdu0 = 11;
    public static final int attrIdu1 = 5;
    public static final int attrIdu2 = 1;
    public static final int attrIdu3 = 2;
    public static final int attrIdu4 = 2;
    public static final int attrIdu6 = 11;
    public static final int attrIdu7 = 20;
    public static final int attrIdv = 0;
    public static final int attrIdv0 = 12;
    public static final int attrIdv1 = 6;
    public static final int attrIdv6 = 12;
    public static final int attrIdv7 = 21;
    public static final int attrIdw = 1;
    public static final int attrIdw0 = 13;
    public static final int attrIdw1 = 7;
    public static final int attrIdw3 = 1;
    public static final int attrIdw6 = 13;
    public static final int attrIdw7 = 22;
    public static final int attrIdx0 = 14;
    public static final int attrIdx1 = 8;
    public static final int attrIdx3 = 2;
    public static final int attrIdx6 = 14;
    public static final int attrIdx7 = 23;
    public static final int attrIdy0 = 15;
    public static final int attrIdy1 = 9;
    public static final int attrIdy2 = 0;
    public static final int attrIdy3 = 3;
    public static final int attrIdy5 = 0;
    public static final int attrIdy6 = 15;
    public static final int attrIdy7 = 24;
    public static final int attrIdz0 = 16;
    public static final int attrIdz1 = 10;
    public static final int attrIdz2 = 1;
    public static final int attrIdz3 = 4;
    public static final int attrIdz6 = 16;
    public static final int attrIdz7 = 25;
    /**
     * The static initializer creates each array once when the class is initialized. final fixes
     * only the reference, so an assignment such as styleableA[0] = 1 from any code is seen by
     * every later reader. styleableA has 29 entries, so its valid indices are 0 to 28. For
     * example, styleableA[17] is 2130969040, and styleableA[29] throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] styleableA = new int[]{
            2130968648, 2130968656, 2130968657, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836, 2130968837, 2130968875, 2130968901, 2130968902, 2130968928, 2130969022, 2130969029, 2130969036, 2130969037, 2130969040, 2130969054, 2130969074, 2130969192, 2130969371, 2130969423, 2130969440, 2130969441, 2130969541, 2130969545, 2130969646, 2130969658
    };
    /**
     * One entry, 16842931, so 0 is the only valid index. The same value opens styleableUpperM2 and
     * styleableUpperT1.
     */
    public static final int[] styleableB = new int[]{
            16842931
    };
    /**
     * One entry, 16843071, which is also the first entry of styleableH0. Arrays may share values
     * but are separate objects.
     */
    public static final int[] styleableC = new int[]{
            16843071
    };
    /**
     * The array is empty, so its length is 0. Any index, even 0, throws
     * ArrayIndexOutOfBoundsException, while a loop over it runs zero times.
     */
    public static final int[] styleableD = new int[]{
    };
    /**
     * Six entries. Five of them (all but 2130968778 at index 2) also appear in styleableA, at
     * different positions. Array values fall in two bands: 16842752 to 16844359, and 2130968578 to
     * 2130969720. All are positive and below Integer.MAX_VALUE.
     */
    public static final int[] styleableE = new int[]{
            2130968648, 2130968656, 2130968778, 2130969022, 2130969545, 2130969658
    };
    /**
     * Two entries, both in the upper band, and not adjacent: 2130968952 and 2130969060.
     */
    public static final int[] styleableF = new int[]{
            2130968952, 2130969060
    };
    /**
     * Eight entries: one lower-band value, 16842994, followed by seven upper-band values. Every
     * array in the class lists its entries in strictly ascending order, with no repeats.
     * Lower-band values therefore always come first wherever both bands appear.
     */
    public static final int[] styleableG = new int[]{
            16842994, 2130968704, 2130968705, 2130969181, 2130969182, 2130969366, 2130969500, 2130969502
    };
    /**
     * Six entries, identical in content to styleableB6 but a distinct object. styleableH ==
     * styleableB6 is false, while java.util.Arrays.equals(styleableH, styleableB6) is true.
     */
    public static final int[] styleableH = new int[]{
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    /**
     * Two entries. 16843161 also appears as the first entry of styleableJ and as the sole entry of
     * styleableC6.
     */
    public static final int[] styleableI = new int[]{
            16842960, 16843161
    };
    /**
     * Four entries, all in the lower band. The last three, 16843849 to 16843851, are consecutive.
     */
    public static final int[] styleableJ = new int[]{
            16843161, 16843849, 16843850, 16843851
    };
    /**
     * Eight entries: three lower-band values, then five upper-band values.
     */
    public static final int[] styleableK = new int[]{
            16842964, 16843919, 16844096, 2130968928, 2130968953, 2130969171, 2130969172, 2130969532
    };
    /**
     * Four entries, but not a contiguous range, because 2130969528 is absent. styleableT[2] is
     * therefore 2130969529, not first + 2.
     */
    public static final int[] styleableT = new int[]{
            2130969526, 2130969527, 2130969529, 2130969530
    };
    /**
     * Two consecutive entries, 2130969169 and 2130969170.
     */
    public static final int[] styleableU = new int[]{
            2130969169, 2130969170
    };
    /**
     * Four entries; only the first, 16843033, is in the lower band.
     */
    public static final int[] styleableX = new int[]{
            16843033, 2130969517, 2130969643, 2130969645
    };
    /**
     * Four entries. After 16843074 come three consecutive values, 2130969639 to 2130969641.
     */
    public static final int[] styleableY = new int[]{
            16843074, 2130969639, 2130969640, 2130969641
    };
    /**
     * Seven entries, all in the lower band, so none of them lies in the 2130968578 range.
     */
    public static final int[] styleableZ = new int[]{
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
    /**
     * 21 entries. It starts with 16842804, the same first value as styleableZ, styleableJ0,
     * styleableM4, styleableL8 and styleableQ8.
     */
    public static final int[] styleableUpperA = new int[]{
            16842804, 2130968642, 2130968643, 2130968644, 2130968645, 2130968646, 2130968910, 2130968911, 2130968912, 2130968913, 2130968915, 2130968916, 2130968917, 2130968918, 2130968977, 2130968999, 2130969008, 2130969098, 2130969174, 2130969593, 2130969622
    };
    /**
     * Well over a hundred entries, from 16842839 up to 2130969717. Its upper-band run skips
     * 2130969181 and 2130969182, so offsets within a stretch cannot be computed from the first
     * value.
     */
    public static final int[] styleableUpperB = new int[]{
            16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968614, 2130968616, 2130968617, 2130968618, 2130968619, 2130968641, 2130968680, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968707, 2130968708, 2130968726, 2130968735, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968799, 2130968800, 2130968807, 2130968847, 2130968892, 2130968897, 2130968898, 2130968903, 2130968905, 2130968920, 2130968921, 2130968924, 2130968925, 2130968927, 2130969036, 2130969052, 2130969177, 2130969178, 2130969179, 2130969180, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969400, 2130969401, 2130969402, 2130969422, 2130969424, 2130969445, 2130969447, 2130969448, 2130969449, 2130969473, 2130969479, 2130969481, 2130969482, 2130969513, 2130969515, 2130969558, 2130969604, 2130969606, 2130969607, 2130969608, 2130969610, 2130969611, 2130969612, 2130969613, 2130969616, 2130969617, 2130969660, 2130969661, 2130969662, 2130969663, 2130969698, 2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715, 2130969716, 2130969717
    };
    /**
     * Seven entries, all in the upper band.
     */
    public static final int[] styleableUpperC = new int[]{
            2130968649, 2130968660, 2130968662, 2130969038, 2130969324, 2130969378, 2130969697
    };
    /**
     * Nine entries: 16843065 followed by eight upper-band values.
     */
    public static final int[] styleableUpperK = new int[]{
            16843065, 2130969027, 2130969055, 2130969335, 2130969492, 2130969494, 2130969670, 2130969673, 2130969675
    };
    /**
     * Eleven entries. It includes the contiguous stretch 2130968965 to 2130968969 and ends with
     * 2130969393, 2130969395 and 2130969396.
     */
    public static final int[] styleableUpperL = new int[]{
            2130968658, 2130968928, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130969030, 2130969393, 2130969395, 2130969396
    };
    /**
     * One entry, 2130969069, so 0 is the only valid index.
     */
    public static final int[] styleableUpperM = new int[]{
            2130969069
    };
    /**
     * 18 entries. It ends with the pair 2130969485 and 2130969488, which is the whole content of
     * styleableF4 and also the last two entries of styleableUpperR4.
     */
    public static final int[] styleableUpperO = new int[]{
            16843039, 16843840, 2130968658, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968676, 2130968677, 2130968678, 2130969016, 2130969393, 2130969395, 2130969396, 2130969399, 2130969485, 2130969488
    };
    /**
     * One entry, 2130968624.
     */
    public static final int[] styleableG0 = new int[]{
            2130968624
    };
    /**
     * 13 entries: two lower-band values, then eleven upper-band values. 2130968719 and 2130968840
     * are absent, so the upper-band values are not contiguous.
     */
    public static final int[] styleableH0 = new int[]{
            16843071, 16843072, 2130968716, 2130968717, 2130968718, 2130968720, 2130968721, 2130968722, 2130968838, 2130968839, 2130968841, 2130968842, 2130968844
    };
    /**
     * 42 entries; the first seven are lower-band values.
     */
    public static final int[] styleableJ0 = new int[]{
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968729, 2130968730, 2130968733, 2130968734, 2130968736, 2130968737, 2130968738, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968751, 2130968752, 2130968753, 2130968755, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777, 2130968942, 2130969028, 2130969041, 2130969046, 2130969456, 2130969485, 2130969488, 2130969496, 2130969618, 2130969623
    };
    /**
     * Seven entries, all in the upper band.
     */
    public static final int[] styleableY0 = new int[]{
            2130968728, 2130968747, 2130968748, 2130968749, 2130969483, 2130969503, 2130969505
    };
    /**
     * Three entries; 2130969057 is skipped between the first two.
     */
    public static final int[] styleableG1 = new int[]{
            2130969056, 2130969058, 2130969059
    };
    /**
     * Two entries, 2130968767 and 2130968770.
     */
    public static final int[] styleableH1 = new int[]{
            2130968767, 2130968770
    };
    /**
     * Three entries. The middle one, 2130969316, is also the sole entry of styleableS5.
     */
    public static final int[] styleableK1 = new int[]{
            2130968768, 2130969316, 2130969484
    };
    /**
     * 20 entries, all in the upper band. 2130968955 to 2130968961 is its longest contiguous
     * stretch.
     */
    public static final int[] styleableO1 = new int[]{
            2130968782, 2130968783, 2130968845, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968964, 2130969010, 2130969327, 2130969468, 2130969470, 2130969533, 2130969646, 2130969648, 2130969649, 2130969659
    };
    /**
     * Two consecutive entries.
     */
    public static final int[] styleableUpperJ1 = new int[]{
            2130969106, 2130969107
    };
    /**
     * Five entries. 16844359 is the largest lower-band value in the class.
     */
    public static final int[] styleableUpperM1 = new int[]{
            16843173, 16843551, 16844359, 2130968625, 2130969094
    };
    /**
     * Four entries: one lower-band value and three upper-band values.
     */
    public static final int[] styleableUpperN1 = new int[]{
            16843015, 2130968702, 2130968709, 2130968710
    };
    /**
     * A large array whose upper band holds the run 2130969111 to 2130969161, without 2130969153.
     * styleableUpperR1 has the same entries plus 16843189, 16843190 and 2130968890, and it lacks
     * the final 2130969699. As a result, 16843551 sits at index 13 here but at index 15 there.
     */
    public static final int[] styleableUpperO1 = new int[]{
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968633, 2130968664, 2130968665, 2130968666, 2130968724, 2130968828, 2130968909, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969360, 2130969361, 2130969408, 2130969416, 2130969679, 2130969681, 2130969699
    };
    /**
     * A large array sharing the 2130969111 to 2130969161 run (again without 2130969153) with
     * styleableUpperO1. Its lower band differs: it includes 16842965 to 16842969 and lacks
     * 16842960.
     */
    public static final int[] styleableUpperP1 = new int[]{
            16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968664, 2130968665, 2130968666, 2130968724, 2130968825, 2130968828, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130969100, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969165
    };
    /**
     * Two entries, 2130968830 and 2130969420.
     */
    public static final int[] styleableUpperQ1 = new int[]{
            2130968830, 2130969420
    };
    /**
     * Because two extra lower-band values sit after 16843072, every later shared value lies two or
     * three places further along than in styleableUpperO1.
     */
    public static final int[] styleableUpperR1 = new int[]{
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968633, 2130968664, 2130968665, 2130968666, 2130968724, 2130968828, 2130968890, 2130968909, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969360, 2130969361, 2130969408, 2130969416, 2130969679, 2130969681
    };
    /**
     * Two entries, both in the upper band.
     */
    public static final int[] styleableUpperS1 = new int[]{
            2130969093, 2130969531
    };
    /**
     * Seven entries, opening with 16842931 as styleableB does.
     */
    public static final int[] styleableUpperT1 = new int[]{
            16842931, 2130969103, 2130969104, 2130969105, 2130969153, 2130969163, 2130969164
    };
    /**
     * Nine entries. After 2130968640 comes 2130968869 to 2130968877, with 2130968875 missing.
     */
    public static final int[] styleableUpperU1 = new int[]{
            2130968640, 2130968869, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968876, 2130968877
    };
    /**
     * Eight entries, all in the upper band.
     */
    public static final int[] styleableUpperV1 = new int[]{
            2130968638, 2130968639, 2130968663, 2130968785, 2130968914, 2130969015, 2130969512, 2130969627
    };
    /**
     * Six entries, all in the upper band.
     */
    public static final int[] styleableUpperW1 = new int[]{
            2130968781, 2130968928, 2130968962, 2130969028, 2130969496, 2130969501
    };
    /**
     * Two consecutive entries. Its first, 2130968668, is the sole entry of styleableQ2.
     */
    public static final int[] styleableUpperX1 = new int[]{
            2130968668, 2130968669
    };
    /**
     * 17 entries: 16842766, then sixteen upper-band values.
     */
    public static final int[] styleableA2 = new int[]{
            16842766, 2130968658, 2130968659, 2130968679, 2130968928, 2130968942, 2130968970, 2130968971, 2130969028, 2130969039, 2130969326, 2130969439, 2130969456, 2130969485, 2130969488, 2130969496, 2130969692
    };
    /**
     * One entry, equal to styleableUpperX1[0].
     */
    public static final int[] styleableQ2 = new int[]{
            2130968668
    };
    public static final int[] styleableS2 = new int[]{
            2130969083, 2130969175
    };
    /**
     * Seven entries with no gaps, so entry i equals 2130969000 + i. For example, styleableV2[6] is
     * 2130969006.
     */
    public static final int[] styleableV2 = new int[]{
            2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006
    };
    /**
     * Ten entries: five lower-band values (16844082 to 16844144), then five upper-band values.
     */
    public static final int[] styleableW2 = new int[]{
            16844082, 16844083, 16844095, 16844143, 16844144, 2130968998, 2130969007, 2130969008, 2130969009, 2130969690
    };
    /**
     * Three entries: two lower-band values and 2130969012.
     */
    public static final int[] styleableX2 = new int[]{
            16843017, 16843264, 2130969012
    };
    /**
     * Twelve entries, all in the lower band.
     */
    public static final int[] styleableUpperB2 = new int[]{
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
    };
    /**
     * Two entries, 16843173 and 16844052. 16843173 also opens styleableUpperM1.
     */
    public static final int[] styleableUpperC2 = new int[]{
            16843173, 16844052
    };
    /**
     * Nine entries, all in the upper band.
     */
    public static final int[] styleableUpperD2 = new int[]{
            2130968627, 2130968696, 2130968846, 2130968866, 2130969391, 2130969457, 2130969458, 2130969466, 2130969701
    };
    /**
     * Four entries, 2130969393, 2130969395, 2130969396 and 2130969399. These same four values also
     * appear in a row inside styleableUpperO.
     */
    public static final int[] styleableUpperE2 = new int[]{
            2130969393, 2130969395, 2130969396, 2130969399
    };
    /**
     * 18 entries. Its lower band is the contiguous run 16843551 to 16843560, then 16843770 and
     * 16843840.
     */
    public static final int[] styleableUpperF2 = new int[]{
            16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968868, 2130969014, 2130969360, 2130969362, 2130969679, 2130969681
    };
    /**
     * 20 entries. It differs from styleableUpperI2 only at the tail: this array ends with
     * 2130969703 to 2130969706, and that one ends with 2130969702 to 2130969705. So
     * styleableUpperG2[16] is 2130969703, while styleableUpperI2[16] is 2130969702.
     */
    public static final int[] styleableUpperG2 = new int[]{
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968868, 2130969014, 2130969360, 2130969362, 2130969679, 2130969681, 2130969703, 2130969704, 2130969705, 2130969706
    };
    /**
     * Twelve entries, all in the upper band.
     */
    public static final int[] styleableUpperH2 = new int[]{
            2130968868, 2130968909, 2130969014, 2130969091, 2130969362, 2130969408, 2130969410, 2130969411, 2130969412, 2130969413, 2130969506, 2130969679
    };
    /**
     * 20 entries. Like styleableUpperG2, it lacks 16843552 and 16843553, which styleableUpperF2
     * has.
     */
    public static final int[] styleableUpperI2 = new int[]{
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968868, 2130969014, 2130969360, 2130969362, 2130969679, 2130969681, 2130969702, 2130969703, 2130969704, 2130969705
    };
    /**
     * Ten entries. Two runs of three are contiguous: 2130969362 to 2130969364, and 2130969687 to
     * 2130969689.
     */
    public static final int[] styleableUpperJ2 = new int[]{
            2130969014, 2130969362, 2130969363, 2130969364, 2130969380, 2130969382, 2130969383, 2130969687, 2130969688, 2130969689
    };
    /**
     * 67 entries. Its 2130969111 run skips 2130969142 as well as 2130969153, so it is one shorter
     * there than styleableUpperO1's run.
     */
    public static final int[] styleableUpperK2 = new int[]{
            16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968664, 2130968665, 2130968666, 2130968724, 2130968828, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969325, 2130969329, 2130969334, 2130969338
    };
    /**
     * Nine entries: five lower-band values, then four upper-band values.
     */
    public static final int[] styleableUpperL2 = new int[]{
            16842927, 16842948, 16843046, 16843047, 16843048, 2130968902, 2130968904, 2130969330, 2130969495
    };
    /**
     * Four entries, all in the lower band.
     */
    public static final int[] styleableUpperM2 = new int[]{
            16842931, 16842996, 16842997, 16843137
    };
    /**
     * Two entries, 2130969053 and 2130969057.
     */
    public static final int[] styleableUpperN2 = new int[]{
            2130969053, 2130969057
    };
    /**
     * Two consecutive lower-band entries, 16843436 and 16843437.
     */
    public static final int[] styleableUpperO2 = new int[]{
            16843436, 16843437
    };
    /**
     * Four entries with no gaps, from 2130968651 to 2130968654.
     */
    public static final int[] styleableUpperP2 = new int[]{
            2130968651, 2130968652, 2130968653, 2130968654
    };
    /**
     * Five entries with no gaps, so entry i equals 2130969293 + i.
     */
    public static final int[] styleableUpperU2 = new int[]{
            2130969293, 2130969294, 2130969295, 2130969296, 2130969297
    };
    /**
     * One entry, 16843296, which also appears inside styleableUpperB5.
     */
    public static final int[] styleableUpperV2 = new int[]{
            16843296
    };
    /**
     * 21 entries: six lower-band values, then fifteen upper-band values.
     */
    public static final int[] styleableUpperX2 = new int[]{
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968658, 2130968659, 2130968854, 2130968928, 2130969040, 2130969042, 2130969043, 2130969044, 2130969047, 2130969048, 2130969456, 2130969485, 2130969488, 2130969534, 2130969535
    };
    /**
     * Three entries. The last two match entries of styleableY0.
     */
    public static final int[] styleableR3 = new int[]{
            2130968727, 2130969483, 2130969505
    };
    /**
     * Ten entries. Its last value, 2130969720, is the largest value in any array.
     */
    public static final int[] styleableV3 = new int[]{
            16843277, 2130968879, 2130968880, 2130968881, 2130968882, 2130969377, 2130969446, 2130969718, 2130969719, 2130969720
    };
    /**
     * Ten entries. Its first four, 16843191 to 16843194, also appear in styleableUpperX2.
     */
    public static final int[] styleableE3 = new int[]{
            16843191, 16843192, 16843193, 16843194, 2130969067, 2130969076, 2130969077, 2130969084, 2130969085, 2130969089
    };
    /**
     * Twelve entries: 16843237, then eleven upper-band values.
     */
    public static final int[] styleableP3 = new int[]{
            16843237, 2130968719, 2130968729, 2130968731, 2130968732, 2130968733, 2130969456, 2130969485, 2130969488, 2130969528, 2130969534, 2130969535
    };
    /**
     * Two entries, identical to styleableC4, yet a separate object, so == between the two is
     * false.
     */
    public static final int[] styleableZ3 = new int[]{
            2130968709, 2130969694
    };
    public static final int[] styleableC4 = new int[]{
            2130968709, 2130969694
    };
    /**
     * Two entries, 2130969485 and 2130969488. The pair recurs in many other arrays.
     */
    public static final int[] styleableF4 = new int[]{
            2130969485, 2130969488
    };
    /**
     * Three entries. It differs from styleableM4 only in its first value: 16843958 here, 16842804
     * there.
     */
    public static final int[] styleableI4 = new int[]{
            16843958, 16844159, 2130969174
    };
    public static final int[] styleableM4 = new int[]{
            16842804, 16844159, 2130969174
    };
    /**
     * Two entries, both in the upper band.
     */
    public static final int[] styleableQ4 = new int[]{
            2130968769, 2130969092
    };
    /**
     * Three entries, all in the upper band.
     */
    public static final int[] styleableR4 = new int[]{
            2130969370, 2130969542, 2130969647
    };
    /**
     * Six entries, all in the lower band. The last three are consecutive.
     */
    public static final int[] styleableV4 = new int[]{
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    /**
     * 23 entries. It starts with 16842754, and thirteen lower-band values precede ten upper-band
     * values.
     */
    public static final int[] styleableW4 = new int[]{
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968626, 2130968831, 2130969047, 2130969048, 2130969379, 2130969493, 2130969665
    };
    /**
     * Nine entries. 16843052 to 16843057 is a contiguous run.
     */
    public static final int[] styleableX4 = new int[]{
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969438, 2130969536
    };
    /**
     * Six entries with no gaps, from 2130969339 to 2130969344.
     */
    public static final int[] styleableY4 = new int[]{
            2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344
    };
    /**
     * Six entries, all in the upper band.
     */
    public static final int[] styleableZ4 = new int[]{
            2130968633, 2130968909, 2130969359, 2130969361, 2130969408, 2130969679
    };
    /**
     * Two entries, 2130969381 and 2130969384.
     */
    public static final int[] styleableUpperA4 = new int[]{
            2130969381, 2130969384
    };
    /**
     * Six entries, all in the upper band.
     */
    public static final int[] styleableUpperB4 = new int[]{
            2130968636, 2130968867, 2130969100, 2130969345, 2130969360, 2130969497
    };
    public static final int[] styleableUpperC4 = new int[]{
            2130968883, 2130969101
    };
    /**
     * Three entries with no gaps, from 2130969590 to 2130969592.
     */
    public static final int[] styleableUpperD4 = new int[]{
            2130969590, 2130969591, 2130969592
    };
    /**
     * Eleven entries, all in the upper band.
     */
    public static final int[] styleableUpperE4 = new int[]{
            2130968658, 2130968928, 2130969066, 2130969071, 2130969072, 2130969075, 2130969087, 2130969088, 2130969089, 2130969097, 2130969331
    };
    public static final int[] styleableUpperQ4 = new int[]{
            2130969020, 2130969332
    };
    /**
     * 23 entries: three lower-band values, then twenty upper-band values.
     */
    public static final int[] styleableUpperR4 = new int[]{
            16842964, 16842973, 16843039, 2130968928, 2130969020, 2130969066, 2130969068, 2130969070, 2130969071, 2130969072, 2130969073, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969086, 2130969089, 2130969331, 2130969485, 2130969488
    };
    public static final int[] styleableN5 = new int[]{
            2130968766, 2130969589
    };
    /**
     * Twelve entries. The last three, 2130969666 to 2130969668, are consecutive.
     */
    public static final int[] styleableO5 = new int[]{
            2130968906, 2130968907, 2130968908, 2130969173, 2130969321, 2130969328, 2130969365, 2130969375, 2130969385, 2130969666, 2130969667, 2130969668
    };
    /**
     * Three entries: two lower-band values and 2130969390.
     */
    public static final int[] styleableP5 = new int[]{
            16843126, 16843465, 2130969390
    };
    public static final int[] styleableQ5 = new int[]{
            2130969525
    };
    /**
     * Five entries: two lower-band values, then three upper-band values.
     */
    public static final int[] styleableR5 = new int[]{
            16842972, 16843551, 2130969142, 2130969360, 2130969699
    };
    /**
     * One entry, equal to styleableK1[1].
     */
    public static final int[] styleableS5 = new int[]{
            2130969316
    };
    public static final int[] styleableU5 = new int[]{
            2130969336, 2130969696
    };
    public static final int[] styleableV5 = new int[]{
            2130969392, 2130969398
    };
    /**
     * Twelve entries. 2130968972 to 2130968976 is a contiguous run.
     */
    public static final int[] styleableW5 = new int[]{
            16842948, 16842987, 16842993, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130969102, 2130969455, 2130969511, 2130969518
    };
    public static final int[] styleableX5 = new int[]{
            2130969062
    };
    public static final int[] styleableZ5 = new int[]{
            2130968675
    };
    /**
     * 17 entries: four lower-band values, then thirteen upper-band values.
     */
    public static final int[] styleableUpperB5 = new int[]{
            16842970, 16843039, 16843296, 16843364, 2130968771, 2130968824, 2130968884, 2130969017, 2130969049, 2130969099, 2130969442, 2130969443, 2130969471, 2130969472, 2130969537, 2130969549, 2130969700
    };
    /**
     * Ten entries, 2130968849 to 2130968859 with 2130968854 missing. Index 5 therefore holds
     * 2130968855.
     */
    public static final int[] styleableUpperC5 = new int[]{
            2130968849, 2130968850, 2130968851, 2130968852, 2130968853, 2130968855, 2130968856, 2130968857, 2130968858, 2130968859
    };
    /**
     * Eleven entries. 2130968838 to 2130968844 is contiguous here, unlike the same span in
     * styleableH0.
     */
    public static final int[] styleableUpperN5 = new int[]{
            2130968838, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130969485, 2130969488, 2130969534, 2130969535
    };
    /**
     * 22 entries: five lower-band values, then seventeen upper-band values.
     */
    public static final int[] styleableUpperO5 = new int[]{
            16842766, 16842788, 16843078, 16843486, 16843487, 2130969018, 2130969019, 2130969095, 2130969096, 2130969628, 2130969629, 2130969630, 2130969631, 2130969632, 2130969636, 2130969637, 2130969638, 2130969642, 2130969670, 2130969671, 2130969672, 2130969674
    };
    /**
     * Three consecutive entries, from 2130969508 to 2130969510.
     */
    public static final int[] styleableUpperP5 = new int[]{
            2130969508, 2130969509, 2130969510
    };
    /**
     * Eight entries; only the first, 16843039, is in the lower band.
     */
    public static final int[] styleableUpperQ5 = new int[]{
            16843039, 2130968612, 2130968634, 2130968655, 2130968658, 2130968659, 2130968928, 2130969322
    };
    /**
     * Five entries. Its last, 2130969423, also appears in styleableA.
     */
    public static final int[] styleableZ5b = new int[]{
            16842930, 16843126, 16843131, 16843362, 2130969423
    };
    /**
     * Two entries. Its second, 2130968829, is also the first entry of styleableT8.
     */
    public static final int[] styleableA6 = new int[]{
            16842960, 2130968829
    };
    public static final int[] styleableB6 = new int[]{
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    /**
     * One entry, 16843161.
     */
    public static final int[] styleableC6 = new int[]{
            16843161
    };
    public static final int[] styleableD6 = new int[]{
            2130968885
    };
    /**
     * 14 entries: three lower-band values, then eleven upper-band values.
     */
    public static final int[] styleableE6 = new int[]{
            16843044, 16843045, 16843074, 2130969499, 2130969516, 2130969554, 2130969555, 2130969559, 2130969633, 2130969634, 2130969635, 2130969669, 2130969676, 2130969677
    };
    /**
     * One entry, 2130969694, which is also the second entry of styleableZ3 and styleableC4.
     */
    public static final int[] styleableF6 = new int[]{
            2130969694
    };
    /**
     * Three entries, all in the lower band.
     */
    public static final int[] styleableH6 = new int[]{
            16842754, 16842994, 16843087
    };
    /**
     * 26 entries. 2130969562 to 2130969584 is contiguous and is followed by 2130969586, so
     * styleableI6[23] is 2130969586, not 2130969585.
     */
    public static final int[] styleableI6 = new int[]{
            2130969562, 2130969563, 2130969564, 2130969565, 2130969566, 2130969567, 2130969568, 2130969569, 2130969570, 2130969571, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576, 2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584, 2130969586, 2130969587, 2130969588
    };
    /**
     * 16 entries: twelve lower-band values, then four upper-band values.
     */
    public static final int[] styleableUpperJ6 = new int[]{
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968999, 2130969008, 2130969593, 2130969622
    };
    public static final int[] styleableUpperX6 = new int[]{
            2130969619
    };
    /**
     * A large array with several contiguous upper-band runs, such as 2130968685 to 2130968695. A
     * run's first value plus an offset holds only within that run.
     */
    public static final int[] styleableUpperZ6 = new int[]{
            16842766, 16842906, 16843039, 16843071, 16843088, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968954, 2130969023, 2130969024, 2130969025, 2130969026, 2130969032, 2130969033, 2130969034, 2130969035, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969417, 2130969418, 2130969419, 2130969435, 2130969436, 2130969437, 2130969485, 2130969488, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969546, 2130969547, 2130969548
    };
    /**
     * Three entries: 16842804, then two consecutive upper-band values.
     */
    public static final int[] styleableL8 = new int[]{
            16842804, 2130968940, 2130968941
    };
    /**
     * 30 entries. It ends with the contiguous run 2130969650 to 2130969657.
     */
    public static final int[] styleableP8 = new int[]{
            16842927, 16843072, 2130968703, 2130968779, 2130968780, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836, 2130968837, 2130969192, 2130969193, 2130969323, 2130969331, 2130969367, 2130969369, 2130969423, 2130969541, 2130969543, 2130969544, 2130969646, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969656, 2130969657
    };
    /**
     * Seven entries. Only the last, 2130968658, is in the upper band.
     */
    public static final int[] styleableQ8 = new int[]{
            16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968658
    };
    /**
     * Eleven entries, all in the lower band. They are styleableUpperF2's lower-band entries
     * without 16843551.
     */
    public static final int[] styleableR8 = new int[]{
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840
    };
    /**
     * Eleven entries; only the first, 16842960, is in the lower band.
     */
    public static final int[] styleableS8 = new int[]{
            16842960, 2130968647, 2130968826, 2130968827, 2130968923, 2130969101, 2130969357, 2130969408, 2130969519, 2130969678, 2130969680
    };
    /**
     * Five entries. The last four, 2130969451 to 2130969454, are consecutive.
     */
    public static final int[] styleableT8 = new int[]{
            2130968829, 2130969451, 2130969452, 2130969453, 2130969454
    };
    /**
     * Five entries. Its first, 16842752, is the smallest value in any array.
     */
    public static final int[] styleableU8 = new int[]{
            16842752, 16842970, 2130969394, 2130969397, 2130969625
    };
    public static final int[] styleableV8 = new int[]{
            16842964, 2130968658, 2130968659
    };
    /**
     * One entry, 16842948. This value is also the first entry of styleableUpperO1,
     * styleableUpperP1, styleableUpperR1 and styleableUpperK2.
     */
    public static final int[] styleableW8 = new int[]{
            16842948
    };
    /**
     * Three entries, all in the lower band. This is the last array created when the class is
     * initialized.
     */
    public static final int[] styleableX8 = new int[]{
            16842960, 16842994, 16842995
    };
}
