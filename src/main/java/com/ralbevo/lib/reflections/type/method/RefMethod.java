/*
 * Invokes a method located by reflection and turns any failure into a stored error plus a
 * caller-supplied default. The base class does the lookup by class, name, alternative name and
 * parameter types. Invoke clears the error and calls the resolved target; on any Throwable it
 * records the error and returns the default.
 */
package com.ralbevo.lib.reflections.type.method;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRefMethod;
import com.ralbevo.lib.reflections.type.base.api.IRefMethod;

public class RefMethod<T> extends BaseRefMethod implements IRefMethod<T> {

    public final static RefTypeFactory.Factory<RefMethod<?>> CREATOR
            = new RefTypeFactory.Factory<RefMethod<?>>() {
        @Override
        public RefMethod<?> create(Class<RefMethod<?>> type, Class<?> originalClass,
                                   String methodName, String alternativeMethodName,
                                   Class<?>[] paramTypes, boolean fallback) {
            return new RefMethod(originalClass, methodName, alternativeMethodName,
                    paramTypes, fallback);
        }
    };

    @SuppressWarnings("WeakerAccess")
    public RefMethod(Class<?> originalClass, String methodName, String alternativeMethodName,
                     Class<?>[] paramTypes, boolean fallback) {
        super(originalClass, methodName, alternativeMethodName, paramTypes, fallback);
    }

    @Override
    public T invoke(Object obj, Object... args) {
        // No default is given, so a failed call yields null.
        return invoke(obj, null, args);
    }

    @Override
    public T invoke(Object obj, T defaultValue, Object... args) {
        // A missing target makes getTarget().invoke throw a NullPointerException, which is caught
        // below and also ends in the default.
        try {
            setError(null);
            //noinspection unchecked
            return (T) getTarget().invoke(obj, args);
        } catch (Throwable error) {
            setError(error);
        }
        return defaultValue;
    }

    /**
     * Returns null rather than throwing when no method was resolved.
     */
    public Class<?>[] getParameterTypes() {
        if (getTarget() == null) {
            return null;
        }
        return getTarget().getParameterTypes();
    }

}
