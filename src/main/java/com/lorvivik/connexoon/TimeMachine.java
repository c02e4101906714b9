/*
 * Holds one constant, CONDITIONGROUP_UPDATE_TIME, with the value 6000.
 */
package com.lorvivik.connexoon;

public class TimeMachine {

	public static final int CONDITIONGROUP_UPDATE_TIME = 6000;

}
