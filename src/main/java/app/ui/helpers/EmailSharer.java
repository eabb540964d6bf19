/*
 * Opens an email composer prefilled from a ChannelId's recipient, subject, body and file
 * attachments. Attachments are turned into content URIs through the app's FileProvider authority.
 * An Activity context starts the intent for a result using the ShareRequestCode's code. Any other
 * context starts it in a new task.
 */
package app.ui.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.util.ArrayList;

import app.email.ChannelId;
import app.email.EmailAttachment;

public class EmailSharer {

    public static void shareEmail(Context context, ChannelId emailContainer, ShareRequestCode requestCode) {
        // SEND_MULTIPLE with a list of streams lets any number of attachments, including none, go
        // into one message.
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailContainer.getRecipient()});
        // The rfc822 type limits the matching apps to email clients.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailContainer.getSubject());
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailContainer.getBody());

        ArrayList<Uri> uris = new ArrayList<>();
        if (emailContainer.getAttachments() != null) {
            for (EmailAttachment file : emailContainer.getAttachments()) {
                // The authority is the package name plus .provider and must match the FileProvider
                // declared in the manifest; a file outside its configured paths makes
                // getUriForFile throw.
                uris.add(
                        FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file.getFile())
                );
            }
        }
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(emailIntent, requestCode.getCode());
        } else {
            // A non-activity context needs NEW_TASK to start an activity, and no result is
            // delivered on this path.
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(emailIntent);
        }
    }

    /**
     * Request codes passed to startActivityForResult, which the calling activity receives back in
     * onActivityResult.
     */
    public enum ShareRequestCode {
        REQUEST_WITHOUT_THANKS(123),
        REQUEST_WITH_THANKS(234);

        private int code;

        ShareRequestCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

}
