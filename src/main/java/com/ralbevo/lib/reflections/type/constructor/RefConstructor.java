/*
 * Wraps a reflected constructor of a target class so callers can create instances without handling
 * reflection exceptions. RefTypeFactory builds instances through CREATOR, the base class keeps the
 * target class and parameter types, and this class resolves the Constructor from them. Each
 * newInstance call first clears the recorded error, then either returns the new object or records
 * the exception and returns a default.
 */
package com.ralbevo.lib.reflections.type.constructor;

import com.ralbevo.lib.reflections.ReflectUtil;
import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRef;
import com.ralbevo.lib.reflections.type.base.api.IRefConstructor;

import java.lang.reflect.Constructor;

/**
 * @Description 引用构造方法
 */
public class RefConstructor<T> extends BaseRef<Constructor<T>>
        implements IRefConstructor<T> {

    /**
     * Factory hook for RefTypeFactory; the refType argument is ignored and every other argument
     * goes straight to the constructor.
     */
    public static final RefTypeFactory.Factory<RefConstructor<?>> CREATOR
            = new RefTypeFactory.Factory<RefConstructor<?>>() {
        @Override
        public RefConstructor<?> create(Class<RefConstructor<?>> refType,
                                        Class<?> targetClass, String name,
                                        String targetClassName,
                                        Class<?>[] parameterTypes,
                                        boolean fallback) {
            return new RefConstructor<>(targetClass, name,
                    targetClassName, parameterTypes, fallback);
        }
    };

    public RefConstructor(Class<?> targetClass, String name,
                          String targetClassName, Class<?>[] parameterTypes,
                          boolean fallback) {
        super(targetClass, name, targetClassName, parameterTypes,
                fallback);
    }

    /**
     * className is not consulted. A null or empty params array selects the no-argument
     * constructor, and any Throwable during lookup becomes null instead of propagating.
     */
    @Override
    protected Constructor<T> getTarget(String className) {
        try {
            if (params == null || params.length == 0) {
                return ReflectUtil.getConstructorOrNull(targetClass);
            }
            return ReflectUtil.getConstructorOrNull(targetClass,
                    params);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public T newInstance(Object... args) {
        return newInstanceOrDefault(null, args);
    }

    @Override
    public T newInstanceOrDefault(T defaultVal, Object... args) {
        try {
            setError(null);
            // If getTarget() yields null, the resulting NullPointerException is caught below like
            // any other Exception. Non-empty args are spread as the constructor's arguments, so a
            // constructor whose single parameter is an Object[] needs that array wrapped in
            // another array.
            if (args == null || args.length == 0) {
                return getTarget().newInstance();
            } else {
                return getTarget().newInstance(args);
            }
        } catch (Exception e) {
            setError(e);
            return defaultVal;
        }
    }

    public Constructor<T> constructor() {
        return getTarget();
    }

    public Class<?>[] params() {
        return params;
    }

    public Class<?> targetClass() {
        return targetClass;
    }
}
