/*
 * Turns each PoiBatch of markers into lists of numeric sound codes and plays each marker's
 * non-empty list through SoundRequest.playSounds. Three id lists remember announcements: playedIds
 * for the first one, skippedIds for the single repeat when a marker comes near, and sectionIds for
 * section beeps and three-sided sections. At the start of each batch all three are cut to the ids
 * in that batch, so a marker that leaves and comes back is announced afresh. register subscribes
 * onEvent on this instance's EventBus and unregister drops its subscriptions.
 */
package app.poi4;

import android.content.Context;

import annotation.Annotation;
import annotation.Label;
import annotation.Marker;
import annotation.PointOfInterest;
import annotation.Polygon2;
import annotation.Route;

import app.camera.CameraLookup;
import eventbus.EventBus;
import eventbus.EventHandler;
import app.logger.AppLogger;
import app.logger.LogManager;
import app.poi2.PoiBatch;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.resources2.MainApplication;
import app.ui.helpers.ScaleMapper;

import pl.lorletix.mobi.android.vwfs.services.sound.SoundRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public class PoiSoundPlayer implements EventHandler<PoiBatch> {
    private static Context context;
    private static Map<Long, Integer> soundIdMap = new HashMap<>();
    private static Map<Integer, Integer> distanceSoundMap = new HashMap<>();



    private final EventBus eventBus = new EventBus();

    private List<Long> playedIds = new ArrayList<>();
    private List<Long> skippedIds = new ArrayList<>();
    private List<Long> sectionIds = new ArrayList<>();
    private List<Long> currentIds = new ArrayList<>();

    public PoiSoundPlayer() {
         context = MainApplication.getAppContext();
    }

    /**
     * Looks a position id up in the fixed table below; an id not listed yields 0, which onEvent
     * drops, so nothing is queued for it.
     */
    private static int getSoundCode(long id) {
        Integer value = soundIdMap.get(id);
        return value != null ? value : 0;
    }

    static {
        soundIdMap.put(4194305L, 1);
        soundIdMap.put(262145L, 95);
        soundIdMap.put(131073L, 99);
        soundIdMap.put(1048577L, 21);
        soundIdMap.put(524289L, 45);
        soundIdMap.put(8388609L, 69);
        soundIdMap.put(2097153L, 102);
        soundIdMap.put(262146L, 111);
        soundIdMap.put(131074L, 95);
        soundIdMap.put(524290L, 95);
        soundIdMap.put(131076L, 136);
        soundIdMap.put(262148L, 135);
        soundIdMap.put(524292L, 127);
        soundIdMap.put(1048580L, 131);
        soundIdMap.put(2097156L, 134);
        soundIdMap.put(8388612L, 125);
        soundIdMap.put(4194308L, 126);
        soundIdMap.put(16777220L, 121);
        soundIdMap.put(33554436L, 138);
        soundIdMap.put(67108868L, 130);
        soundIdMap.put(134217732L, 122);
        soundIdMap.put(268435460L, 123);
        soundIdMap.put(536870916L, 139);
        // Distances match exactly: only 30, 40 and so on up to 100 have a code, so 55 or 110
        // yields 0 in getSoundForDistance.
        distanceSoundMap.put(30, 108);
        distanceSoundMap.put(40, 42);
        distanceSoundMap.put(50, 34);
        distanceSoundMap.put(60, 92);
        distanceSoundMap.put(70, 84);
        distanceSoundMap.put(80, 28);
        distanceSoundMap.put(90, 57);
        distanceSoundMap.put(100, 63);
    }

    private static Boolean toBoolean(Integer value) {
        return value != 0;
    }


    private boolean isNearby(PointOfInterest p) {
        // True when layer is positive and within 50 of size, e.g. layer 120 and size 90 differ by
        // 30, and the marker has had neither its near repeat nor a section beep during this stay.
        return (p.getLayer() > 0 && Math.abs(p.getLayer() - p.getSize()) <= 50) && !skippedIds.contains(p.getMarkerId()) && !sectionIds.contains(p.getMarkerId());
    }

    private int getSoundForDistance(int distance) {
        Integer sound = distanceSoundMap.get(distance);
        return sound == null? 0: sound;
    }


    public void register() {
        eventBus.subscribe(PoiBatch.class, this);
    }

    @Override
    public void onEvent(PoiBatch data) {

        List<Marker> markers = data.getItems();
        // currentIds is rebuilt for each batch and the retainAll calls forget ids absent from it;
        // without this a marker that returned would stay silent.
        currentIds.clear();
        for (Marker marker: markers) {
            currentIds.add(marker.getMarkerId());

        }
        sectionIds.retainAll(currentIds);
        skippedIds.retainAll(currentIds);
        playedIds.retainAll(currentIds);

        for (Marker marker : markers) {
            // Every marker must be a PointOfInterest or this cast throws ClassCastException; a
            // marker of none of the four handled kinds ends with an empty list.
            PointOfInterest poi = (PointOfInterest) marker;

            ArrayList<Integer> sounds = new ArrayList<>();
            if (poi instanceof Label) {
                // A marker with id 0 is never announced here; other labels get beep, 120 and the
                // position code once per stay.
                if (!playedIds.contains(poi.getMarkerId()) && poi.getMarkerId() != 0) {
                    sounds.add(getBeepSound());
                    sounds.add(120);
                    LogManager.log3("PoiSoundsPlayer undercover played");
                    sounds.add(getSoundCodeFor(poi.getPosition()));
                    playedIds.add(poi.getMarkerId());
                }

            } else if (poi instanceof Annotation || poi instanceof Route) {
                // First sighting: beep, position code, the level for size, and for a Route the
                // codes getLevelSounds gives for its flags.
                if (!playedIds.contains(poi.getMarkerId())) {
                    sounds.add(getBeepSound());
                    sounds.add(getSoundCodeFor(poi.getPosition()));
                    LogManager.log3("PoiSoundsPlayer " + CameraLookup.labelOf(poi.getPosition()) + " played");
                    int scaleCode = ScaleMapper.mapToLevel(poi.getSize());
                    sounds.add(scaleCode);
                    playedIds.add(poi.getMarkerId());
                    if (poi instanceof Route) {
                        Route route = (Route)poi;
                        sounds.addAll(getLevelSounds(route.getFlags()));
                    }


                } else {
                    // Later batches: one near announcement using the level for layer instead of
                    // size, else at most one section beep once size is 100 or less; since isNearby
                    // also excludes sectionIds, a marker that got its section beep is never
                    // announced as near until it leaves the batch.
                    if (isNearby(poi)) {
                        sounds.add(getBeepSound());
                        sounds.add(getSoundCodeFor(poi.getPosition()));
                        int scaleCode = ScaleMapper.mapToLevel(poi.getLayer());
                        sounds.add(scaleCode);
                        skippedIds.add(poi.getMarkerId());
                    } else {
                        if (!sectionIds.contains(poi.getMarkerId()) && poi.getSize() <= 100) {
                            sounds.add(getSectionBeep());
                            sectionIds.add(poi.getMarkerId());
                        }


                    }
                }
            } else if (poi instanceof Polygon2) {
                Polygon2 section = (Polygon2) poi;
                LogManager.log3("PoiSoundsPlayer section info played");
                AppLogger.logDebug("PoiSoundsPlayer onNewInformStatusList: STATUS: " + section.getSides());
                // Only sides 0 and 3 are deduplicated, through playedIds and sectionIds; sides 1
                // and 4 queue 78 or 77 on every batch holding the section, and other values queue
                // nothing.
                if (section.getSides()==0 && !playedIds.contains(section.getMarkerId())) {
                    sounds.add(getSectionSound(true));
                    int scaleCode = ScaleMapper.mapToLevel(poi.getSize());
                    sounds.add(scaleCode);

                    sounds.addAll(getLevelSounds(section.getFlags()));
                    playedIds.add(section.getMarkerId());
                }
                else if (section.getSides()==1) {
                    sounds.add(78);
                }
                else if (section.getSides()==4) {
                    sounds.add(getSectionSound(false));
                }
                else if (section.getSides()==3 && !sectionIds.contains(section.getMarkerId())) {
                         sounds.add(44);
                        int scaleCode = ScaleMapper.mapToLevel(poi.getSize());
                        sounds.add(scaleCode);
                    sounds.add(getSectionSound(false));
                    sectionIds.add(section.getMarkerId());
                }

            }
            // a zero code stands for a sound that is not played
            List<Integer> filtered =
                    CollectionsKt.filter(sounds, PoiSoundPlayer::toBoolean);

            // Copies into the int array playSounds takes; a list left empty once zeros are gone,
            // such as [0, 0], sends no request.
            if (!filtered.isEmpty()) {
                int[] array = new int[filtered.size()];
                for (int i = 0; i < filtered.size(); i++) {
                    array[i] = filtered.get(i);
                }
                SoundRequest.playSounds(array);
            }



        }
    }

    /**
     * Yields 0 when the SOUND_POI_BEEP preference is off, so the beep is dropped from the sequence
     * rather than sent.
     */
    public int getBeepSound(){
       return AppPreferences.getBoolean3(PrefKey.SOUND_POI_BEEP) ? 5 : 0;
    }

    /**
     * Uses the same preference as getBeepSound, with 24 in place of 5.
     */
    public int getSectionBeep() {
        return AppPreferences.getBoolean3(PrefKey.SOUND_POI_BEEP) ? 24 : 0;
    }

    public int getSoundCodeFor(long id) {
        return getSoundCode(id);
    }

    public int getSectionSound(boolean isStartWithBeep) {
        return isStartWithBeep ? 76 : 77;
    }

    /**
     * Adds 97, the distance code and 48 only when value is positive and listed, so 50 gives [97,
     * 34, 48] while 55 or 0 gives an empty list.
     */
    public List<Integer> getLevelSounds(int value) {
        ArrayList<Integer> sounds = new ArrayList<>();
        int distanceSound = getSoundForDistance(value);
        if (value > 0 && distanceSound > 0) {
            sounds.add(97);
            sounds.add(distanceSound);
            sounds.add(48);
        }
        return sounds;

    }

    public void unregister() {
        eventBus.unsubscribeAll();
    }
}
