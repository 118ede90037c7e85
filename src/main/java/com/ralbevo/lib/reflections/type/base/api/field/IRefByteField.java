/*
 * Gets a byte field of a given instance, with or without a default, or sets it.
 */
package com.ralbevo.lib.reflections.type.base.api.field;

public interface IRefByteField {

    byte get(Object instance);

    byte get(Object instance, byte defaultVal);

    boolean set(Object instance, byte newVal);
}
