/*
 * Serializable value holding one alert event's start time, duration and category, with a readable
 * toString.
 */
package com.welrelin;

import java.io.Serializable;

public class AlertEvent implements Serializable {

	public int starttime;
	public int duration;
	public int category;
	
	public AlertEvent(int starttime, int duration, int category){
		this.starttime = starttime;
		this.duration= duration;
		this.category = category;
		
	}

	public String toString(){
		return "Event [time="+starttime+", duration="+duration+", category="+category+"]";
	}

}
