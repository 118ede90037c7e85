/*
 * Gives static short field access through a wrapped RefShort instance-field accessor, called with
 * null for the instance on every get and set. CREATOR obtains the RefShort from RefTypeFactory
 * with the caller's arguments and wraps it; the type argument is ignored.
 */
package com.ralbevo.lib.reflections.type.field.s;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRefStaticField;
import com.ralbevo.lib.reflections.type.base.api.field.s.IRefShortStaticField;
import com.ralbevo.lib.reflections.type.field.RefShort;

public class RefStaticShort extends BaseRefStaticField<RefShort> implements IRefShortStaticField {

    public final static RefTypeFactory.Factory<RefStaticShort> CREATOR
            = new RefTypeFactory.Factory<RefStaticShort>() {
        @Override
        public RefStaticShort create(Class<RefStaticShort> type, Class<?> clazz,
                                     String fieldName, String targetClassName,
                                     Class<?>[] paramTypes, boolean fallback) {
            return new RefStaticShort(RefTypeFactory.create(RefShort.class,
                    clazz, fieldName, targetClassName,
                    paramTypes, fallback));
        }
    };

    /**
     * Accepts a RefShort that is already resolved, so it can also be used directly without
     * CREATOR.
     */
    @SuppressWarnings("WeakerAccess")
    public RefStaticShort(RefShort target) {
        super(target);
    }

    @Override
    public short get() {
        return targetProxy.get(null);
    }

    /**
     * The default goes straight to the RefShort, which decides when to return it.
     */
    @Override
    public short get(short defaultValue) {
        return targetProxy.get(null, defaultValue);
    }

    @Override
    public boolean set(short value) {
        return targetProxy.set(null, value);
    }

}
