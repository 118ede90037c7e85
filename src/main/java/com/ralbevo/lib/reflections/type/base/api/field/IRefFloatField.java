/*
 * Gets a float field of a given instance, with or without a default, or sets it.
 */
package com.ralbevo.lib.reflections.type.base.api.field;

public interface IRefFloatField {

    float get(Object instance);

    float get(Object instance, float defaultVal);

    boolean set(Object instance, float newVal);
}
