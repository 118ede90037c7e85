/*
 * Wraps a RefChar instance-field accessor so a static char field can be read and written without
 * an object; each call forwards to the accessor with null as the instance. Construction goes
 * through CREATOR, which resolves the RefChar with the same class, name and fallback arguments it
 * receives.
 */
package com.ralbevo.lib.reflections.type.field.s;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRefStaticField;
import com.ralbevo.lib.reflections.type.base.api.field.s.IRefCharStaticField;
import com.ralbevo.lib.reflections.type.field.RefChar;

public class RefStaticChar extends BaseRefStaticField<RefChar> implements IRefCharStaticField {

    public final static RefTypeFactory.Factory<RefStaticChar> CREATOR
            = new RefTypeFactory.Factory<RefStaticChar>() {
        @Override
        public RefStaticChar create(Class<RefStaticChar> type, Class<?> clazz,
                                    String fieldName, String targetClassName,
                                    Class<?>[] paramTypes, boolean fallback) {
            return new RefStaticChar(RefTypeFactory.create(RefChar.class,
                    clazz, fieldName, targetClassName,
                    paramTypes, fallback));
        }
    };

    /**
     * Takes a RefChar that is already resolved; nothing is looked up here, so the constructor can
     * also be used directly without CREATOR.
     */
    @SuppressWarnings("WeakerAccess")
    public RefStaticChar(RefChar target) {
        super(target);
    }

    @Override
    public char get() {
        return targetProxy.get(null);
    }

    @Override
    public char get(char defaultValue) {
        return targetProxy.get(null, defaultValue);
    }

    /**
     * The result comes straight from the wrapped RefChar.
     */
    @Override
    public boolean set(char value) {
        return targetProxy.set(null, value);
    }

}
