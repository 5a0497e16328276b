package com.sydatia.lib.livestreaming.security.util;

/**
 * {@code} ValidationException thrown when not able to validate a string.<br/>
 */
public class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * No-message form; getMessage() then returns null.
	 */
	public ValidationException() {
		super();
	
	}

	public ValidationException(String msg) {
		super(msg);
		
	}

}
