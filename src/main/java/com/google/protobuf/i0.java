/*
 * Maps JavaType and FieldType.Collection constants, by ordinal, to fixed case numbers that switch
 * statements over those enums read; both arrays are filled once when the class initializes.
 */
package com.google.protobuf;

/**
 * Map for java switch(enum) statements.
 */
public abstract class i0 {
    /**
     * Sized from JavaType.values(), so constants not set below keep 0, which matches no numbered
     * case.
     */
    static final int[] $SwitchMap$com$google$protobuf$JavaType = new int[JavaType.values().length];
    static final int[] $SwitchMap$com$google$protobuf$FieldType$Collection;

    static {
        // Each assignment is guarded on its own, so a constant missing at run time skips only its
        // entry.
        try {
            $SwitchMap$com$google$protobuf$JavaType[JavaType.BYTE_STRING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$protobuf$JavaType[JavaType.MESSAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$protobuf$JavaType[JavaType.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // MAP becomes 1, VECTOR 2, SCALAR 3.
        $SwitchMap$com$google$protobuf$FieldType$Collection = new int[FieldType.Collection.values().length];
        try {
            $SwitchMap$com$google$protobuf$FieldType$Collection[FieldType.Collection.MAP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$protobuf$FieldType$Collection[FieldType.Collection.VECTOR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$protobuf$FieldType$Collection[FieldType.Collection.SCALAR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
