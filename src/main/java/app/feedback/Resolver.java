package app.feedback;

import app.channel.ChannelId;

public interface Resolver {
    ChannelId resolve(String category, String command);
}
