/*
 * Four delivery kinds for a video; VideoData stores one as its type.
 */
package com.sydatia.lib.livestreaming.models;

public enum StreamType {
	VIDEO_ON_DEMAND, VIDEO_HLS_STREAMING, VIDEO_RTMP_STREAMING, VIDEO_RTSP_STREAMING
}
