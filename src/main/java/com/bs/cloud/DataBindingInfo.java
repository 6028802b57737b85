/*
 * Declares a public class with no fields or methods.
 */
package com.bs.cloud;

public class DataBindingInfo {
}
