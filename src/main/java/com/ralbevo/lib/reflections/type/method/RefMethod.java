package com.ralbevo.lib.reflections.type.method;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRefMethod;
import com.ralbevo.lib.reflections.type.base.api.IRefMethod;

import java.lang.reflect.Method;

/**
 * Wraps a resolved Method. Failures are recorded through setError instead of being thrown.
 */
public class RefMethod<T> extends BaseRefMethod implements IRefMethod<T> {

    public final static RefTypeFactory.Factory<RefMethod<?>> CREATOR
            = new RefTypeFactory.Factory<RefMethod<?>>() {
        @Override
        public RefMethod<?> create(Class<RefMethod<?>> type, Class<?> originalClass,
                                   String singleFieldName, String alternativeFieldName,
                                   Class<?>[] paramTypes, boolean isReflection) {
            return new RefMethod(originalClass, singleFieldName, alternativeFieldName,
                    paramTypes, isReflection);
        }
    };

    @SuppressWarnings("WeakerAccess")
    public RefMethod(Class<?> originalClass, String singleMethodName, String alternativeMethodName,
                     Class<?>[] paramTypes, boolean isReflection) {
        super(originalClass, singleMethodName, alternativeMethodName, paramTypes, isReflection);
    }

    @Override
    public T invoke(Object obj, Object... args) {
        // Binds to the default-value overload with null as the fallback; args passes as the
        // varargs array itself.
        return invoke(obj, null, args);
    }

    @Override
    public T invoke(Object obj, T defaultValue, Object... args) {
        try {
            // Cleared first so an error left by an earlier call is not mistaken for this one.
            setError(null);
            //noinspection unchecked
            return (T) ((Method) getTarget()).invoke(obj, args);
        } catch (Throwable error) {
            setError(error);
        }
        return defaultValue;
    }

    public Class<?>[] getParameterTypes() {
        // Null when no method was resolved.
        if (getTarget() == null) {
            return null;
        }
        return ((Method) getTarget()).getParameterTypes();
    }

}
