/*
 * Has no fields, so only its type means anything to a receiver.
 */
package com.cydavel.nature.event;

public class DismissEvent {
}
