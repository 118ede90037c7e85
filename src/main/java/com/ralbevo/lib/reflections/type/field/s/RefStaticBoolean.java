/*
 * Exposes a static boolean field through a boolean-typed facade. The facade wraps a RefBoolean
 * instance-field accessor and supplies null as the instance on every read and write. The CREATOR
 * factory builds the wrapped accessor first and then this wrapper, so both come from one lookup.
 */
package com.ralbevo.lib.reflections.type.field.s;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRefStaticField;
import com.ralbevo.lib.reflections.type.base.api.field.s.IRefBooleanStaticField;
import com.ralbevo.lib.reflections.type.field.RefBoolean;

public class RefStaticBoolean extends BaseRefStaticField<RefBoolean>
        implements IRefBooleanStaticField {

    /**
     * Factory handed to RefTypeFactory, so callers can get this wrapper from the same lookup
     * arguments they would use for an instance field.
     */
    public final static RefTypeFactory.Factory<RefStaticBoolean> CREATOR
            = new RefTypeFactory.Factory<RefStaticBoolean>() {
        @Override
        public RefStaticBoolean create(Class<RefStaticBoolean> type, Class<?> clazz,
                                       String fieldName, String targetClassName,
                                       Class<?>[] paramTypes, boolean fallback) {
            // The type argument goes unused. The lookup arguments pass unchanged to the
            // instance-field factory, so the field and class lookup match RefBoolean
            // exactly.
            return new RefStaticBoolean(RefTypeFactory.create(RefBoolean.class,
                    clazz, fieldName, targetClassName,
                    paramTypes, fallback));
        }
    };

    @SuppressWarnings("WeakerAccess")
    public RefStaticBoolean(RefBoolean target) {
        super(target);
    }

    /**
     * Static fields have no receiver, so null stands in for the object here and in the two methods
     * below.
     */
    @Override
    public boolean get() {
        return targetProxy.get(null);
    }

    @Override
    public boolean get(boolean defaultValue) {
        return targetProxy.get(null, defaultValue);
    }

    @Override
    public boolean set(boolean value) {
        return targetProxy.set(null, value);
    }

}
