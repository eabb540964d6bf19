/*
 * Shows one dialog chosen by the CheckResult passed in the intent extras, leading the user to
 * install voice data, open TTS settings or install a TTS engine from the store. Each positive
 * button starts another activity with request code 5332 and sets installStarted. When that
 * activity returns, onActivityResult posts a request to enable the TTS engine and closes.
 * Cancelling a dialog closes the activity without posting anything.
 */
package pl.lorletix.mobi.android.vwfs.services.sound.tts;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import pl.lorletix.mobi.android.vwfs.services.sound.SoundRequest;
import app.resources2.DialogStyles;
import app.resources2.ResourceIds4;
import ttscheck.CheckResult;

import java.util.Locale;

public class TTSMissingResourcesDialogActivity extends AppCompatActivity {

	/**
	 * Set once a positive button has launched another screen; saved under
	 * tts_install_activity_started.
	 */
	private boolean installStarted;
	
	private void showLanguageMissingDialog(Locale requiredLocale) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this, 
				DialogStyles.dialogTheme);
		builder.setTitle(ResourceIds4.tts_language_missing).setPositiveButton(ResourceIds4.install, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent checkIntent = new Intent();
				checkIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				// Any return to request 5332 is treated as finished whatever its result code; see
				// onActivityResult.
				startActivityForResult(checkIntent, 5332);
				installStarted = true;
			}
		}).setNegativeButton(ResourceIds4.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling goes through the cancel listener below, so the negative button and a
				// back press both end in finish().
				dialog.cancel();
			}
		}).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		builder.create().show();
	}
	
	private void showTtsNotChosenDialog(Locale requiredLocale) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this, 
				DialogStyles.dialogTheme);
		builder.setTitle(ResourceIds4.tts_not_chosen).setPositiveButton(ResourceIds4.tts_settings, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent goTTsSettingsIntent = new Intent(Intent.ACTION_MAIN);
				// Opens the system TTS settings screen by its action string, with the same request
				// code as the install paths so its return is handled the same way.
				goTTsSettingsIntent.setAction("com.android.settings.TTS_SETTINGS");
				startActivityForResult(goTTsSettingsIntent, 5332);
				installStarted = true;
			}
		}).setNegativeButton(ResourceIds4.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		builder.create().show();
	}
	
	private void showTtsNotInstalledDialog(Locale requiredLocale) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this, 
				DialogStyles.dialogTheme);
		builder.setTitle(ResourceIds4.tts_not_installed).setMessage(ResourceIds4.tts_not_installed_message).setPositiveButton(ResourceIds4.install, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the store listing through the market scheme; installStarted is set only
				// after the launch call returns.
				Intent installIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.tts&hl=pl"));
				startActivityForResult(installIntent, 5332);
				installStarted = true;
			}
		}).setNegativeButton(ResourceIds4.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		builder.create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code for 5332, even a cancel, posts a NEW_ENGINE request for TTS with enabled
		// true and then closes the activity.
		if (requestCode == 5332) {
			SoundRequest.requestEngineEnabled(SoundRequest.EngineType.TTS, true);
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// installStarted is restored after recreation. A dialog is shown unless an install,
		// settings or store screen was already started.
		if (savedInstanceState != null) {
			installStarted = savedInstanceState.getBoolean("tts_install_activity_started");
		}
		if (!installStarted) {
			Bundle args = getIntent().getExtras();
			if (args == null) {
				// Starting without extras fails at once; the locale and the result are both read
				// by key as Serializable.
				throw new IllegalStateException(this.getClass().getName() + " - you must provide TTS action");
			}
			Locale requiredLocale = (Locale) args.getSerializable("tts_locale_extra");
			CheckResult result = (CheckResult) args.getSerializable("tts_action_extra");
			// A missing result, or any value besides the three failures, shows no dialog and does
			// not finish the activity.
			if (result != null) {
				switch (result) {
				case LANGUAGE_NOT_AVAILABLE:
					showLanguageMissingDialog(requiredLocale); break;
				case TTS_NOT_CHOSEN:
					showTtsNotChosenDialog(requiredLocale); break;
				case TTS_NOT_INSTALLED:
					showTtsNotInstalledDialog(requiredLocale); break;
				default:
					break;
				}
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Paired with the restore in onCreate, so a recreated activity keeps knowing that a screen
		// was launched.
		outState.putBoolean("tts_install_activity_started", installStarted);
	}
	
}
