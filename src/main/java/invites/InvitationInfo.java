package invites;

/**
 * An app invitation that opened the app, as the dynamic link carried it.
 */
public abstract class InvitationInfo {

    public abstract String getInvitationId();
}
