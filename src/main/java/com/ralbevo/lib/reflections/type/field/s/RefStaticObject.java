/*
 * Wraps a static reference field, forwarding get and set to a RefObject accessor with null as the
 * instance. The element type T is only a compile-time promise: CREATOR builds the wrapper from raw
 * RefObject and RefStaticObject types, so T is never checked against the field's real type.
 */
package com.ralbevo.lib.reflections.type.field.s;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRefStaticField;
import com.ralbevo.lib.reflections.type.base.api.field.s.IRefObjectStaticField;
import com.ralbevo.lib.reflections.type.field.RefObject;

public class RefStaticObject<T> extends BaseRefStaticField<RefObject<T>>
        implements IRefObjectStaticField<T> {

    public final static RefTypeFactory.Factory<RefStaticObject<?>> CREATOR
            = new RefTypeFactory.Factory<RefStaticObject<?>>() {
        @Override
        @SuppressWarnings("unchecked")
        public RefStaticObject<?> create(Class<RefStaticObject<?>> type, Class<?> clazz,
                                         String fieldName, String targetClassName,
                                         Class<?>[] paramTypes, boolean fallback) {
            // Raw types are needed because a Class literal cannot carry a type argument; the
            // resulting unchecked warning is suppressed above.
            return new RefStaticObject(RefTypeFactory.create(RefObject.class,
                    clazz, fieldName, targetClassName,
                    paramTypes, fallback));
        }
    };

    @SuppressWarnings("WeakerAccess")
    public RefStaticObject(RefObject<T> target) {
        super(target);
    }

    @Override
    public T get() {
        return targetProxy.get(null);
    }

    @Override
    public T get(T defaultValue) {
        return targetProxy.get(null, defaultValue);
    }

    @Override
    public boolean set(T value) {
        return targetProxy.set(null, value);
    }

}
