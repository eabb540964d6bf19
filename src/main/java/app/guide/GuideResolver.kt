/*
 * Turns guidance callbacks into voice prompts and map display events. The announce, distance and
 * done callbacks each build a list of sound codes and hand it to playSounds, which plays it only
 * while the voice preference is on. Announce and distance lists start with a leading code,
 * followed by codes from addGuideCodes. onGuidanceUpdate looks up icons for the current and next
 * maneuvers in lazily built maps and posts a GuideItem and a StreetInfo on EventBus2. Later voice
 * preference changes are tracked only between start and stop.
 */
package app.guide

import android.content.SharedPreferences
import eventbus.EventBus2
import app.guidance.AlertListener
import app.guidance.GuidanceListener
import app.guidance.GuidanceUpdate
import app.init.task.DependentInitTask
import app.logging.TaggedLogger
import app.maps.model.GuideItem
import app.model2.StreetInfo
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import app.prefs2.PreferencesHolder
import app.resources2.MainApplication
import app.resources2.ResourceIds2
import app.route2.ManeuverType
import app.ui.helpers.ScaleMapper
import codetable.CodeTable
import pl.lorletix.mobi.android.vwfs.services.sound.SoundRequest

class GuideResolver : GuidanceListener, AlertListener {
    private var guide: GuidanceUpdate? = null
    /**
     * Holds the maneuver, street name and street ref of the last logged update, so a log line is
     * written only when one of the three changes and updates that differ only in distance stay out
     * of the log.
     */
    private var lastGuideKey: Triple<ManeuverType, String, String>? = null

    private val tag = "GuideResolver"
    private val logFileProvider by lazy { DependentInitTask(tag, "yeti-log.txt") }

    /**
     * Each lookup map is built once, on first use.
     */
    private val maneuverIcons by lazy { buildManeuverIconMap() }
    private val nextManeuverIcons by lazy { buildNextManeuverIconMap() }
    private val turnCodes by lazy { buildTurnCodeMap() }


    private val logger get() = logFileProvider as TaggedLogger

