package com.ralbevo.lib.reflections.type.base;

/**
 * @Description 引用的静态方法基类: wraps the method accessor, which records the errors
 */
public class BaseRefStaticMethod<R extends BaseRefMethod> {

    protected final R targetProxy;

    public BaseRefStaticMethod(R target) {
        this.targetProxy = target;
    }
}
