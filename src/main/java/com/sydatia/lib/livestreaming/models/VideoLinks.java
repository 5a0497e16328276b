package com.sydatia.lib.livestreaming.models;

import java.util.HashMap;

/**
 * The stream URLs of one event by encoder type, and the one chosen to play by default.
 */
public class VideoLinks extends HashMap<EncoderType, String> {

	private static final long serialVersionUID = 1L;

	private String eventId;
	private String defaultStreamUrl;

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getDefaultStreamUrl() {
		return defaultStreamUrl;
	}

	public void setDefaultStreamUrl(String defaultStreamUrl) {
		this.defaultStreamUrl = defaultStreamUrl;
	}
}
