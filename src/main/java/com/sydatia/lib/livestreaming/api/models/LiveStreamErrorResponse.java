package com.sydatia.lib.livestreaming.api.models;

/**
 * Why a live streaming request failed: a short message (for instance "eventover", "geoblocked"
 * or "eventnotstarted" from the service) and the service's or the connection's own detail.
 */
public class LiveStreamErrorResponse {

	private final String message;
	private final String feedError;

	public LiveStreamErrorResponse(String message, String feedError) {
		this.message = message;
		this.feedError = feedError;
	}

	public String getMessage() {
		return message;
	}

	public String getFeedError() {
		return feedError;
	}
}
