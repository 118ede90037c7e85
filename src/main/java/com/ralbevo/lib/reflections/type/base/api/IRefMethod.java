/*
 * Invokes a method on a given object; the second form also takes a default return value.
 */
package com.ralbevo.lib.reflections.type.base.api;

public interface IRefMethod<T> {

    T invoke(Object obj, Object... args);

    T invoke(Object obj, T defaultValue, Object... args);
}
