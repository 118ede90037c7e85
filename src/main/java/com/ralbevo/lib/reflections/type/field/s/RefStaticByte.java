/*
 * Gives static-field access for byte values by wrapping a RefByte instance-field accessor and
 * calling it with a null receiver. CREATOR ignores the type argument, asks RefTypeFactory for the
 * RefByte with the caller's other arguments unchanged, and wraps the result.
 */
package com.ralbevo.lib.reflections.type.field.s;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRefStaticField;
import com.ralbevo.lib.reflections.type.base.api.field.s.IRefByteStaticField;
import com.ralbevo.lib.reflections.type.field.RefByte;

public class RefStaticByte extends BaseRefStaticField<RefByte> implements IRefByteStaticField {

    public final static RefTypeFactory.Factory<RefStaticByte> CREATOR
            = new RefTypeFactory.Factory<RefStaticByte>() {
        @Override
        public RefStaticByte create(Class<RefStaticByte> type, Class<?> clazz,
                                    String fieldName, String targetClassName,
                                    Class<?>[] paramTypes, boolean fallback) {
            return new RefStaticByte(RefTypeFactory.create(RefByte.class,
                    clazz, fieldName, targetClassName,
                    paramTypes, fallback));
        }
    };

    @SuppressWarnings("WeakerAccess")
    public RefStaticByte(RefByte target) {
        super(target);
    }

    @Override
    public byte get() {
        return targetProxy.get(null);
    }

    /**
     * The default is passed through untouched; the wrapped RefByte decides when it replaces the
     * field value.
     */
    @Override
    public byte get(byte defaultValue) {
        return targetProxy.get(null, defaultValue);
    }

    /**
     * Returns the wrapped accessor's own result unaltered.
     */
    @Override
    public boolean set(byte value) {
        return targetProxy.set(null, value);
    }
}
