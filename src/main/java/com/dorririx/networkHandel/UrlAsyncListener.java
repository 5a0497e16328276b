package com.dorririx.networkHandel;

/**
 * Interface to communicate result back to the UI thread
 */
public interface UrlAsyncListener {
    /**
     * Called when the server did return success
     */
    public void onSuccess(Object data, String requestType);

    /**
     * Called to handle exceptions
     */
    public void onSuccessException(String requestType);
}
