/*
 * Gets a short field of a given instance, with or without a default, or sets it.
 */
package com.ralbevo.lib.reflections.type.base.api.field;

public interface IRefShortField {

    short get(Object instance);

    short get(Object instance, short defaultVal);

    boolean set(Object instance, short newVal);
}
