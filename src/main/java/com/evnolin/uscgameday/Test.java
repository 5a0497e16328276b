/*
 * Declares an empty public class with no fields or methods.
 */
package com.evnolin.uscgameday;

public class Test {}
