/*
 * Serializable value holding only an event start time, with a readable toString.
 */
package com.welrelin;

import java.io.Serializable;

public class SdEvent implements Serializable {

	public int starttime;
	
	public SdEvent(int starttime){
		this.starttime = starttime;
	}

	public String toString(){
		return "Event [time="+starttime+"]";
	}

}
