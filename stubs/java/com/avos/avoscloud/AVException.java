// Stand-in for the AVOS (LeanCloud) SDK: the checked exception of a failed call.
package com.avos.avoscloud;

public class AVException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The code is dropped here, unlike LeanCloud's AVException, which keeps it for getCode().
	 */
	public AVException(int code, String message) {
		super(message);
	}
}
