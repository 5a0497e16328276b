/*
 * Marks parsed result objects; they need only supply toString.
 */
package com.telbelia.model;

public interface IModel {
	String toString();
}
