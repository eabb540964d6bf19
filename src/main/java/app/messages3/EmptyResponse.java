/*
 * A response whose parse reads nothing from the bytes, for replies whose body is ignored.
 */
package app.messages3;

import app.auth.ProtobufResponse;

public class EmptyResponse extends ProtobufResponse {

	@Override
    public void parse(byte[] encoded) {
		return;
	}

}
