/*
 * Reads and writes a boolean field through reflection, turning exceptions into return values.
 * RefTypeFactory builds instances through CREATOR, and the Field comes from the base class's
 * getTarget(). Every get or set first clears the recorded error, so afterwards the error holds
 * only that call's exception, or null on success.
 */
package com.ralbevo.lib.reflections.type.field;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRefField;
import com.ralbevo.lib.reflections.type.base.api.field.IRefBooleanField;

/**
 * @Description 引用的boolean成员
 */
public class RefBoolean extends BaseRefField implements IRefBooleanField {

    public static final RefTypeFactory.Factory<RefBoolean> CREATOR
            = new RefTypeFactory.Factory<RefBoolean>() {
        @Override
        public RefBoolean create(Class<RefBoolean> refType,
                                 Class<?> targetClass, String fieldName,
                                 String targetClassName,
                                 Class<?>[] parameterTypes, boolean fallback) {
            return new RefBoolean(targetClass, fieldName, targetClassName,
                    parameterTypes, fallback);
        }
    };

    public RefBoolean(Class<?> targetClass, String fieldName,
                      String targetClassName, Class<?>[] parameterTypes,
                      boolean fallback) {
        super(targetClass, fieldName, targetClassName, parameterTypes, fallback);
    }

    public boolean get(Object instance) {
        return get(instance, false);
    }

    /**
     * Field.getBoolean accepts only a boolean field; any other type throws and defaultVal comes
     * back. A static field ignores instance, while null for an instance field throws and also
     * yields defaultVal.
     */
    public boolean get(Object instance, boolean defaultVal) {
        try {
            setError(null);
            return getTarget().getBoolean(instance);
        } catch (Exception e) {
            setError(e);
            return defaultVal;
        }
    }

    public boolean set(Object instance, boolean newVal) {
        try {
            setError(null);
            getTarget().setBoolean(instance, newVal);
            return true;
        } catch (Exception e) {
            setError(e);
            return false;
        }
    }
}
