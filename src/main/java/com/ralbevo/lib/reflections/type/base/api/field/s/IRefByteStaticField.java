/*
 * Gets a static byte field, with or without a default, or sets it, taking no instance.
 */
package com.ralbevo.lib.reflections.type.base.api.field.s;

public interface IRefByteStaticField {

    byte get();

    byte get(byte defaultValue);

    boolean set(byte value);
}
