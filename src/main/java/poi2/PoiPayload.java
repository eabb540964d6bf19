package poi2;

import java.io.Serializable;

import app.messages2.Chunk;
import app.poi9.ControlPoiType;

/**
 * Dane POI odczytane z fragmentu wiadomosci
 */
public class PoiPayload implements Serializable {
	/** Rodzaj danych POI */
	private ControlPoiType header;

	/** Payload for the POI */
	private byte[] payload;


	public PoiPayload(Chunk chunk) {
		header = ControlPoiType.fromCode(chunk.getKind());
		// Keeps the array reference returned by the chunk; no copy is made here.
		payload = chunk.getData();
	}
}
