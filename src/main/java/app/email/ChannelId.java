package app.email;

import java.util.List;

import app.storage.AddressType;

/**
 * An e-mail to send through the user's mail app: subject, body, recipient, address type and the
 * files to attach (set once they are ready).
 */
public class ChannelId {
    private final String subject;
    private final String body;
    private final String recipient;
    private final AddressType addressType;
    private List<EmailAttachment> attachments;

    public ChannelId(String subject, String body, String recipient, AddressType addressType) {
        this.subject = subject;
        this.body = body;
        this.recipient = recipient;
        this.addressType = addressType;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getRecipient() {
        return recipient;
    }

    public AddressType getAddressType() {
        return addressType;
    }

    public List<EmailAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<EmailAttachment> attachments) {
        this.attachments = attachments;
    }
}
