/*
 * One call that takes a parameter string and returns a string.
 */
package com.ixbetro.shell.listener;

public interface IToCallListener {

	String toCall(String params);
}
