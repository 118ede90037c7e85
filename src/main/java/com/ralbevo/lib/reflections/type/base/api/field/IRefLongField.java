/*
 * Gets a long field of a given instance, with or without a default, or sets it.
 */
package com.ralbevo.lib.reflections.type.base.api.field;

public interface IRefLongField {

    long get(Object instance);

    long get(Object instance, long defaultVal);

    boolean set(Object instance, long newVal);
}
