/*
 * Turns raw string data into an IModel; parse may throw any exception.
 */
package com.telbelia.parser;

import com.telbelia.model.IModel;

public interface IParser {

	String toString();

	IModel parse(String data) throws Exception;
}
