/*
 * Gets a static short field, with or without a default, or sets it, taking no instance.
 */
package com.ralbevo.lib.reflections.type.base.api.field.s;

public interface IRefShortStaticField {

    short get();

    short get(short defaultValue);

    boolean set(short value);
}
