/*
 * Keeps the points of interest of one concrete class and turns those near the current location
 * into markers keyed by point id, and sends confirm and cancel requests for shown markers. Callers
 * set points with setPois or addPoi and a position with setLocation, then call update. update
 * filters the list, gets markers from computeResults (or from the subclass's createResults at 10
 * km/h or more), carries timer indexes over and replaces activePois. The handled and cancelled id
 * sets record points already dealt with and are trimmed after each update. setLocation must come
 * before the first update, which reads the location's speed.
 */
package ui;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import annotation.Marker;

import app.auth.ProtobufRequest;
import app.auth.ProtobufResponse;
import app.camera.CameraLookup;
import app.filter.ItemFilter;
import app.logger.AppLogger;
import app.messages3.EmptyResponse;
import app.nearby.CancelPoiRequestMessage;
import app.nearby.ConfirmPoiRequestMessage;
import app.timer.Ticker;
import app.ui.helpers.SpeedConverter;

import downloader.Downloader;

import poi2.PoiInfo;
import poi2.PoiType;

import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

public abstract class AbstractPoiAnalyzer<T extends PoiInfo, K extends Marker> implements Ticker.TickListener, Downloader.Listener<ProtobufRequest, EmptyResponse> {
    /**
     * Ids no longer offered as new markers. addPoi and the onPoi callbacks add them, and
     * pruneHandled forgets ids whose point left the list or is over 2000 away, so such a point can
     * be reported again.
     */
    protected final Set<Long> handledPoiIds = new HashSet<>();
    /**
     * getUncancelledPois leaves these points out, and pruneCancelled forgets an id once its point
     * is gone from the list.
     */
    protected final Set<Long> cancelledPoiIds = new HashSet<>();
    protected final List<T> pois = new ArrayList<>();
    /**
     * getResults and getResultMap hand out this map itself, so callers see each later update, and
     * onTick edits these markers in place.
     */
    protected final Map<Long, K> activePois = new HashMap<>();
    /**
     * Null until setLocation is called; computeResults and sendPoiEvent read it without a null
     * check.
     */
    private ILocation location;

    private final Downloader requester;

    private final Class<T> poiClass;
    private final int type;
    private final ItemFilter poiFilter;

