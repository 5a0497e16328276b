package com.sydatia.lib.livestreaming.models;

/**
 * One stream of an event: its encoder type and URL.
 */
public class MediaFormatDetail {

	private final EncoderType mediaEncoderType;
	private final String streamUrl;

	public MediaFormatDetail(EncoderType mediaEncoderType, String streamUrl) {
		this.mediaEncoderType = mediaEncoderType;
		this.streamUrl = streamUrl;
	}

	public EncoderType getMediaEncoderType() {
		return mediaEncoderType;
	}

	public String getStreamUrl() {
		return streamUrl;
	}
}
