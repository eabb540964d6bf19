/*
 * Holds an index with lower and upper bounds, where -1 marks a bound that is not set.
 */
package camera;

public class CameraSettings {

	private int minIndex = -1;
	private int maxIndex = -1;
	private int index = 0;
}
