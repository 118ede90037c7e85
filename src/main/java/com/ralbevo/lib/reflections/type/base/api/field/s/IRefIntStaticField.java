/*
 * Gets a static int field, with or without a default, or sets it, taking no instance.
 */
package com.ralbevo.lib.reflections.type.base.api.field.s;

public interface IRefIntStaticField {

    int get();

    int get(int defaultValue);

    boolean set(int value);
}
