/*
 * Gets a static boolean field, with or without a default, or sets it, taking no instance.
 */
package com.ralbevo.lib.reflections.type.base.api.field.s;

public interface IRefBooleanStaticField {

    boolean get();

    boolean get(boolean defaultValue);

    boolean set(boolean value);
}
