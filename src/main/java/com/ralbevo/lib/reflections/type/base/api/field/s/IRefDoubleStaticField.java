/*
 * Gets a static double field, with or without a default, or sets it, taking no instance.
 */
package com.ralbevo.lib.reflections.type.base.api.field.s;

public interface IRefDoubleStaticField {

    double get();

    double get(double defaultValue);

    boolean set(double value);
}
