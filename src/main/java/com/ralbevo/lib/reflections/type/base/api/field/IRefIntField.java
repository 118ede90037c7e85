/*
 * Gets an int field of a given instance, with or without a default, or sets it.
 */
package com.ralbevo.lib.reflections.type.base.api.field;

public interface IRefIntField {

    int get(Object instance);

    int get(Object instance, int defaultVal);

    boolean set(Object instance, int newVal);
}
