/*
 * Wraps a static int field so that each read and write delegates to a RefInt instance-field
 * accessor, passing null as the object. Instances come either from CREATOR, which resolves the
 * RefInt through RefTypeFactory with the same arguments and wraps it, or from the public
 * constructor given an existing RefInt.
 */
package com.ralbevo.lib.reflections.type.field.s;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRefStaticField;
import com.ralbevo.lib.reflections.type.base.api.field.s.IRefIntStaticField;
import com.ralbevo.lib.reflections.type.field.RefInt;

public class RefStaticInt extends BaseRefStaticField<RefInt> implements IRefIntStaticField {

    public final static RefTypeFactory.Factory<RefStaticInt> CREATOR
            = new RefTypeFactory.Factory<RefStaticInt>() {
        @Override
        public RefStaticInt create(Class<RefStaticInt> type, Class<?> clazz,
                                   String fieldName, String targetClassName,
                                   Class<?>[] paramTypes, boolean fallback) {
            return new RefStaticInt(RefTypeFactory.create(RefInt.class,
                    clazz, fieldName, targetClassName,
                    paramTypes, fallback));
        }
    };

    @SuppressWarnings("WeakerAccess")
    public RefStaticInt(RefInt target) {
        super(target);
    }

    @Override
    public int get() {
        return targetProxy.get(null);
    }

    /**
     * Forwards the fallback value so the wrapped accessor can return it.
     */
    @Override
    public int get(int defaultValue) {
        return targetProxy.get(null, defaultValue);
    }

    @Override
    public boolean set(int value) {
        return targetProxy.set(null, value);
    }

}
