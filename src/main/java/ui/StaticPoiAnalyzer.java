/*
 * Turns StaticPoiInfo points into Route markers and keeps at most one marker per group, the group
 * being the flags stored with setPosition. A new point must lie inside its first polygon, have a
 * course between 0 and 60 or 300 and 360, and be within the default radius. Points already shown
 * skip those checks, and any point over size 1950 is dropped. Markers sharing a group with one
 * shown in the last update are then removed, and any other duplicates per group are cut to one.
 * Close, cancel and confirm act only on points whose low 16 flag bits equal 2.
 */
package ui;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import annotation.Route;

import app.filter.ItemFilter;
import app.camera.CameraLookup;
import app.logger.AppLogger;
import app.poi.StaticPoiInfo;
import app.ui.helpers.PolygonChecker;

import pl.lorletix.libraries.events.model.ILocation;

public class StaticPoiAnalyzer extends AbstractPoiAnalyzer<StaticPoiInfo, Route> {

	public StaticPoiAnalyzer(int type, ItemFilter poiFilter) {
		super(type, poiFilter);
	}

	@Override
	protected Map<Long, Route> createResults(ILocation location, List<StaticPoiInfo> newPois) {
		final Map<Long, Route> poiMap = new HashMap<>();

		//Dodawanie nowych POIów
		for (final StaticPoiInfo poiInfo : newPois) {
			//Jesli POI jest w ignorowanych to pomijamy
			if (handledPoiIds.contains(poiInfo.getId())) {
				continue;
			}
			//Tworzenie POI
			final Route currentPoi = activePois.get(poiInfo.getId());
			final Route poi = buildPoi(poiInfo, currentPoi);
			//Dane do warunków dodawania POIów
			int course = poiInfo.getCourse();
			int distance = poiInfo.getDistance();
			if (currentPoi == null) {
				//Sprawdzanie czy jest w poligonie else ten poi jest pomijany
				if (!PolygonChecker.isInsidePolygon(poi.getSegments(), location)) {
					continue;
				}
				//Sprawdzanie czy kierunek pozwala na wyświetlanie else ten poi jest pomijany
				if (!((course >= 0 && course <= 60) || (course >= 300 && course <= 360))) {
					continue;
				}
				// The distance limit comes from getDefaultRadius: 40 per unit of speed, at least 400.
				if (distance > getDefaultRadius((int) location.getSpeed())) {
					continue;
				}
			}
			//Sprawdzanie rozmiaru
			if (poi.getSize() > 1950) {
				continue;
			}
			//Dodawanie POI do wyniku w kolekcji wynikowej
			AppLogger.logDebug("StaticPoi informing about poi.getID = " + poiInfo.getId());
			AppLogger.logDebug("StaticPoi informing about poi.getPoiType = " + CameraLookup.labelOf(poiInfo.getFlags()));
			poiMap.put(poiInfo.getId(), poi);
		}

		//Usuwanie POI które są w tej samej grupie co POIe które pozostają aktywne
		for (Route sc : activePois.values()) {
			if (poiMap.containsKey(sc.getMarkerId())) {
				removeSameGroup(poiMap, sc.getPosition(), sc.getMarkerId());
			}
		}
		// Runs after the pass above, so it only settles groups that have no carried-over marker.
		removeDuplicateGroups(poiMap);

		return poiMap;
	}

	/**
	 * Keeps the first entry of each group in HashMap iteration order, so which id survives does
	 * not follow id or distance.
	 */
	private void removeDuplicateGroups(Map<Long, Route> poiMap){
		Set<Long> processedGroups = new HashSet<>();
		Iterator<Map.Entry<Long, Route>> iterator = poiMap.entrySet().iterator();
		while (iterator.hasNext()) {
			final Map.Entry<Long, Route> entry = iterator.next();
			if(processedGroups.contains(entry.getValue().getPosition())){
				iterator.remove();
			}else{
				processedGroups.add(entry.getValue().getPosition());
			}
		}
	}

	private void removeSameGroup(Map<Long, Route> poiMap, long position, long poiId){
		Iterator<Map.Entry<Long, Route>> iterator = poiMap.entrySet().iterator();
		while (iterator.hasNext()) {
			final Map.Entry<Long, Route> entry = iterator.next();
			if(entry.getKey() != poiId && entry.getValue().getPosition() == position) {
				iterator.remove();
			}
		}
	}

	private Route buildPoi(StaticPoiInfo poiInfo, Route currentPoi) {
		final Route poi = new Route(poiInfo.getId(), poiInfo.getDistance(), poiInfo.getCourse(), poiInfo.getFlags());
		// Only the first polygon is used, for the containment test in createResults, so the array
		// needs at least one element.
		poi.setSegments(poiInfo.getPolygon()[0]);
		poi.setCounter(CameraLookup.mainCodeOf(poiInfo.getFlags()));
		poi.setActive(shouldInform(poiInfo, currentPoi));
		// Position keeps the full flags as the group key, because flags are overwritten below with
		// the speed limit.
		poi.setPosition(poiInfo.getFlags());
		poi.setFlags(poiInfo.getSpeedLimit());
		poi.setIndex(currentPoi == null ? -1 : currentPoi.getIndex());

		return poi;
	}

	private boolean shouldInform(StaticPoiInfo newPoi, Route currentPoi) {
		final boolean textInform = currentPoi != null && currentPoi.isActive();
		final boolean distanceInform = newPoi.getDistance() < 350;
		return textInform || distanceInform;
	}

	@Override
	public void onPoiCancel(long poiId) {
		if ((this.getPoiFlags(poiId) & 0xffff) != 2) {
			return;
		}
		super.onPoiCancel(poiId);
	}

	@Override
	public void onPoiClose(long poiId) {
		if ((this.getPoiFlags(poiId) & 0xffff) != 2) {
			return;
		}
		super.onPoiClose(poiId);
	}

	@Override
	public void onPoiConfirm(long poiId) {
		if ((this.getPoiFlags(poiId) & 0xffff) != 2) {
			return;
		}
		super.onPoiConfirm(poiId);
	}
}
