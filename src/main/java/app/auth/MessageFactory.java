/*
 * Turns a message type and a raw payload into a parsed response object, using reflection on the
 * classes registered in MessageType. parseResponse picks a class, creates an instance through
 * createResponse or createRequest, then parses. If parsing fails, it falls back to
 * ExceptionResponse. A null result means an unknown type, a null payload or a class that could not
 * be instantiated.
 */
package app.auth;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import app.logger.AppLogger;
import network.session.ExceptionResponse;

public class MessageFactory {

    public static ProtobufResponse createResponse(MessageType type) {

        Class<?> responseClass = type.getResponseClass();

        if (responseClass == null) {
            return null;
        }

        ProtobufResponse result;

        try {
            // newInstance needs an accessible no-argument constructor. Failures are logged and
            // give null instead of throwing.
            result = (ProtobufResponse) responseClass.newInstance();
        } catch (InstantiationException e) {
            result = null;

            AppLogger.logException(e);

        } catch (IllegalAccessException e) {
            result = null;

            AppLogger.logException(e);
        }

        return result;
    }

    public static ProtobufResponse createRequest(MessageType type) {
        ProtobufResponse request;

        try {
            request = (ProtobufResponse) type.getRequestClass().newInstance();
        } catch (InstantiationException e) {
            request = null;

            AppLogger.logException(e);

        } catch (IllegalAccessException e) {
            request = null;

            AppLogger.logException(e);
        }

        return request;
    }

    public static ProtobufResponse parseResponse(MessageType type, byte[] payload) {

        if (type == MessageType.UNKNOWN) {
            return null;
        }

        if (payload == null) {
            return null;
        }

        ProtobufResponse message;

        // Types with no response class, such as MAP_DATA_RESPONSE, keep the class to parse in
        // their request slot (ItemsResponse there), so the request class is instantiated instead.
        if (type.getResponseClass() == null) {
            message = createRequest(type);
        } else {
            message = createResponse(type);
        }

        boolean emptyPayload;

        // A zero-length payload skips parse and is only flagged as empty, so the caller gets an
        // unparsed object.
        emptyPayload = (message == null || payload.length <= 0);

        if (!emptyPayload) {
            try {
                message.parse(payload);
            } catch (InvalidProtocolBufferNanoException e) {
                // On a parse error the payload is parsed again as an ExceptionResponse. If that
                // fails too, the first error is recorded and whichever object was assigned last is
                // returned.
                try {
                    message = (ProtobufResponse) ExceptionResponse.class.newInstance();
                    message.parse(payload);
                } catch (Exception e1) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
        }
        else {
            if(message != null) {
                message.setEmptyPayload(true);
            }
        }

        return message;
    }

}
