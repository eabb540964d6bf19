/*
 * Reads and writes whole text files in an app folder under the StoragePaths root, named by
 * AppConfig's directory name. readFile requires mounted external storage and returns the file's
 * lines joined without line breaks, or an empty string when the file is absent. writeFile creates
 * the folder and file if needed and overwrites the content.
 */
package app.ui.helpers;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import config.AppConfig;
import app.device.StoragePaths;

public class FileStorage {

    public static String getStorageDirectory() {
        return StoragePaths.getRootPath()
                + "/" + AppConfig.getInstance().getDirectoryName() + "/";
    }

    /**
     * True only in the MEDIA_MOUNTED state; a read-only mount counts as not mounted.
     */
    public static boolean isStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String readFile(String filename) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        BufferedReader in;
        if (isStorageMounted()) {
            File file = new File(getStorageDirectory(), filename);
            if (file.exists()) {
                in = new BufferedReader(new FileReader(file));
                // readLine strips line terminators, so a file with lines a and b comes back as ab.
                while ((line = in.readLine()) != null)
                    stringBuilder.append(line);
                in.close();
            }
        } else {
            // Unmounted storage is reported as an IOException with no message.
            throw new IOException();
        }
        return stringBuilder.toString();
    }

    public static void writeFile(String filename, String content) throws IOException {
        File file = new File(getStorageDirectory(), filename);
        // mkdir creates only the last folder level; if its parent is missing too, createNewFile
        // below throws an IOException.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdir();
        if (!file.exists())
            file.createNewFile();
        // false means the content replaces the file rather than being appended.
        FileWriter fileWriter = new FileWriter(file, false);
        try {
            fileWriter.write(content);
        } finally {
            fileWriter.close();
        }
    }
}
