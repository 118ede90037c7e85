/*
 * Reads and writes a byte field through reflection, recording any exception instead of throwing.
 * CREATOR lets RefTypeFactory build it, and getTarget() from the base class supplies the Field.
 * Each call clears the error first, so it reflects only the latest operation.
 */
package com.ralbevo.lib.reflections.type.field;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRefField;
import com.ralbevo.lib.reflections.type.base.api.field.IRefByteField;

/**
 * @Description 引用的byte成员
 */
public class RefByte extends BaseRefField implements IRefByteField {

    public static final RefTypeFactory.Factory<RefByte> CREATOR
            = new RefTypeFactory.Factory<RefByte>() {
        @Override
        public RefByte create(Class<RefByte> refType, Class<?> targetClass,
                              String fieldName, String targetClassName,
                              Class<?>[] parameterTypes,
                              boolean fallback) {
            return new RefByte(targetClass, fieldName, targetClassName,
                    parameterTypes, fallback);
        }
    };

    public RefByte(Class<?> targetClass, String fieldName,
                   String targetClassName, Class<?>[] parameterTypes,
                   boolean fallback) {
        super(targetClass, fieldName, targetClassName, parameterTypes, fallback);
    }

    public byte get(Object instance) {
        return get(instance, (byte) 0);
    }

    /**
     * Field.getByte only reads a byte field, because no other primitive widens to byte; anything
     * else throws and defaultVal is returned.
     */
    public byte get(Object instance, byte defaultVal) {
        try {
            setError(null);
            return getTarget().getByte(instance);
        } catch (Exception e) {
            setError(e);
            return defaultVal;
        }
    }

    /**
     * setByte widens the value, so short, int, long, float and double fields are written too; a
     * failure records the exception and returns false.
     */
    public boolean set(Object instance, byte newVal) {
        try {
            setError(null);
            getTarget().setByte(instance, newVal);
            return true;
        } catch (Exception e) {
            setError(e);
            return false;
        }
    }
}
