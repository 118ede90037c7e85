/*
 * Reads and writes a double field through reflection, recording any exception instead of throwing.
 * CREATOR lets RefTypeFactory build it, and the base class's getTarget() supplies the Field. Each
 * call clears the error before acting, so it reflects only the latest operation.
 */
package com.ralbevo.lib.reflections.type.field;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRefField;
import com.ralbevo.lib.reflections.type.base.api.field.IRefDoubleField;

/**
 * @Description 引用的double成员
 */
public class RefDouble extends BaseRefField implements IRefDoubleField {

    public static final RefTypeFactory.Factory<RefDouble> CREATOR
            = new RefTypeFactory.Factory<RefDouble>() {
        @Override
        public RefDouble create(Class<RefDouble> refType, Class<?> targetClass,
                                String fieldName, String targetClassName,
                                Class<?>[] parameterTypes,
                                boolean fallback) {
            return new RefDouble(targetClass, fieldName, targetClassName,
                    parameterTypes, fallback);
        }
    };

    public RefDouble(Class<?> targetClass, String fieldName,
                     String targetClassName, Class<?>[] parameterTypes,
                     boolean fallback) {
        super(targetClass, fieldName, targetClassName, parameterTypes, fallback);
    }

    public double get(Object instance) {
        // The long literal 0L widens to 0.0 for the double overload.
        return get(instance, 0L);
    }

    /**
     * Field.getDouble widens, so byte, short, char, int, long and float fields can be read too;
     * for example an int field holding 3 returns 3.0.
     */
    public double get(Object instance, double defaultVal) {
        try {
            setError(null);
            return getTarget().getDouble(instance);
        } catch (Exception e) {
            setError(e);
            return defaultVal;
        }
    }

    /**
     * setDouble writes only a double field, since double widens to nothing else.
     */
    public boolean set(Object instance, double newVal) {
        try {
            setError(null);
            getTarget().setDouble(instance, newVal);
            return true;
        } catch (Exception e) {
            setError(e);
            return false;
        }
    }
}
