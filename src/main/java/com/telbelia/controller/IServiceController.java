/*
 * Declares the service contract: set up, send a request object, and handle a response object.
 */
package com.telbelia.controller;

/**
 * Interface for ServiceController
 */
public interface IServiceController {

    public void initService();

    public void requestService(Object object);

    public void responseService(Object object);

}
