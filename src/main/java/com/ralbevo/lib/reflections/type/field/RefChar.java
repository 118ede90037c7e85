/*
 * Reads and writes a char field through reflection, recording any exception instead of throwing.
 * CREATOR lets RefTypeFactory build it, and the base class's getTarget() supplies the Field. Each
 * call clears the error before acting.
 */
package com.ralbevo.lib.reflections.type.field;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRefField;
import com.ralbevo.lib.reflections.type.base.api.field.IRefCharField;

/**
 * @Description 引用的char成员
 */
public class RefChar extends BaseRefField implements IRefCharField {

    public static final RefTypeFactory.Factory<RefChar> CREATOR
            = new RefTypeFactory.Factory<RefChar>() {
        @Override
        public RefChar create(Class<RefChar> refType, Class<?> targetClass,
                              String fieldName, String targetClassName,
                              Class<?>[] parameterTypes, boolean fallback) {
            return new RefChar(targetClass, fieldName, targetClassName,
                    parameterTypes, fallback);
        }
    };

    public RefChar(Class<?> targetClass, String fieldName,
                   String targetClassName, Class<?>[] parameterTypes,
                   boolean fallback) {
        super(targetClass, fieldName, targetClassName, parameterTypes, fallback);
    }

    /**
     * The fallback is the character '0' (code 48), not the zero char.
     */
    public char get(Object instance) {
        return get(instance, '0');
    }

    /**
     * Field.getChar reads only a char field; another type throws and defaultVal is returned.
     */
    public char get(Object instance, char defaultVal) {
        try {
            setError(null);
            return getTarget().getChar(instance);
        } catch (Exception e) {
            setError(e);
            return defaultVal;
        }
    }

    /**
     * setChar widens, so int, long, float and double fields also accept the value, e.g. 'A' stored
     * in an int field becomes 65.
     */
    public boolean set(Object instance, char newVal) {
        try {
            setError(null);
            getTarget().setChar(instance, newVal);
            return true;
        } catch (Exception e) {
            setError(e);
            return false;
        }
    }
}
