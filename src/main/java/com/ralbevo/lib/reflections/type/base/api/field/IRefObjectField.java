/*
 * Gets a field of type T on a given instance, with or without a default, or sets it.
 */
package com.ralbevo.lib.reflections.type.base.api.field;

public interface IRefObjectField<T> {

    T get(Object instance);

    T get(Object instance, T defaultVal);

    boolean set(Object instance, T newVal);
}
