package app.poi.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import config.AppConfig;
import app.logger.AppLogger;
import app.poi.AdvertPoi;
import app.poi7.PoiIconUrlBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

/**
 * Pobiera obrazki z serwera
 * Pobieranie jest asynchroniczne
 */
public class PoiImageDownloader {

    private List<AdvertPoi> pois;
    private static String cacheDir; // cache path
    /**
     * Shared by every instance and by the download threads, hence the synchronized wrapper. It
     * holds poi image ids whose files were found on disk or downloaded, and requestPois skips
     * those ids.
     */
    private static List<Long> cachedIds = Collections.synchronizedList(new ArrayList<Long>()); // cached pois

    static {
        try {
            // Built once per process. The path ends in a slash because buildFile appends the type
            // folder directly.
            cacheDir = Environment.getExternalStorageDirectory().toString() + "/"
                    + AppConfig.getAppInfo().getDirectoryName() + "/poi/";
        } catch(NullPointerException e) {
            AppLogger.logException(e);
        }
    }

    public PoiImageDownloader(PoiImageListener listener) {}

    /**
     * Dodaje do kolejki poszczegolne zadania, bez dublowania
     * @param queue kolejka
     * @param request zadanie
     */
    private void enqueueUnique(Queue<ImageRequest> queue, ImageRequest request) {
        // A linear scan keeps each (type, id) pair in the queue at most once.
        for (ImageRequest item : queue) {
            if (item.matches(request))
                return;
        }
        queue.add(request);
    }

    /**
     * Info o zdjeciu o danym id poi (juz sciagnietym)
     * @param id POI id
     */
    private static void addCachedId(long id) {
        if (!cachedIds.contains(id)) {
            cachedIds.add(id);
        }
    }

    /**
     * Pobiera obrazek
     * @param request zadanie
     * @return czy sciagnieto
     */
    private boolean download(ImageRequest request) {
        HttpURLConnection http = null;
        InputStream is = null;
        OutputStream fos = null;
        try {
            http = (HttpURLConnection) buildUrl(request).openConnection();
            http.setDoInput(true);
            http.connect();
            is = http.getInputStream();
            if (is != null) {
                File file = buildFile(request);

                // Load directory
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    // Make dirs
                    dir.mkdirs();
                }

                // Check for Android FS indexing .nomedia file
                File nomedia = new File(dir, ".nomedia");
                // An empty .nomedia file stops the Android media scanner from listing the cached
                // images in galleries.
                if (!nomedia.exists()) {
                    nomedia.createNewFile();
                }

                // Write file to FS
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                if (bitmap == null)
                    return false;
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG
                        , 100, fos);
                fos.flush();
                fos.close();
                is.close();
            } else {
                http.disconnect();
                return false;
            }
            http.disconnect();
            return true;
        } catch (IOException e) {
            // Any I/O failure returns false, so the id is not cached and a later requestPois call
            // queues it again.
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    AppLogger.logException(e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    AppLogger.logException(e);
                }
            }
            if (http != null)
                http.disconnect();
        }
    }

    /**
     * Buduje link do pobrania od zadania
     * @param request zadanie
     * @return link do ściagnięcia
     */
    private URL buildUrl(ImageRequest request) {
        try {
            PoiImageType type = request.getType();
            long id = request.getId();
            String url;
            // Both inform types use the "poi_inform" category image and differ only in their size
            // arguments. Every other type gets the 200 by 200 poi image.
            if (type == PoiImageType.INFORM_MAIN)
                url = PoiIconUrlBuilder.buildCategoryImageUrl("poi_inform", id, 480, 400);
            else if (type == PoiImageType.INFORM_MAP)
                url = PoiIconUrlBuilder.buildCategoryImageUrl("poi_inform", id, 480, 90);
            else
                url = PoiIconUrlBuilder.buildIconUrl((int) id, 200, 200);
            return new URL(url);
        } catch (MalformedURLException e) {
            AppLogger.logException(e);
            return null;
        }
    }

    /**
     * Buduje sciezke pliku dla zadania
     * @param request zadanie
     * @return plik do zapisu
     */
    private static File buildFile(ImageRequest request) {
        try {
            PoiImageType type = request.getType();
            long id = request.getId();
            // For example, MINIATURE with id 42 gives cacheDir + "miniature/42.png".
            String filePath = cacheDir + type.toString().toLowerCase(Locale.getDefault()) + "/"
                    + id + ".png";

            return new File(filePath);
        } catch (Exception e) {
            AppLogger.logException(e);
            return null;
        }
    }

    /**
     * Uruchamia wszystkie pobierania
     * @param requests lista zadan
     */
    private void startDownloads(final Queue<ImageRequest> requests) {
        // Run asynchronously
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A batch runs one request at a time on its own thread. Each call starts a new
                    // thread, so batches can overlap. An unchecked exception ends the rest of the
                    // batch.
                    List<Long> failedIds = new ArrayList<Long>();
                    for (ImageRequest request : requests) {
                        // An id is marked as cached only when every one of its requested types
                        // downloads, so later requestPois calls retry ids with a failed type.
                        if (!download(request))
                            failedIds.add(request.getId());
                    }
                    for (ImageRequest request : requests) {
                        if (!failedIds.contains(request.getId()))
                            addCachedId(request.getId());
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        });
        thread.start();
    }

    /**
     * Wrzuca do kolejki zadania dla obrazkow, ktorych jeszcze nie ma na dysku
     * Odpala pobieranie, jezeli kolejka nie jest pusta
     * @param poiImageList lista poi
     */
    public void requestPois(List<AdvertPoi> poiImageList) {

        // Set pois and remove repeating ids
        pois = poiImageList;
        // This local list shadows the field. The field keeps the caller's list, and the local list
        // keeps only the pois to process.
        List<AdvertPoi> pois = new LinkedList<AdvertPoi>();
        for (AdvertPoi poi : poiImageList) {
            boolean exists = false;
            long id = poi.getPoiImage();
            for (AdvertPoi listPoi : pois) {
                // Duplicates are found by image id, so two pois sharing an image id are processed
                // once.
                if (listPoi.getPoiImage() == poi.getPoiImage()) {
                    exists = true;
                    break;
                }
            }
            // An id of 0, or an id already cached, is never requested.
            if (!exists && id != 0 && !cachedIds.contains(id)) {
                pois.add(poi);
            }
        }

        // Create queue of non-existing files ( far from optimized )
        LinkedList<ImageRequest> requests = new LinkedList<ImageRequest>();
        for (AdvertPoi poi : pois) {
            boolean missing = false;
            for (PoiImageType type : PoiImageType.values()) {
                final ImageRequest request = new ImageRequest(type, poi.getPoiImage());
                final File file = buildFile(request);
                // Inform images are skipped for pois with inform disabled. The id is marked as
                // cached only when files of all its needed types exist.
                if ((type == PoiImageType.INFORM_MAIN || type == PoiImageType.INFORM_MAP)
                        && !poi.isInformEnabled())
                    continue;
                else if (!file.exists()) {
                    enqueueUnique(requests, request);
                    missing = true;
                }
            }
            if (!missing)
                addCachedId(poi.getPoiImage());
        }
        // No thread is started for an empty queue.
        if (requests.size() != 0)
            startDownloads(requests);
    }
}
