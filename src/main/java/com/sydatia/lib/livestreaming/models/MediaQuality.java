/*
 * Three quality levels in declared order, so HIGH has ordinal 0.
 */
package com.sydatia.lib.livestreaming.models;

public enum MediaQuality {
	HIGH, MID, LOW
}
