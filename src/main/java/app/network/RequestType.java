/*
 * Lists the three kinds of request that a retrying network helper can reissue.
 */
package app.network;

public enum RequestType {
    FILE,
    ACCESS_TOKEN,
    REFRESHTOKEN
}
