/*
 * Top of the parsed model; it holds the HomeScreenDict that ConfigParser attaches when a top-level
 * dict ends.
 */
package com.evnolin.uscgameday.parser;

public class GameDict
{
	public HomeScreenDict homeScreenDict;

	public HomeScreenDict getHomeScreenDict()
	{
		return homeScreenDict;
	}

	public void setHomeScreenDict(HomeScreenDict homeScreenDict)
	{
		this.homeScreenDict = homeScreenDict;
	}
}
