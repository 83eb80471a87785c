/*
 * Senders write the public count field directly, and it starts at 0.
 */
package com.cydavel.nature.event;

public class ScrollCountEvent {
    public int count;
}
