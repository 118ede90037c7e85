/*
 * Gets a boolean field of a given instance, with or without a default, or sets it.
 */
package com.ralbevo.lib.reflections.type.base.api.field;

public interface IRefBooleanField {

    boolean get(Object instance);

    boolean get(Object instance, boolean defaultVal);

    boolean set(Object instance, boolean newVal);
}
