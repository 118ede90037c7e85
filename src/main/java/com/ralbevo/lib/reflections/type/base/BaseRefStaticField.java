package com.ralbevo.lib.reflections.type.base;

/**
 * @Description 引用的静态成员基类: wraps the instance-field accessor, which records the errors
 */
public class BaseRefStaticField<R extends BaseRefField> {

    protected final R targetProxy;

    public BaseRefStaticField(R target) {
        this.targetProxy = target;
    }
}
