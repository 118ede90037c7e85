/*
 * Creates an instance from constructor arguments; the second form also takes a default instance.
 */
package com.ralbevo.lib.reflections.type.base.api;

public interface IRefConstructor<T> {

    T newInstance(Object... args);

    T newInstanceOrDefault(T defaultVal, Object... args);
}
