/*
 * Declares a BaseVo subtype that adds no fields or methods.
 */
package com.bs.cloud.model;

public class NullModel extends BaseVo {
}
