/*
 * Contract for packing files into an archive at a path, configured with zip parameters, with
 * results reported through UploadListener.
 */
package app.log2;

import net.lingala.zip4j.model.ZipParameters;

import java.util.ArrayList;

public interface Uploader {
    interface UploadListener {
        void onProgress(long done, long total);
        void onError(String logPath);
        void onSuccess(String logPath);
    }

    void setConfig(ZipParameters configuration);

    void upload(String logPath, ArrayList<Object> files);
}
