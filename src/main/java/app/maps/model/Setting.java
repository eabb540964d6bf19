/*
 * Holds an integer priority and an active flag; only the priority has a getter.
 */
package app.maps.model;

public class Setting {

	private int priority;
	private boolean active;


	public Setting(int priority, boolean active) {

		this.priority = priority;
		this.active = active;
	}


	public int getPriority() {
		return priority;
	}
}
