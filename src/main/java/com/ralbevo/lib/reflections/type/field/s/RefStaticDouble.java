/*
 * Builds static double field access on top of a RefDouble accessor. Reads and writes are forwarded
 * with a null receiver because the field belongs to the class, not to an instance. CREATOR hands
 * its lookup arguments unchanged to RefTypeFactory to get the RefDouble and then wraps it; the
 * type argument is not consulted.
 */
package com.ralbevo.lib.reflections.type.field.s;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRefStaticField;
import com.ralbevo.lib.reflections.type.base.api.field.s.IRefDoubleStaticField;
import com.ralbevo.lib.reflections.type.field.RefDouble;

public class RefStaticDouble extends BaseRefStaticField<RefDouble>
        implements IRefDoubleStaticField {

    public final static RefTypeFactory.Factory<RefStaticDouble> CREATOR
            = new RefTypeFactory.Factory<RefStaticDouble>() {
        @Override
        public RefStaticDouble create(Class<RefStaticDouble> type, Class<?> clazz,
                                      String fieldName, String targetClassName,
                                      Class<?>[] paramTypes, boolean fallback) {
            return new RefStaticDouble(RefTypeFactory.create(RefDouble.class,
                    clazz, fieldName, targetClassName,
                    paramTypes, fallback));
        }
    };

    @SuppressWarnings("WeakerAccess")
    public RefStaticDouble(RefDouble target) {
        super(target);
    }

    @Override
    public double get() {
        return targetProxy.get(null);
    }

    /**
     * The wrapped RefDouble, not this class, decides when the default is used.
     */
    @Override
    public double get(double defaultValue) {
        return targetProxy.get(null, defaultValue);
    }

    @Override
    public boolean set(double value) {
        return targetProxy.set(null, value);
    }

}
