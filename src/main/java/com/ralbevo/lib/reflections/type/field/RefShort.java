/*
 * Reads and writes a short field through reflection, recording any exception instead of throwing.
 * CREATOR lets RefTypeFactory build it, and the base class's getTarget() supplies the Field. Each
 * call clears the error first, so it reflects only the latest operation.
 */
package com.ralbevo.lib.reflections.type.field;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRefField;
import com.ralbevo.lib.reflections.type.base.api.field.IRefShortField;

/**
 * @Description 引用的short成员
 */
public class RefShort extends BaseRefField implements IRefShortField {


    public static final RefTypeFactory.Factory<RefShort> CREATOR
            = new RefTypeFactory.Factory<RefShort>() {
        @Override
        public RefShort create(Class<RefShort> refType, Class<?> targetClass,
                               String fieldName, String targetClassName,
                               Class<?>[] parameterTypes,
                               boolean fallback) {
            return new RefShort(targetClass, fieldName, targetClassName,
                    parameterTypes, fallback);
        }
    };

    public RefShort(Class<?> targetClass, String fieldName,
                    String targetClassName, Class<?>[] parameterTypes,
                    boolean fallback) {
        super(targetClass, fieldName, targetClassName, parameterTypes, fallback);
    }

    public short get(Object instance) {
        return get(instance, (short) 0);
    }

    /**
     * Field.getShort reads short fields and widens byte fields; char and wider types throw and
     * defaultVal is returned.
     */
    public short get(Object instance, short defaultVal) {
        try {
            setError(null);
            return getTarget().getShort(instance);
        } catch (Exception e) {
            setError(e);
            return defaultVal;
        }
    }

    /**
     * setShort widens into short, int, long, float and double fields; byte and char fields reject
     * it and false comes back.
     */
    public boolean set(Object instance, short newVal) {
        try {
            setError(null);
            getTarget().setShort(instance, newVal);
            return true;
        } catch (Exception e) {
            setError(e);
            return false;
        }
    }
}