    /**
     * Read once at construction, and updated afterwards only through localListener while it is
     * registered between start and stop.
     */
    private var voiceEnabled = AppPreferences.getBoolean3(PrefKey.NAVI_VOICE_MESSAGE)

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, and stop
     * must unregister this same instance.
     */
    private val localListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPrefs, key -> onVoiceSettingChanged(sharedPrefs, key) }


    /**
     * NONE_CONT is silent here. For example, TURN_LEFT with code 7 plays 54, 112, 52 and then
     * CodeTable.lookup(7).
     */
    override fun onGuideAnnounce(type: ManeuverType, code: Int?) {
        if (type != ManeuverType.NONE_CONT) {
            val sounds = arrayListOf<Int>()
            sounds.add(54)

            addGuideCodes(sounds, type, code)

            playSounds(sounds)
        }
    }

    /**
     * NONE_CONT is not filtered here. ARRIVE_RIGHT and ARRIVE_LEFT play only 53 and ignore code.
     * ARRIVE and ARRIVE_WAYPOINT go through addGuideCodes, giving 53 plus a looked-up code when
     * code is positive.
     */
    override fun onGuideDone(type: ManeuverType, code: Int?) {
        dismiss()
        val sounds = arrayListOf<Int>()

        if (type == ManeuverType.ARRIVE_RIGHT || type == ManeuverType.ARRIVE_LEFT) {
            sounds.add(53)
        } else {
            addGuideCodes(sounds, type, code)
        }

        playSounds(sounds)
    }

    /**
     * Posts a Toggle2 built with true to EventBus2, with false as the second flag; onGuideDone and
     * onGuideDistance call it before queuing their sounds.
     */
    override fun dismiss() {
        val disableRouteInfo = Toggle2(true)
        EventBus2.post(disableRouteInfo, false)
    }

    /**
     * The distance is truncated before mapping, so 250.9 reaches ScaleMapper.mapToLevel as 250,
     * and the resulting level follows 44 ahead of the maneuver codes.
     */
    override fun onGuideDistance(type: ManeuverType, distance: Double, code: Int?) {
        if (type != ManeuverType.NONE_CONT) {
            dismiss()

            val sounds = arrayListOf<Int>()
            sounds.add(44)
            sounds.add(ScaleMapper.mapToLevel(distance.toInt()))

            addGuideCodes(sounds, type, code)

            playSounds(sounds)
        }
    }

    /**
     * Runs on every update, even an unchanged one, so both events are posted again each time.
     */
    override fun onGuidanceUpdate(guide: GuidanceUpdate) {
        this.guide = guide
        val current = Triple(guide.currentGuide, guide.streetName, guide.streetRef)
        if (lastGuideKey != current) {
            logger.log2("onNewGuide: GUIDE: ${guide.currentGuide} DISTANCE: ${guide.remainingDistance} STREET NAME: ${guide.streetName} STREET REF:  ${guide.streetRef}")
            lastGuideKey = current
        }

        // A current maneuver missing from maneuverIcons becomes 0. A null or unmapped nextGuide
        // leaves nextManeuverIcon null in GuideItem.
        val maneuverIcon = maneuverIcons[guide.currentGuide]
        val nextManeuverIcon = guide.nextGuide?.let { nextManeuverIcons[guide.nextGuide] }

        val guideItem = GuideItem(guide, maneuverIcon ?: 0, nextManeuverIcon)

        val streetInfo = StreetInfo(remainingDistance = guide.remainingDistance.toInt(),
                lon = guide.speed.toInt(),
                maneuverIcon = maneuverIcon ?: 0,
                speed = guide.speedLimit ?: 0,
                totalDistance = guide.totalDistance.toInt(),
                nextManeuverIcon = nextManeuverIcon ?: 0,
                angle = 0,
                mask = guide.arrivalDistance.toLong(),
                name = guide.streetName,
                ref = guide.streetRef,
                totalTime = guide.totalTime.toInt(),
                lanes = guide.remainingTime.toInt())

        EventBus2.post(guideItem, true)
        EventBus2.post(streetInfo, true)
    }


    /**
     * Must run before any voice setting change that should be picked up, and should be paired with
     * stop.
     */
    fun start() {
        logger.log2("init")
        val preferencesHolder = PreferencesHolder.getInstance(MainApplication.appContext)
        preferencesHolder.defaultPrefs.registerOnSharedPreferenceChangeListener(localListener)
    }

    /**
     * A null key never matches. The new value is read again through AppPreferences rather than
     * from sharedPrefs, and the match relies on the enum name of NAVI_VOICE_MESSAGE being the
     * stored key.
     */
    private fun onVoiceSettingChanged(sharedPrefs: SharedPreferences, key: String?) {
        val voice = app.prefs2.PrefKey.NAVI_VOICE_MESSAGE

        if (key == voice.name) {
            voiceEnabled = AppPreferences.getBoolean3(voice)
        }
    }

    /**
     * With voice off the list is dropped, not kept for later; otherwise the codes are spread into
     * the vararg call in list order.
     */
    fun playSounds(sounds: List<Int>) {
        if (voiceEnabled)
            SoundRequest.playSounds(*sounds.toIntArray())
    }

    fun stop() {
        val preferencesHolder = PreferencesHolder.getInstance(MainApplication.appContext)

        preferencesHolder.defaultPrefs.unregisterOnSharedPreferenceChangeListener(localListener)
    }

    /**
     * Appends in a fixed order: 112 for the six plain turns, then the type's turnCodes entry if
     * there is one, then CodeTable.lookup(code) when code is positive. A null, zero or negative
     * code adds nothing, and NONE_CONT has no turnCodes entry.
     */
    private fun addGuideCodes(list: MutableList<Int>, type: ManeuverType, code: Int?) {
        if (isTurn(type)) {
            list.add(112)
        }

        turnCodes[type]?.let { list.add(it) }

        if (code != null && code > 0) {
            list.add(CodeTable.lookup(code))
        }
    }

    /**
     * TURN_BACK and every roundabout, depart and arrive type give false, so they get no 112
     * prefix.
     */
    private fun isTurn(type: ManeuverType) =
            when (type) {
                ManeuverType.TURN_LEFT,
                ManeuverType.TURN_RIGHT,
                ManeuverType.TURN_SLIGHTLY_LEFT,
                ManeuverType.TURN_SLIGHTLY_RIGHT,
                ManeuverType.TURN_SHARPLY_LEFT,
                ManeuverType.TURN_SHARPLY_RIGHT -> true
                else -> false
            }

    /**
     * Indexed by currentGuide. Departs reuse slight-turn icons, while arrivals and NONE_CONT
     * reuse straight. ROUNDABOUT_DEPART is absent, so it yields 0.
     */
    private fun buildManeuverIconMap() = mapOf(
            ManeuverType.ROUNDABOUT_LEFT to ResourceIds2.roundaboutLeft,
            ManeuverType.ROUNDABOUT_RIGHT to ResourceIds2.roundaboutRight,
            ManeuverType.ROUNDABOUT_STRAIGHT to ResourceIds2.roundaboutStraight,
            ManeuverType.ROUNDABOUT_UTURN to ResourceIds2.roundaboutUturn,
            ManeuverType.TURN_LEFT to ResourceIds2.turnLeft,
            ManeuverType.TURN_SHARPLY_LEFT to ResourceIds2.turnSharplyLeft,
            ManeuverType.TURN_SLIGHTLY_LEFT to ResourceIds2.turnSlightlyLeft,
            ManeuverType.TURN_RIGHT to ResourceIds2.turnRight,
            ManeuverType.TURN_SHARPLY_RIGHT to ResourceIds2.turnSharplyRight,
            ManeuverType.TURN_SLIGHTLY_RIGHT to ResourceIds2.turnSlightlyRight,
            ManeuverType.TURN_BACK to ResourceIds2.turnBack,
            ManeuverType.DEPART_RIGHT to ResourceIds2.turnSlightlyRight,
            ManeuverType.DEPART_LEFT to ResourceIds2.turnSlightlyLeft,
            ManeuverType.STRAIGHT to ResourceIds2.straight,
            ManeuverType.ARRIVE to ResourceIds2.straight,
            ManeuverType.ARRIVE_RIGHT to ResourceIds2.straight,
            ManeuverType.ARRIVE_LEFT to ResourceIds2.straight,
            ManeuverType.ARRIVE_WAYPOINT to ResourceIds2.straight,
            ManeuverType.NONE_CONT to ResourceIds2.straight

    )

    /**
     * Unlike the icon maps, this has ROUNDABOUT_DEPART and lacks NONE_CONT. All roundabout types
     * share 60 and all arrivals share 53.
     */
    private fun buildTurnCodeMap() = mapOf(
            ManeuverType.ROUNDABOUT_LEFT to 60,
            ManeuverType.ROUNDABOUT_RIGHT to 60,
            ManeuverType.ROUNDABOUT_STRAIGHT to 60,
            ManeuverType.ROUNDABOUT_UTURN to 60,
            ManeuverType.TURN_LEFT to 52,
            ManeuverType.TURN_SHARPLY_LEFT to 85,
            ManeuverType.TURN_SLIGHTLY_LEFT to 93,
            ManeuverType.TURN_RIGHT to 68,
            ManeuverType.TURN_SHARPLY_RIGHT to 86,
            ManeuverType.TURN_SLIGHTLY_RIGHT to 94,
            ManeuverType.TURN_BACK to 113,
            ManeuverType.DEPART_RIGHT to 66,
            ManeuverType.DEPART_LEFT to 65,
            ManeuverType.STRAIGHT to 104,
            ManeuverType.ARRIVE to 53,
            ManeuverType.ARRIVE_WAYPOINT to 53,
            ManeuverType.ROUNDABOUT_DEPART to 155,
            ManeuverType.ARRIVE_RIGHT to 53,
            ManeuverType.ARRIVE_LEFT to 53)

    /**
     * Indexed by nextGuide. Both slight turns and DEPART_LEFT share turnSlightlyNext, while
     * DEPART_RIGHT has its own departRightNext. ROUNDABOUT_DEPART is absent, so it yields null
     * here and 0 in StreetInfo.
     */
    private fun buildNextManeuverIconMap() = mapOf(
            ManeuverType.ROUNDABOUT_LEFT to ResourceIds2.roundaboutLeftNext,
            ManeuverType.ROUNDABOUT_RIGHT to ResourceIds2.roundaboutRightNext,
            ManeuverType.ROUNDABOUT_STRAIGHT to ResourceIds2.roundaboutStraightNext,
            ManeuverType.ROUNDABOUT_UTURN to ResourceIds2.roundaboutUturnNext,
            ManeuverType.TURN_LEFT to ResourceIds2.turnLeftNext,
            ManeuverType.TURN_SHARPLY_LEFT to ResourceIds2.turnSharplyLeftNext,
            ManeuverType.TURN_SLIGHTLY_LEFT to ResourceIds2.turnSlightlyNext,
            ManeuverType.TURN_RIGHT to ResourceIds2.turnRightNext,
            ManeuverType.TURN_SHARPLY_RIGHT to ResourceIds2.turnSharplyRightNext,
            ManeuverType.TURN_SLIGHTLY_RIGHT to ResourceIds2.turnSlightlyNext,
            ManeuverType.TURN_BACK to ResourceIds2.turnBackNext,
            ManeuverType.DEPART_RIGHT to ResourceIds2.departRightNext,
            ManeuverType.DEPART_LEFT to ResourceIds2.turnSlightlyNext,
            ManeuverType.STRAIGHT to ResourceIds2.straightNext,
            ManeuverType.ARRIVE to ResourceIds2.straightNext,
            ManeuverType.ARRIVE_RIGHT to ResourceIds2.straightNext,
            ManeuverType.ARRIVE_LEFT to ResourceIds2.straightNext,
            ManeuverType.ARRIVE_WAYPOINT to ResourceIds2.straightNext,
            ManeuverType.NONE_CONT to ResourceIds2.straightNext
    )
}
