package com.sydatia.lib.livestreaming.models;

/**
 * A stream ready to play: its URL and how it is streamed. Both stay null until set.
 */
public class VideoData {

	private StreamType videoType;
	private String videoURL;

	public void setVideoType(StreamType videoType) {
		this.videoType = videoType;
	}

	public void setVideoURL(String videoURL) {
		this.videoURL = videoURL;
	}
}
