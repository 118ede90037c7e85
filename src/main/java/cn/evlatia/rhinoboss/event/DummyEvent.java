/*
 * Has no fields or methods, so an instance carries only its type.
 */
package cn.evlatia.rhinoboss.event;

public class DummyEvent {
}
