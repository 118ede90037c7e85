package com.ralbevo.lib.reflections.type.base;

import java.lang.reflect.Method;

/**
 * @Description 引用的方法基类
 */
public class BaseRefMethod extends BaseRef<Method> {

    public BaseRefMethod(Class<?> originalClass, String methodName,
                         String alternativeMethodName, Class<?>[] paramTypes,
                         boolean fallback) {
        super(originalClass, methodName, alternativeMethodName, paramTypes, fallback);
    }

    /**
     * The declared method by its name and parameter types; when there is none, the one by the
     * alternative name.
     */
    @Override
    protected Method getTarget(String alternativeMethodName) {
        Method method = find(name);
        return method != null || alternativeMethodName == null
                ? method : find(alternativeMethodName);
    }

    private Method find(String methodName) {
        try {
            Method method = targetClass.getDeclaredMethod(methodName, params);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
