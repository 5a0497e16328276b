/*
 * Gathers string keys for a game's stats data. Interface fields are implicitly public, static and
 * final, so any class can read them as StatsConstant.PASS and so on.
 */
package com.evnolin.uscgameday.Schedule;

public interface StatsConstant {
	 public String LINEPARD="lineprd";
	 public String TEAM_SCORE="score";
	 public String FIRSTDOWN="firstdowns";
	 /**
	  * PASS and RUSH equal the map keys that PlayerAdapter reads.
	  */
	 public String PASS="pass";
	 public String PLAYS="plays";
	 public String RUSH="rush";
	 public String PENALTIES="penalties";
	 public String MISC="misc";
	 public String SCORES="scores";
	 public String FUMBLES="fumbles";
	 public String VENUE="venue";
	 public String TEAM="team";
	 public String PLAYER="player"; 
}
