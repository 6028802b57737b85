/*
 * Pairs a radius with an index as two int fields.
 */
package com.selverio.healthy.bean;

/**
 * [心电图存储JavaBean类] <BR>
 */
public class RippleBean  {

	public int radius;

	public int index;
}
