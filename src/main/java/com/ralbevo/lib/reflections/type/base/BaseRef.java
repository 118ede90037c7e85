package com.ralbevo.lib.reflections.type.base;

/**
 * @Description 引用基类: resolves the reflective target once and keeps the last error
 */
public abstract class BaseRef<T> {

    protected final Class<?> targetClass;
    protected final String name;
    protected final String targetClassName;
    protected final Class<?>[] params;
    protected final boolean fallback;

    private T target;
    private Throwable error;

    public BaseRef(Class<?> targetClass, String name, String targetClassName,
                   Class<?>[] params, boolean fallback) {
        this.targetClass = targetClass;
        this.name = name;
        this.targetClassName = targetClassName;
        this.params = params;
        this.fallback = fallback;
    }

    /**
     * Resolves the target; null when it cannot be found.
     */
    protected abstract T getTarget(String className);

    /**
     * The resolved target, looked up on first use with the third constructor argument; null while
     * it cannot be found.
     */
    protected T getTarget() {
        if (target == null) {
            target = getTarget(targetClassName);
        }
        return target;
    }

    protected void setError(Throwable error) {
        this.error = error;
    }

    /**
     * The failure of the last access, or null when it went through.
     */
    public Throwable getError() {
        return error;
    }
}
