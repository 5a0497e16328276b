/*
 * Holds an event id, fixed at construction, and a list of stream details that starts empty;
 * callers fill it through the live list the getter returns.
 */
package com.sydatia.lib.livestreaming.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The streams the service offers for one event.
 */
public class EventMediaFormats {

	private final String eventId;
	private final List<MediaFormatDetail> mediaFormatDetails = new ArrayList<MediaFormatDetail>();

	public EventMediaFormats(String eventId) {
		this.eventId = eventId;
	}

	public String getEventId() {
		return eventId;
	}

	public List<MediaFormatDetail> getMediaFormatDetails() {
		return mediaFormatDetails;
	}
}
