/*
 * Decodes an Alias protobuf payload, keeping its name as the title and its alias as the subtitle;
 * both stay null until parse runs.
 */
package app.messages;

import app.auth.ProtobufResponse;

import app.proto.Alias;

public class TitledMessage extends ProtobufResponse {
    private String title;
    private String subtitle;

    @Override
    public void parse(byte[] data) {
        Alias alias = Alias.parseFrom(data);
        this.title = alias.getName();
        this.subtitle = alias.getAlias();
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }
}
