/*
 * Gets a double field of a given instance, with or without a default, or sets it.
 */
package com.ralbevo.lib.reflections.type.base.api.field;

public interface IRefDoubleField {

    double get(Object instance);

    double get(Object instance, double defaultVal);

    boolean set(Object instance, double newVal);
}
