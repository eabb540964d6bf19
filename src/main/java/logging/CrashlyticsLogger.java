/*
 * Log sink backed by Firebase Crashlytics. Plain messages become log lines attached to later crash
 * reports, and typed entries are stored as custom keys, where a new value for the same key
 * replaces the old one.
 */
package logging;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsLogger implements LogSink {

  @Override
  public void log2(String message) {
    FirebaseCrashlytics.getInstance().log(message);
  }

  @Override
  public void logString(String key, String value) {
    FirebaseCrashlytics.getInstance().setCustomKey(key,value);
  }

  @Override
  public void logInt(String key, int value) {
    FirebaseCrashlytics.getInstance().setCustomKey(key, value);
  }

  @Override
  public void logBoolean(String key, boolean value) {
    FirebaseCrashlytics.getInstance().setCustomKey(key, value);
  }

  @Override
  public void logLong(String key, long value) {
    FirebaseCrashlytics.getInstance().setCustomKey(key, value);
  }
}
