/*
 * Wraps a map from string keys to lists of StatsInnerPlayDto, stored and returned by reference
 * through its one getter and setter pair.
 */
package com.evnolin.uscgameday.Schedule;

import java.util.ArrayList;
import java.util.HashMap;

public class StatsPlaysDto {

	private HashMap<String, ArrayList<StatsInnerPlayDto>> outerHashMap;

	public HashMap<String, ArrayList<StatsInnerPlayDto>> getOuterHashMap() {
		return outerHashMap;
	}

	public void setOuterHashMap(HashMap<String, ArrayList<StatsInnerPlayDto>> outerHashMap) {
		this.outerHashMap = outerHashMap;
	}

	private ArrayList<StatsInnerPlayDto> outerArrays;

}
