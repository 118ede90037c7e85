package com.ralbevo.lib.reflections.type.base;

import java.lang.reflect.Field;

/**
 * @Description 引用的成员基类
 */
public class BaseRefField extends BaseRef<Field> {

    public BaseRefField(Class<?> targetClass, String fieldName, String targetClassName,
                        Class<?>[] parameterTypes, boolean fallback) {
        super(targetClass, fieldName, targetClassName, parameterTypes, fallback);
    }

    /**
     * The declared field of the class named className, or of the target class when no name is
     * given. With fallback set, a failed lookup in the named class retries in the target class.
     */
    @Override
    protected Field getTarget(String className) {
        try {
            Class<?> clazz = className == null ? targetClass : Class.forName(className);
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            return fallback && className != null ? getTarget(null) : null;
        }
    }
}
