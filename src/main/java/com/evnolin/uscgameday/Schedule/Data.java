/*
 * Wraps one package-private list of strings, NewsList, with no methods.
 */
package com.evnolin.uscgameday.Schedule;

import java.util.ArrayList;

public class Data {
    ArrayList<String> NewsList;
}
