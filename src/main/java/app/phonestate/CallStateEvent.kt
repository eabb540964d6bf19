/*
 * Event carrying whether a phone call is in progress.
 */
package app.phonestate

class CallStateEvent(val inCall: Boolean)
