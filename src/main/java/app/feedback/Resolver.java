/*
 * Maps a rate string and a description to a ChannelId.
 */
package app.feedback;

import app.email.ChannelId;

public interface Resolver {
    ChannelId resolve(String rate, String description);
}
