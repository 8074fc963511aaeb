/*
 * Callback interface with one no-argument method, confirm, returning nothing.
 */
package com;

public interface ConfirmCallback {
	void confirm();
}
