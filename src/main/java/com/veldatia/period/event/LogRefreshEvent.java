/*
 * Has no fields, so the class type itself is the whole message.
 */
package com.veldatia.period.event;

public class LogRefreshEvent {
}
