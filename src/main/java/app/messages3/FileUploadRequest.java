/*
 * Builds a Document request that carries the file name and full file contents of each attachment.
 * It also carries the user id, session id, device name and the address type's position, and is
 * sent through the token request base. The reply is handled by an AckProtocol.
 */
package app.messages3;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import proto.ApiRequest;
import app.auth.TokenRequest;
import app.messages2.Document;
import app.messages2.Header2;
import app.messages2.KeyValueBlob;
import app.email.AddressType;
import app.email.EmailAttachment;
import app.tracking.EventFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import network.protocol.AckProtocol;
import network.protocol.MessageProtocol;

public class FileUploadRequest extends TokenRequest {
    private List<EmailAttachment> files = new ArrayList<>();
    private String userId;
    private String sessionId;
    private String deviceName;
    private AddressType addressType;

    /**
     * Stores the list reference as passed. An empty list gives an empty entries array, and a null
     * addressType throws NullPointerException later, in buildMessage.
     */
    public FileUploadRequest(List<EmailAttachment> files, String userId, String sessionId, String deviceName, AddressType addressType) {
        this.files = files;
        this.userId = userId;
        this.sessionId = sessionId;
        this.deviceName = deviceName;
        this.addressType = addressType;
    }

    @Override
    public ApiRequest buildMessage() {
        Document message = new Document();
        // The header comes from an EventFactory built on this request, and its result is cast to
        // Header2.
        message.info = (Header2) new EventFactory(this).createTrackingEvent();
        message.title = userId;
        message.author = sessionId;
        message.summary = deviceName;
        // addressType must be set before building, since its position is sent as the version.
        message.setVersion(addressType.ordinal());
        // The array is sized to every attachment. A file that fails to read is recorded to
        // Crashlytics and its slot stays null, so entries keeps the same length as the attachment
        // list.
        KeyValueBlob[] protobufFiles = new KeyValueBlob[files.size()];
        for (int i = 0; i < files.size(); i++) {
            EmailAttachment uploadFile = files.get(i);
            try {
                KeyValueBlob protobufFile = new KeyValueBlob();
                protobufFile.text = uploadFile.getFile().getName();
                // Reads the entire file into memory in one call.
                protobufFile.data = java.nio.file.Files.readAllBytes(uploadFile.getFile().toPath());
                protobufFiles[i] = protobufFile;
            } catch (IOException exception) {
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        }
        message.entries = protobufFiles;
        return message;
    }

    @Override
    protected MessageProtocol createServerConf() {
        return new AckProtocol();
    }
}
