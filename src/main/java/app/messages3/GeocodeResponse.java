/*
 * Parses a geocode message and wraps each geocode entry in a GeocodeDescription, keeping message
 * order.
 */
package app.messages3;

import java.util.ArrayList;
import java.util.List;

import app.auth.ProtobufResponse;
import app.geocode.GeocodeData;
import app.geocode.GeocodeMessage;
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeDescription;

public class GeocodeResponse extends ProtobufResponse {

    /**
     * Created once per response object. parse appends to this list, so a second parse on the same
     * instance adds the entries again.
     */
    private List<GeocodeDescription> descriptions = new ArrayList<>();

    @Override
    public void parse(byte[] encoded) {
        GeocodeMessage protobufResponse = GeocodeMessage.parse(encoded);
        for (GeocodeData protobufGeocodeDescription : protobufResponse.geocodes) {
            GeocodeDescription geocodeDescription = new GeocodeDescription(protobufGeocodeDescription);
            descriptions.add(geocodeDescription);
        }
    }

    /**
     * Returns the live list, so changes made by a caller show in this response.
     */
    public List<GeocodeDescription> getDescriptions() {
        return descriptions;
    }

}
