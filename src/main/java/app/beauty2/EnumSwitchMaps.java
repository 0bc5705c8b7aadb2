/*
 * Builds two int arrays once, during class initialization, that turn an enum constant's ordinal
 * into a 1-based number, one array for BeautyCategory and one for BeautyParam.
 */
package app.beauty2;

// Switch tables for BeautyCategory and BeautyParam: map each ordinal to its case index.
public abstract class EnumSwitchMaps {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Sized from BeautyCategory.values(); each entry is ordinal plus one, so ordinal 3 maps to
        // 4. Constants past index 10 keep the default 0, and an enum with fewer than 11 constants
        // makes this initializer throw, which surfaces as ExceptionInInitializerError.
        int[] iArr = new int[BeautyCategory.values().length];
        iArr[0] = 1;
        iArr[1] = 2;
        iArr[2] = 3;
        iArr[3] = 4;
        iArr[4] = 5;
        iArr[5] = 6;
        iArr[6] = 7;
        iArr[7] = 8;
        iArr[8] = 9;
        iArr[9] = 10;
        iArr[10] = 11;
        $EnumSwitchMapping$0 = iArr;
        // Same rule for BeautyParam over ordinals 0 to 24, so ordinal 24 maps to 25.
        int[] iArr2 = new int[BeautyParam.values().length];
        iArr2[0] = 1;
        iArr2[1] = 2;
        iArr2[2] = 3;
        iArr2[3] = 4;
        iArr2[4] = 5;
        iArr2[5] = 6;
        iArr2[6] = 7;
        iArr2[7] = 8;
        iArr2[8] = 9;
        iArr2[9] = 10;
        iArr2[10] = 11;
        iArr2[11] = 12;
        iArr2[12] = 13;
        iArr2[13] = 14;
        iArr2[14] = 15;
        iArr2[15] = 16;
        iArr2[16] = 17;
        iArr2[17] = 18;
        iArr2[18] = 19;
        iArr2[19] = 20;
        iArr2[20] = 21;
        iArr2[21] = 22;
        iArr2[22] = 23;
        iArr2[23] = 24;
        iArr2[24] = 25;
        $EnumSwitchMapping$1 = iArr2;
    }
}
