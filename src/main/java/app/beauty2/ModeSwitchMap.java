package app.beauty2;

// Switch table for BeautyMode: maps each ordinal to its case index.
public abstract class ModeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by BeautyMode.values(); fewer than seven constants makes class initialisation
        // throw.
        int[] iArr = new int[BeautyMode.values().length];
        iArr[0] = 1;
        iArr[1] = 2;
        iArr[2] = 3;
        iArr[3] = 4;
        iArr[4] = 5;
        iArr[5] = 6;
        iArr[6] = 7;
        $EnumSwitchMapping$0 = iArr;
    }
}
