/*
 * Contract for translating one stream number into another int.
 */
package app.phonestate;

public interface StreamMapper {
	public int mapStream(int streamType);
}
