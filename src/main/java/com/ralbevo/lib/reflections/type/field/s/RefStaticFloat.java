/*
 * Lets callers treat a static float field as a value with get and set by delegating each call to a
 * wrapped RefFloat with null as the object. The wrapper does no lookup itself; CREATOR first
 * obtains the RefFloat from RefTypeFactory with the caller's arguments and then wraps it.
 */
package com.ralbevo.lib.reflections.type.field.s;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRefStaticField;
import com.ralbevo.lib.reflections.type.base.api.field.s.IRefFloatStaticField;
import com.ralbevo.lib.reflections.type.field.RefFloat;

public class RefStaticFloat extends BaseRefStaticField<RefFloat>
        implements IRefFloatStaticField {

    public final static RefTypeFactory.Factory<RefStaticFloat> CREATOR
            = new RefTypeFactory.Factory<RefStaticFloat>() {
        @Override
        public RefStaticFloat create(Class<RefStaticFloat> type, Class<?> clazz,
                                     String fieldName, String targetClassName,
                                     Class<?>[] paramTypes, boolean fallback) {
            // The type parameter is ignored; only the lookup arguments matter.
            return new RefStaticFloat(RefTypeFactory.create(RefFloat.class,
                    clazz, fieldName, targetClassName,
                    paramTypes, fallback));
        }
    };

    @SuppressWarnings("WeakerAccess")
    public RefStaticFloat(RefFloat target) {
        super(target);
    }

    @Override
    public float get() {
        return targetProxy.get(null);
    }

    @Override
    public float get(float defaultValue) {
        return targetProxy.get(null, defaultValue);
    }

    /**
     * Reports whatever the wrapped RefFloat returns for the write.
     */
    @Override
    public boolean set(float value) {
        return targetProxy.set(null, value);
    }

}
