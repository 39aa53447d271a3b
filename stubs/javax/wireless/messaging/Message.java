/*
 * Stand-in for the JSR-120 Wireless Messaging API interface of the same name, which no package
 * registry serves. It holds only what this game calls; on a phone the platform provides the real
 * one.
 */
package javax.wireless.messaging;

public interface Message {
}
