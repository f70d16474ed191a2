/*
 * Holds a duration as three separate long parts; setters store values as given with no carrying,
 * so mins or seconds are not limited to 0 to 59.
 */
package vn.quarerio.ads.model;

public class ElapsedTime {
    private long hours;
    private long mins;
    private long seconds;
    
    public long getHours() {
		return hours;
	}

	public long getMins() {
		return mins;
	}

	public long getSeconds() {
		return seconds;
	}

	public void setHours(long hours) {
		this.hours = hours;
	}

	public void setMins(long mins) {
		this.mins = mins;
	}

	public void setSeconds(long seconds) {
		this.seconds = seconds;
	}
}
