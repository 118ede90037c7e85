/*
 * Reads and writes a float field through reflection, recording any exception instead of throwing.
 * CREATOR lets RefTypeFactory build it, and the base class's getTarget() supplies the Field. Each
 * call clears the error first, so it reflects only the latest operation.
 */
package com.ralbevo.lib.reflections.type.field;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRefField;
import com.ralbevo.lib.reflections.type.base.api.field.IRefFloatField;

/**
 * @Description 引用的float成员
 */
public class RefFloat extends BaseRefField implements IRefFloatField {

    public static final RefTypeFactory.Factory<RefFloat> CREATOR
            = new RefTypeFactory.Factory<RefFloat>() {
        @Override
        public RefFloat create(Class<RefFloat> refType, Class<?> targetClass,
                               String fieldName, String targetClassName,
                               Class<?>[] parameterTypes,
                               boolean fallback) {
            return new RefFloat(targetClass, fieldName, targetClassName,
                    parameterTypes, fallback);
        }
    };

    public RefFloat(Class<?> targetClass, String fieldName,
                    String targetClassName, Class<?>[] parameterTypes,
                    boolean fallback) {
        super(targetClass, fieldName, targetClassName, parameterTypes, fallback);
    }

    public float get(Object instance) {
        return get(instance, 0f);
    }

    /**
     * Field.getFloat widens, so byte, short, char, int, long and float fields are readable; a long
     * field holding 7 returns 7.0f.
     */
    public float get(Object instance, float defaultVal) {
        try {
            setError(null);
            return getTarget().getFloat(instance);
        } catch (Exception e) {
            setError(e);
            return defaultVal;
        }
    }

    /**
     * setFloat writes float and double fields; narrower field types throw, giving false.
     */
    public boolean set(Object instance, float newVal) {
        try {
            setError(null);
            getTarget().setFloat(instance, newVal);
            return true;
        } catch (Exception e) {
            setError(e);
            return false;
        }
    }
}
