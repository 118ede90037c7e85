package com.ralbevo.lib.reflections.type;

/**
 * @Description 引用类型工厂: builds a Ref type through its static CREATOR
 */
public class RefTypeFactory {

    public interface Factory<T> {
        T create(Class<T> refType, Class<?> targetClass, String name,
                 String targetClassName, Class<?>[] parameterTypes, boolean fallback);
    }

    /**
     * Looks up the public static CREATOR of the requested Ref type and lets it build the instance.
     */
    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> refType, Class<?> targetClass, String name,
                               String targetClassName, Class<?>[] parameterTypes,
                               boolean fallback) {
        Factory<T> creator;
        try {
            creator = (Factory<T>) refType.getField("CREATOR").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(refType.getName() + " has no CREATOR", e);
        }
        return creator.create(refType, targetClass, name, targetClassName, parameterTypes,
                fallback);
    }
}
