/*
 * Gets a static char field, with or without a default, or sets it, taking no instance.
 */
package com.ralbevo.lib.reflections.type.base.api.field.s;

public interface IRefCharStaticField {

    char get();

    char get(char defaultValue);

    boolean set(char value);
}
