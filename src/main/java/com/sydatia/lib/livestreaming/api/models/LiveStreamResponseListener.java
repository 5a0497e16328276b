package com.sydatia.lib.livestreaming.api.models;

/**
 * Receives the answer of a live streaming request on the thread of the request's handler.
 */
public interface LiveStreamResponseListener<T> {

	void onSuccess(T result);

	void onFailure(LiveStreamErrorResponse error);
}
