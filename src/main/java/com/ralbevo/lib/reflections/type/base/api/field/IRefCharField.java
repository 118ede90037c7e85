/*
 * Gets a char field of a given instance, with or without a default, or sets it.
 */
package com.ralbevo.lib.reflections.type.base.api.field;

public interface IRefCharField {

    char get(Object instance);

    char get(Object instance, char defaultVal);

    boolean set(Object instance, char newVal);
}
