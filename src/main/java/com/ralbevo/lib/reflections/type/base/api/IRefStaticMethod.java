/*
 * Invokes a static method, with no receiver; the second form also takes a default return value.
 */
package com.ralbevo.lib.reflections.type.base.api;

public interface IRefStaticMethod<T> {

    T invoke(Object... args);

    T invoke(T defaultValue, Object... args);
}
