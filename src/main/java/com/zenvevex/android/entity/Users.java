/*
 * Pairs a User with a message string, without an LEntity base.
 */
package com.zenvevex.android.entity;

public class Users {
	public User user;
	public String message;

}
