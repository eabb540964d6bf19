/*
 * Maps a stream number to its CodeTable primary value.
 */
package app.phonestate;

public class DefaultStreamMapper implements StreamMapper {
	@Override
	public int mapStream(int stream) {
		return CodeTable.getPrimaryCode(stream);
	}
}
