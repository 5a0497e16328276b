package com.sydatia.lib.livestreaming.models;

/**
 * Encodings in which an event is streamed; UNKNOWN for any other.
 */
public enum EncoderType {
	UNKNOWN, HLS_HIGH, HLS_LOW, ANDROID_HIGH, ANDROID_MID, ANDROID_LOW, RTMP_HIGH, RTMP_MID, RTMP_LOW
}
