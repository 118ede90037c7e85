/*
 * Reads and writes a long field through reflection, recording any exception instead of throwing.
 * CREATOR lets RefTypeFactory build it, and the base class's getTarget() supplies the Field. Each
 * call clears the error first, so it reflects only the latest operation.
 */
package com.ralbevo.lib.reflections.type.field;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRefField;
import com.ralbevo.lib.reflections.type.base.api.field.IRefLongField;

/**
 * @Description 引用的long成员
 */
public class RefLong extends BaseRefField implements IRefLongField {

    public static final RefTypeFactory.Factory<RefLong> CREATOR
            = new RefTypeFactory.Factory<RefLong>() {
        @Override
        public RefLong create(Class<RefLong> refType, Class<?> targetClass,
                              String fieldName, String targetClassName,
                              Class<?>[] parameterTypes,
                              boolean fallback) {
            return new RefLong(targetClass, fieldName, targetClassName,
                    parameterTypes, fallback);
        }
    };

    public RefLong(Class<?> targetClass, String fieldName,
                   String targetClassName, Class<?>[] parameterTypes,
                   boolean fallback) {
        super(targetClass, fieldName, targetClassName, parameterTypes, fallback);
    }

    public long get(Object instance) {
        return get(instance, 0L);
    }

    /**
     * Field.getLong widens, so byte, short, char, int and long fields are readable; float and
     * double fields throw and defaultVal is returned.
     */
    public long get(Object instance, long defaultVal) {
        try {
            setError(null);
            return getTarget().getLong(instance);
        } catch (Exception e) {
            setError(e);
            return defaultVal;
        }
    }

    /**
     * setLong writes long, float and double fields; 3L into a double field stores 3.0.
     */
    public boolean set(Object instance, long newVal) {
        try {
            setError(null);
            getTarget().setLong(instance, newVal);
            return true;
        } catch (Exception e) {
            setError(e);
            return false;
        }
    }
}
