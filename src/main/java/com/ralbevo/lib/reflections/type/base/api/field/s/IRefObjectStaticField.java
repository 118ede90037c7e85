/*
 * Gets a static field of type T, with or without a default, or sets it, taking no instance.
 */
package com.ralbevo.lib.reflections.type.base.api.field.s;

public interface IRefObjectStaticField<T> {

    T get();

    T get(T defaultValue);

    boolean set(T value);
}