    @SuppressWarnings("unchecked")
    public AbstractPoiAnalyzer(int type, ItemFilter poiFilter) {
        this.type = type;
        this.poiFilter = poiFilter;
        requester = new Downloader.Builder<>(this).setTag("poiAnalyzer: " + getType()).addResponseClasses(EmptyResponse.class).setDelays(10,10,10).build();
        // Reads T from the runtime class's generic superclass, so each concrete analyzer must
        // extend this class directly with a concrete first type argument. For StaticPoiAnalyzer
        // this yields StaticPoiInfo.class.
        poiClass = (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public void update() {
        List<PoiInfo> newPois = poiFilter.filter((List<PoiInfo>) (List) this.pois);
        List<T> filteredPoiList = new ArrayList<>();
        filteredPoiList.addAll((List) newPois);
        // May be null, as UndercoverPoiAnalyzer returns; then no timers are carried over and
        // activePois ends up empty.
        Map<Long, K> results = computeResults(location, filteredPoiList);
        if (results != null) {
            // Must run before the clear below, because it reads the previous markers still held in
            // activePois.
            updateTimers(activePois, results);
        }

        activePois.clear();
        if (results != null) {
            for (K poi : results.values()) {
                poi.setTag(type);
            }
            activePois.putAll(results);
        }
        pruneHandled();
        pruneCancelled();
    }

    /**
     * Compares each new marker with the previous marker of the same id; ids that are new this
     * round are skipped. An index below zero means no timer. If both markers are flipped, the new
     * one gets the old one's default radius as its index, which onTick then counts down. A running
     * index becomes -1 when both markers are upright.
     */
    private void updateTimers(Map<Long, K> currentPois, Map<Long, K> newPois) {
        for (Map.Entry<Long, K> entry : newPois.entrySet()) {
            K currentPoi = currentPois.get(entry.getKey());
            if (currentPoi != null) {
                if (entry.getValue().getIndex() < 0) {
                    if (entry.getValue().isFlipped() && currentPoi.isFlipped()) {
                        entry.getValue().setIndex(currentPoi.getDefaultRadius());
                        AppLogger.logDebug("DynamicPoi informing START timer value: " + currentPoi.getIndex());
                    }
                } else {
                    if (entry.getValue().isUpright() && currentPoi.isUpright()) {
                        entry.getValue().setIndex(-1);
                        AppLogger.logDebug("DynamicPoi informing timer STOP");
                    }
                }
            }
        }
    }

    public boolean isTracked(long poiId) {
        return activePois.containsKey(poiId);
    }

    private boolean containsPoi(long poiId) {
        if(activePois.get(poiId) == null)
            return false;
        else
            return true;
    }

    /**
     * An added point is also marked handled at once, so createResults does not offer it until
     * pruneHandled drops the id.
     */
    public void addPoi(PoiInfo poi) {
        if (!isSupported(poi)) {
            return;
        }

        pois.add((T) poi);
        handledPoiIds.add(poi.getId());
    }

    public void setPois(List<PoiInfo> pois) {
        this.pois.clear();
        for (PoiInfo poi : pois) {
            if (!isSupported(poi)) {
                continue;
            }

            this.pois.add((T) poi);
        }
    }

    /**
     * Below 10 km/h (about 2.78 m/s) no markers are created. The current markers are kept only if
     * their point is still in the filtered list and not handled, and a subclass returning true
     * from isKeepAlive gets an empty map on this path.
     */
    protected Map<Long, K> computeResults(ILocation location, List<T> newPois) {
        if (location.getSpeed() < SpeedConverter.kmhToMs(10.0f)) {
            final Map<Long, K> results = new HashMap<>(activePois);
            final Iterator<Map.Entry<Long, K>> iterator = results.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<Long, K> entry = iterator.next();
                if (containsId(newPois, entry.getKey()) && !handledPoiIds.contains(entry.getKey()) && !isKeepAlive()) {
                    continue;
                }

                iterator.remove();
            }
            return results;
        }

        return createResults(location, newPois);
    }

    protected void pruneCancelled() {
        final Iterator<Long> idIterator = cancelledPoiIds.iterator();
        while (idIterator.hasNext()) {
            final Long id = idIterator.next();
            boolean found = false;
            for (final PoiInfo poi : pois) {
                if (id != poi.getId()) {
                    continue;
                }
                found = true;
                break;
            }

            if (!found) {
                idIterator.remove();
            }
        }
    }

    /**
     * The first pass forgets handled ids of points beyond 2000: a point at 2500 is dropped, while
     * one at 1800 stays handled. The second pass forgets ids with no listed point.
     */
    protected void pruneHandled() {
        for (final T poi : pois) {
            if (!handledPoiIds.contains(poi.getId()) || poi.getDistance() <= 2000) {
                continue;
            }
            handledPoiIds.remove(poi.getId());
        }

        final Iterator<Long> idIterator = handledPoiIds.iterator();
        while (idIterator.hasNext()) {
            final Long id = idIterator.next();
            boolean found = false;
            for (final PoiInfo poi : pois) {
                if (id != poi.getId()) {
                    continue;
                }
                found = true;
                break;
            }

            if (!found) {
                idIterator.remove();
            }
        }
    }

    protected boolean containsId(List<? extends PoiInfo> poiList, long poiId) {
        for (final PoiInfo poi : poiList) {
            if (poi.getId() != poiId) {
                continue;
            }
            return true;
        }
        return false;
    }

    protected boolean isKeepAlive() {
        return false;
    }


    protected abstract Map<Long, K> createResults(ILocation location, List<T> newPois);

    public int getType() {
        return type;
    }

    public Collection<K> getResults() {
        return activePois.values();
    }

    public Map<Long, K> getResultMap() {
        return activePois;
    }

    /**
     * Example: speed 25 gives round(25 * 0.04 * 1000) = 1000, while speed 8 gives 320, which is
     * raised to 400.
     */
    protected int getDefaultRadius(int speed) {
        int radius = (int) Math.round(speed * 0.04 * 1000);
        if (radius < 400) {
            radius = 400;
        }
        return radius;
    }

    private boolean isSupported(PoiInfo poi) {
        return poiClass.isAssignableFrom(poi.getClass());
    }

    /**
     * Returns 0 when no listed point has this id, so the subclasses' flag checks in the onPoi
     * callbacks reject unknown ids.
     */
    protected long getPoiFlags(long poiId) {
        for (T poi : pois) {
            if (poi.getId() == poiId) {
                return poi.getFlags();
            }
        }
        return 0;
    }

    /**
     * Example: group code 8 shifts to 4, 2 and 1, giving level 4. An id not in the list leaves the
     * code at 0 and gives level 1.
     */
    private PoiType getPoiLevel(long poiId) {
        int level = 1;
        long poiTypeCode = 0;
        for (T poi : pois) {
            if (poi.getId() == poiId) {
                poiTypeCode = poi.getPoiType();
                break;
            }
        }
        // Converts the group bit into a 1-based level
        while (poiTypeCode > 1) {
            poiTypeCode = poiTypeCode >> 1;
            level += 1;
        }
        return PoiType.fromCode(level);
    }

    public List<T> getUncancelledPois() {
        List<T> uncancelledPois = new ArrayList<T>();
        for (T poi : pois) {
            boolean found = false;
            for (final Long id : cancelledPoiIds) {
                if (id.equals(poi.getId())) {
                    found = true;
                    break;
                }
            }
            if (!found)
                uncancelledPois.add(poi);
        }
        return uncancelledPois;
    }

    public void start() {
        requester.initialize();
    }

    public void stop() {
        requester.uninitialize();
    }

    public void setLocation(ILocation location) {
        this.location = new YanosikLocation(location);
    }

    /**
     * Both branches fill the same fields from the stored location, truncating bearing and speed to
     * int. The request's outcome only reaches the logging callbacks below.
     */
    private void sendPoiEvent(boolean confirm, long id, PoiType poiType) {
        if (confirm == false) {
            final CancelPoiRequestMessage message = new CancelPoiRequestMessage();
            message.setId(id);
            message.setCourse((int) location.getBearing());
            message.setSpeed((int) location.getSpeed());
            message.setTime(location.getTime());
            message.setPosition(new Coordinates(location.getLatitude(), location.getLongitude()));
            message.setPoiType(poiType);
            requester.sendRequest(message);
            AppLogger.logDebug("AbstractPoiAnalyzer onPoiCancel() poiType = " + message.toString());
        } else {

            final ConfirmPoiRequestMessage message = new ConfirmPoiRequestMessage();
            message.setId(id);
            message.setCourse((int) location.getBearing());
            message.setSpeed((int) location.getSpeed());
            message.setTime(location.getTime());
            message.setPosition(new Coordinates(location.getLatitude(), location.getLongitude()));
            message.setPoiType(poiType);
            requester.sendRequest(message);
            AppLogger.logDebug("AbstractPoiAnalyzer onPoiConfirm() poiType = " + message.toString());
        }
    }

    /**
     * A request goes out only for a shown marker, but the id becomes handled and cancelled either
     * way, so it leaves the results and getUncancelledPois.
     */
    public void onPoiCancel(long poiId) {
        AppLogger.logDebug("AbstractPoiAnalyzer onPoiCancel(" + CameraLookup.labelOf(this.getPoiFlags(poiId)) + "), poiId = " + poiId);
        if(containsPoi(poiId)){
            sendPoiEvent(false, poiId, getPoiLevel(poiId));
        }
        handledPoiIds.add(poiId);
        cancelledPoiIds.add(poiId);
    }

    /**
     * Sends nothing. onTick calls this when a marker's timer reaches zero.
     */
    public void onPoiClose(long poiId) {
        AppLogger.logDebug("AbstractPoiAnalyzer onPoiClose(" + CameraLookup.labelOf(this.getPoiFlags(poiId)) + "), poiId = " + poiId);
        handledPoiIds.add(poiId);
    }

    public void onPoiConfirm(long poiId) {
        AppLogger.logDebug("AbstractPoiAnalyzer onPoiConfirm(" + CameraLookup.labelOf(this.getPoiFlags(poiId)) + "), poiId = " + poiId);
        if(containsPoi(poiId)){
            sendPoiEvent(true, poiId, getPoiLevel(poiId));
        }
        handledPoiIds.add(poiId);
    }

    @Override
    public void onCustomError(ProtobufRequest request, ProtobufResponse response) {
        AppLogger.logDebug("AbstractPoiAnalyzer onCustomError() " + request.getClass().getSimpleName());
    }

    @Override
    public void onNetworkFail(ProtobufRequest request) {
        AppLogger.logDebug("AbstractPoiAnalyzer onNetworkFail() " + request.getClass().getSimpleName());
    }

    @Override
    public void onSuccess(ProtobufRequest request, EmptyResponse response) {
        AppLogger.logDebug("AbstractPoiAnalyzer onSuccess() " + request.getClass().getSimpleName());
    }

    /**
     * A positive index counts down by uptime in milliseconds, floored at 0. For example, index 5
     * with uptime 1200 gives (5000 - 1200) / 1000 = 3. Negative indexes are left alone. A zero
     * index calls onPoiClose on every tick while the marker stays active; that call only touches
     * handledPoiIds, so iterating activePois here stays valid.
     */
    @Override
    public void onTick(int uptime) {
        for (K poi : activePois.values()) {
            if(poi.getIndex() > 0){
                int timerValue = (poi.getIndex() * 1000 - uptime) / 1000;
                if(timerValue < 0)
                    timerValue = 0;
                poi.setIndex(timerValue);
            }
            // Checked after the countdown, so a marker that reaches zero is closed in the same
            // tick.
            if (poi.getIndex() == 0) {
                AppLogger.logDebug("AbstractPoiAnalyzer onPoiClose() => onTick(), poiId = " + poi.getMarkerId());
                onPoiClose(poi.getMarkerId());
            }
        }
    }


}
