/*
 * Gets a static long field, with or without a default, or sets it, taking no instance.
 */
package com.ralbevo.lib.reflections.type.base.api.field.s;

public interface IRefLongStaticField {

    long get();

    long get(long defaultValue);

    boolean set(long value);
}
