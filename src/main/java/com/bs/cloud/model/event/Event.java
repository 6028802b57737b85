/*
 * Declares an empty class in this package, with no fields or methods.
 */
package com.bs.cloud.model.event;

public class Event {
}
