package com.sydatia.lib.livestreaming.comms.errors;

/**
 * Thrown when the live streaming library cannot be set up (no context, no API key, or a missing
 * setting).
 */
public class LiveStreamingInitializationException extends Exception {

	private static final long serialVersionUID = 1L;

	public LiveStreamingInitializationException(String msg) {
		super(msg);
	}
}
