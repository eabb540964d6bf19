/*
 * Contract for entering call mode, resetting it and reading the mode.
 */
package app.phonestate;

public interface AudioModeController {
	
	public int getMode();
	public void resetMode();
	public void enterCallMode();

}
