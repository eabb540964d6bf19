/*
 * Stores raw message payloads as files in app storage, one file per message type, and clears that
 * storage once per wiped flag or on request. The eager singleton works out its directory at class
 * load and prepares it. saveMessage serializes writes on a lock object and names each file from
 * the type's category and subtype through the cache metadata provider.
 */
package app.auth;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.logger.AppLogger;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import config.AppConfig;
import config.CacheMetaProvider;
import app.ui.helpers.FileStorage;

public class NetworkCacheManager {

    private static final NetworkCacheManager instance = new NetworkCacheManager();

    private final Object semaphore = new Object();

    private final File dataDir;

    private NetworkCacheManager() {
        // dataDir must be assigned before createCacheDir runs, because that method reads it.
        dataDir = new File(getFilePath(""));
        createCacheDir(false);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void createCacheDir(boolean force) {

        AppLogger.logError("NetworkCacheManager - " +

                "CACHE: createDir force: " +

                force);

        // Parsed as (exists and not yet wiped) or force. An existing directory is cleared the
        // first time, while the flag is unset, and on every forced wipe. The clearing branch does
        // not call mkdirs.
        if (dataDir.exists() && !AppPreferences.getBoolean3(PrefKey.CACHE_WIPED) || force) {
            clearDirectory(dataDir);
            AppPreferences.putBoolean(PrefKey.CACHE_WIPED, true);
        } else {
            dataDir.mkdirs();
        }
    }


    private String getFilePath(final String name) {


        File file = new File(FileStorage.getStorageDirectory());

        CacheMetaProvider cacheMetaFile = AppConfig.getCacheMeta();

        if (cacheMetaFile == null) {
            AppLogger.logError("NetworkCacheManager - getFilePath() - " +

                    "externalStorageDirectory:" +

                    file + " | sd: " + cacheMetaFile);
        }

        String extString = file.toString();

        // The name comes from the metadata provider for the given key and is joined to the storage
        // directory with a slash. The constructor uses the result for the empty key as its cache
        // directory.
        String cacheFileName = cacheMetaFile.getFileName(name);

        if (extString == null || cacheFileName == null) {
            AppLogger.logError("NetworkCacheManager - getFilePath() - " +

                    "extString:" +

                    extString + " | cacheMetaFile: " + cacheFileName);
        }

        return extString + "/" + cacheFileName;
    }


    public static NetworkCacheManager getInstance() {
        return instance;
    }


    private void clearDirectory(final File dir) {

        if (dir.isDirectory()) {

            AppLogger.logError("NetworkCacheManager - CACHE: Removing all files");

            // Only direct entries are deleted, and the delete results are ignored. File.delete
            // fails on subdirectories that still hold files.
            String[] files = dir.list();

            if (files != null) {

                for (String file : files) {
                    new File(dir, file).delete();
                }

            }

        }

    }


    private boolean writeFile(String name, byte[] data) {

        // Recreates the directory when it is missing. With exists false and force false,
        // createCacheDir always takes the mkdirs branch.
        if (!(dataDir == null || dataDir.exists())) {
            createCacheDir(false);
        }

        boolean success = true;

        File output = new File(name);
        BufferedOutputStream outputStream = null;

        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(output));

            // A null payload still writes, producing a zero-length file that replaces any earlier
            // contents.
            if (data != null) {
                outputStream.write(data);
            } else {
                outputStream.write(new byte[0]);
            }

            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {

            // Write failures are reported only through the returned flag, not logged.
            success = false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return success;
    }


    public boolean saveMessage(MessageType messageType, byte[] payload) {
        boolean success;

        synchronized (semaphore) {
            // The cache key is category, underscore, subtype. MAP_DATA_REQUEST gives 9_2, and
            // byte-coded types give keys such as -1_0 for KAFKA_OK.
            success = writeFile(getFilePath(messageType.getCategory() + "_" + messageType.getSubtype()), payload);
        }

        return success;
    }


    public void wipeCache() {
        // A forced wipe clears the files and sets the wiped flag again.
        createCacheDir(true);
    }


}
