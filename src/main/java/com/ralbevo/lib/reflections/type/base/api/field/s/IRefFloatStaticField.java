/*
 * Gets a static float field, with or without a default, or sets it, taking no instance.
 */
package com.ralbevo.lib.reflections.type.base.api.field.s;

public interface IRefFloatStaticField {

    float get();

    float get(float defaultValue);

    boolean set(float value);
}
