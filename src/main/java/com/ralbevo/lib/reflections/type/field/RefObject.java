/*
 * Reads and writes a field of any type through reflection, with the value typed as T by the
 * caller. CREATOR lets RefTypeFactory build it, and getTarget() from the base class supplies the
 * Field. Each call clears the recorded error before acting, and exceptions become a default or
 * false.
 */
package com.ralbevo.lib.reflections.type.field;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.base.BaseRefField;
import com.ralbevo.lib.reflections.type.base.api.field.IRefObjectField;

/**
 *  @Description 引用的Object成员
 */
public class RefObject<T> extends BaseRefField implements IRefObjectField<T> 
{
    public static final RefTypeFactory.Factory<RefObject<?>> CREATOR = new RefTypeFactory.Factory<RefObject<?>>() 
    {
        @Override
        public RefObject<?> create(Class<RefObject<?>> refType, Class<?> targetClass, String fieldName, String targetClassName, Class<?>[] parameterTypes, boolean fallback) 
        {
            return new RefObject<Object>(targetClass, fieldName, targetClassName, parameterTypes, fallback);
        }
    };
    
    public RefObject(Class<?> targetClass, String fieldName, String targetClassName, Class<?>[] parameterTypes, boolean fallback) 
    {
        super(targetClass, fieldName, targetClassName, parameterTypes, fallback);
    }

    public T get(Object instance) 
    {
        return get(instance, null);
    }

    /**
     * Field.get boxes primitive values, e.g. an int field comes back as Integer. The cast to T is
     * unchecked under erasure, so a type mismatch is not caught here and shows up as a
     * ClassCastException where the caller uses the result.
     */
    public T get(Object instance, T defaultVal) 
    {
        try 
        {
            // reset the last error
            setError(null);
            return (T) getTarget().get(instance);
        } 
        catch (Exception e) 
        {
            setError(e);
            return defaultVal;
        }
    }

    /**
     * For a primitive field, newVal is unboxed, so null or an incompatible box throws
     * IllegalArgumentException and the method returns false.
     */
    public boolean set(Object instance, T newVal) 
    {
        try 
        {
            // reset the last error
            setError(null);
            getTarget().set(instance, newVal);
            return true;
        } 
        catch (Exception e) 
        {
            setError(e);
            return false;
        }
    }
}
