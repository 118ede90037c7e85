/*
 * Adapts a RefLong accessor for a static long field; all three operations call through with a null
 * receiver, so the caller never needs an object. CREATOR ignores the type argument, builds the
 * RefLong from the caller's lookup arguments via RefTypeFactory, and returns the wrapper around
 * it.
 */
package com.ralbevo.lib.reflections.type.field.s;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRefStaticField;
import com.ralbevo.lib.reflections.type.base.api.field.s.IRefLongStaticField;
import com.ralbevo.lib.reflections.type.field.RefLong;

public class RefStaticLong extends BaseRefStaticField<RefLong> implements IRefLongStaticField {

    public final static RefTypeFactory.Factory<RefStaticLong> CREATOR
            = new RefTypeFactory.Factory<RefStaticLong>() {
        @Override
        public RefStaticLong create(Class<RefStaticLong> type, Class<?> clazz,
                                    String fieldName, String targetClassName,
                                    Class<?>[] paramTypes, boolean fallback) {
            return new RefStaticLong(RefTypeFactory.create(RefLong.class,
                    clazz, fieldName, targetClassName,
                    paramTypes, fallback));
        }
    };

    @SuppressWarnings("WeakerAccess")
    public RefStaticLong(RefLong target) {
        super(target);
    }

    /**
     * Both reads and the write below use the same wrapped accessor, so a failed lookup affects all
     * of them alike.
     */
    @Override
    public long get() {
        return targetProxy.get(null);
    }

    @Override
    public long get(long defaultValue) {
        return targetProxy.get(null, defaultValue);
    }

    @Override
    public boolean set(long value) {
        return targetProxy.set(null, value);
    }

}
