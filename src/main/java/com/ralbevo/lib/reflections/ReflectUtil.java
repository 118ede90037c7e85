package com.ralbevo.lib.reflections;

import java.lang.reflect.Constructor;

/**
 * @Description 反射工具
 */
public class ReflectUtil {

    /**
     * The declared constructor with the given parameter types, made accessible; null when it
     * cannot be found.
     */
    @SuppressWarnings("unchecked")
    public static <T> Constructor<T> getConstructorOrNull(Class<?> clazz,
                                                          Class<?>... parameterTypes) {
        try {
            Constructor<T> constructor =
                    (Constructor<T>) clazz.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor;
        } catch (Throwable e) {
            return null;
        }
    }
}
