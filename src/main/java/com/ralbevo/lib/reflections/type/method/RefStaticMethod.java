/*
 * Calls a static method through a wrapped RefMethod, passing null as the receiver. Invoking it
 * runs RefMethod's error handling, so a failure is recorded there and answered with the default,
 * or with null when no default is given. CREATOR resolves the RefMethod via RefTypeFactory with
 * the same arguments and wraps it.
 */
package com.ralbevo.lib.reflections.type.method;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRefStaticMethod;
import com.ralbevo.lib.reflections.type.base.api.IRefStaticMethod;

public class RefStaticMethod<T>
        extends BaseRefStaticMethod<RefMethod<T>> implements IRefStaticMethod<T> {

    public final static RefTypeFactory.Factory<RefStaticMethod<?>> CREATOR
            = new RefTypeFactory.Factory<RefStaticMethod<?>>() {
        @Override
        @SuppressWarnings("unchecked")
        public RefStaticMethod<?> create(Class<RefStaticMethod<?>> type, Class<?> originalClass,
                                         String methodName, String alternativeMethodName,
                                         Class<?>[] paramTypes, boolean fallback) {
            return new RefStaticMethod(RefTypeFactory.create(RefMethod.class,
                    originalClass, methodName, alternativeMethodName,
                    paramTypes, fallback));
        }
    };

    @SuppressWarnings("WeakerAccess")
    public RefStaticMethod(RefMethod<T> target) {
        super(target);
    }

    /**
     * Goes through RefMethod.invoke(Object, Object...), which supplies a null default, so a failed
     * call returns null.
     */
    @Override
    public T invoke(Object... args) {
        return targetProxy.invoke(null, args);
    }

    @Override
    public T invoke(T defaultValue, Object... args) {
        return targetProxy.invoke(null, defaultValue, args);
    }

    /**
     * Yields null when the wrapped RefMethod found no method.
     */
    public Class<?>[] getParameterTypes() {
        return targetProxy.getParameterTypes();
    }

}
