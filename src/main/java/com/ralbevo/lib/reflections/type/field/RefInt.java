/*
 * Reads and writes an int field through reflection, recording any exception instead of throwing.
 * CREATOR lets RefTypeFactory build it, and the base class's getTarget() supplies the Field, so a
 * missing field surfaces as a failed call.
 */
package com.ralbevo.lib.reflections.type.field;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRefField;
import com.ralbevo.lib.reflections.type.base.api.field.IRefIntField;

/**
 * @Description 引用的int成员
 */
public class RefInt extends BaseRefField implements IRefIntField {
    public static final RefTypeFactory.Factory<RefInt> CREATOR = new RefTypeFactory.Factory<RefInt>() {
        @Override
        public RefInt create(Class<RefInt> refType, Class<?> targetClass, String fieldName, String targetClassName,
                Class<?>[] parameterTypes, boolean fallback) {
            return new RefInt(targetClass, fieldName, targetClassName, parameterTypes, fallback);
        }
    };

    public RefInt(Class<?> targetClass, String fieldName, String targetClassName,
            Class<?>[] parameterTypes, boolean fallback) {
        super(targetClass, fieldName, targetClassName, parameterTypes, fallback);
    }

    public int get(Object instance) {
        return get(instance, 0);
    }

    /**
     * Field.getInt widens, so byte, short, char and int fields are readable; a long field throws
     * and defaultVal comes back.
     */
    public int get(Object instance, int defaultVal) {
        try {
            // reset the last error
            setError(null);
            return getTarget().getInt(instance);
        } catch (Exception e) {
            setError(e);
            return defaultVal;
        }
    }

    /**
     * setInt widens into int, long, float and double fields; storing 5 into a long field writes
     * 5L.
     */
    public boolean set(Object instance, int newVal) {
        try {
            // reset the last error
            setError(null);
            getTarget().setInt(instance, newVal);
            return true;
        } catch (Exception e) {
            setError(e);
            return false;
        }
    }
}
