package app.email;

import java.io.File;

/**
 * A file attached to a ChannelId e-mail.
 */
public class EmailAttachment {
    private final File file;

    public EmailAttachment(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
