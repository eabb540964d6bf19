package navigation2

import geo.Location2
import geo.Logger
import app.geo2.Geodesy
import app.guidance.AlertListener
import app.guidance.GuidanceListener
import app.guidance.GuidanceProcessor
import app.navi.snap.SnapToRoute
import navigation3.RouteMerger as ArrowManager
import app.route.RoutePointListener
import app.route2.Route
import app.route2.RouteLeg
import app.routing.AlternativeRoute
import app.routing.AlternativeRouteAnalyzer
import nav.offroute.RouteLocationListener
import nav.offroute.StandardOffRouteDetector
import route.NearestPointTracker
import route.PointWindow
import trip.TripTracker

/**
 * Wires the navigation components together and listens for its own arrival, so reaching the end
 * stops navigation.
 */
class NavigationManager2(offRouteListener: RouteLocationListener, private val logger: Logger) :
    AlternativeRouteAnalyzer.NotValidRoutesListener,
    AlternativeRouteAnalyzer.AutoSwitchCallback,
    ArrivalListener {
    /** 다음 경로 대기 여부를 나타내는 플래그. */
    var rerouting = false

    /** 가장 최근에 업데이트된 위치 정보. */
    private var lastLocation: Location2? = null

    /** 위치 업데이트 이후 적용해야 하는 경로. */
    private var updatedRoute: RouteLeg? = null

    /** 현재 네비게이션 중인 경로. */
    var currentRoute: Route? = null
        private set

    /**
     * 도착 판단에 사용하는 옵션
     */
    private var naviOptions: NaviOptions = NaviOptions()

    /**
     * 실시간 이용자의 위치와 주어진 경로 상에서 가장 가까운 점을 찾아서, 이용자가 어떤 Step에서 있는지를 결정하는 tracker
     */
    private var trackingSource: NearestPointTracker = NearestPointTracker()

    /**
     * 현재 내가 걷고 있는 경로가 정해놓은 경로 노선 근처에 있는지 check 해서,
     * 먼 경우 이를 reporting하는 관리자
     */
    private var offRouteChecker: StandardOffRouteDetector = StandardOffRouteDetector(logger)

    /**
     * 방향 안내를 처리하는 관리자
     */
    private val instructionTracker = GuidanceProcessor()

    /**
     * 등록된 모든 리스너에게 경로 위치를 전달하는 매니저
     */
    private val dispatcher =
        NavigationDispatcher(offRouteListener, offRouteChecker, trackingSource, logger, this)

    /**
     * 경로 및 알림과 관련된 정보를 주는 관리자
     */
    private val notificationManager: SnapToRoute = SnapToRoute(logger)

    /**
     * 네비게이션에 대한 Visual 정보를 주는 관리자
     */
    val visualManager = TripTracker(logger, dispatcher, this)

    /**
     * 경로 및 알림과 관련된 정보를 주는 관리자
     */
    private val alertManager: PointWindow = PointWindow()

    /**
     * 현재 경로와 대체 경로 정보를 전달하고, 업데이트할 조건을 분석하여 대체 경로를 계산하는 관리자
     */
    private val recalculationManager =
        AlternativeRouteAnalyzer(logger, this, this)

    /**
     * 네비게이션의 종료를 판단하는 메니저
     */
    private val arrivalDetector = ArrivalDetector(logger, naviOptions)

    /**
     * 계산된 대체 경로 리스트
     */
    val alternatives = mutableListOf<Route>()

    /**
     * 위치 전달 시 사용하는 시작 값
     */
    private var lookAheadStart: Int = 100

    /**
     * 위치 전달 시 사용하는 끝 값
     */
    private var lookAheadEnd: Int = 100

    /**
     * 내부 컴포넌트 간의 리스너를 연결합니다.
     *
     * - `trackingSource`에 `offRouteChecker`와 `alertManager`를 리스너로 등록.
     * - `dispatcher`에 `instructionTracker`, `alertManager`, `visualManager`, `arrivalDetector`를 리스너로 등록.
     * - `alertManager`의 리스너로 `notificationManager`를 설정.
     * - `arrivalDetector`에 이 매니저를 도착 리스너로 등록.
     */
    init {
        // Runs after every property above is built. trackingSource feeds off-route and alert
        // handling, while dispatcher feeds guidance, alerts, visuals and arrival.
        trackingSource.addListener(offRouteChecker)
        trackingSource.addListener(alertManager)
        dispatcher.addListener(instructionTracker)
        dispatcher.addListener(alertManager)
        dispatcher.addListener(visualManager)
        dispatcher.addListener(arrivalDetector)
        alertManager.setListener(notificationManager)
        // Arrival calls onArrival, which stops navigation with the trip finished.
        arrivalDetector.addListener(this)
    }

    /**
     * 현재 long/short 경로 방향지시와 관련한 arrow 지시자를 반환하는 함수
     **/
    val arrowInfo get() = visualManager.snapshot

    /**
     * 현재 네비게이션이 진행 중인지 나타내는 플래그.
     */
    private var isNavigatingFlag = false

    /**
     * 네비게이션이 진행 중인지 확인하기 위한 프로퍼티.
     */
    val isNavigating: Boolean
        get() = isNavigatingFlag

    /**
     * 현재 경로가 있으면 위치를 디스패처에 전달.
     */
    private fun dispatchLocation(
        location: Location2,
        lookAheadStart: Int,
        lookAheadEnd: Int
    ) {
        // Does nothing when no route is set, for example after stopNavigation.
        currentRoute?.let {
            dispatcher.dispatch(
                location = location,
                route = it,
                lookAheadStart = lookAheadStart,
                lookAheadEnd = lookAheadEnd
            )
        }
    }

    /**
     * 마지막 위치 정보를 다시 전달.
     */
    private fun dispatchLastLocation() {
        // Replays a fix stored even while not navigating, so a new route gets progress at once.
        lastLocation?.let { dispatchLocation(it, lookAheadStart, lookAheadEnd) }
    }

    /**
     * 네비게이션을 특정 위치로 재설정.
     */
    private fun resetProgress(legIndex: Int, stepIndex: Int, pointIndex: Int) {
        // Needs currentRoute to be set, otherwise !! throws; startNavigation assigns it first.
        dispatcher.resetProgress(legIndex, stepIndex, pointIndex, currentRoute!!)
    }

    /**
     * 업데이트된 경로 정보를 저장하고 대체 경로 이력을 초기화 합니다.
     * 이 메서드는 새로운 경로와 대체 경로 리스트를 받아들이며, 경로 재계산 및 이력 관리에 필요한 데이터를 업데이트합니다.
     *
     * @param updatedRoute 업데이트된 경로의 시간 정보 (`RouteLeg` 객체).
     * @param alternativeRoutes 새로운 대체 경로 리스트 (`Route` 객체들의 리스트).
     */
    fun updateRoute(updatedRoute: RouteLeg, alternativeRoutes: List<Route>) {
        // The stored leg is applied on the next updateLocation, and only while navigating.
        this.updatedRoute = updatedRoute
        alternatives.clear()
        alternatives.addAll(alternativeRoutes)
    }

    /**
     * <한국어>
     * 새로운 네비게이션 세션을 시작합니다. 이는 새로운 경로(Route)와 대체 경로(alternatives)를 사용하여 네비게이션을 설정하고, 마지막 위치에 따라 네비게이션 상태를 초기화합니다.
     *
     * <영어>
     * Starts a new navigation session. This sets up navigation using a new route and alternative routes, and initializes the navigation state based on the last location.
     *
     * @param route 네비게이션 대상 경로 (Route).
     *              The route to navigate.
     * @param legIndex 경로 시작 시 구간 인덱스 (기본값: 0).
     *                 The starting leg index of the route (default: 0).
     * @param stepIndex 경로 시작 시 스텝 인덱스 (기본값: 0).
     *                  The starting step index of the leg (default: 0).
     * @param pointIndex 시작 스텝 내 포인트별 시작 위치 (기본값: 0).
     *                   The initial point index within the step (default: 0).
     * @param alternatives 대체 경로 리스트 (Route 객체 리스트, 기본값: 빈 리스트).
     *                     A list of alternative routes as Route objects (default: empty).
     * @param rerouted 경로 전환으로 시작되었는지 여부 (기본값: false).
     *                 Whether the navigation starts from a route switch (default: false).
     * @param location 도착 판단과 디스패처에 전달할 위치 (Location2).
     *                 The location passed to the arrival detector and the dispatcher.
     * @param lookAheadStart 위치 전달 시 사용하는 시작 값 (기본값: 100).
     *                       The start value used when dispatching locations (default: 100).
     * @param lookAheadEnd 위치 전달 시 사용하는 끝 값 (기본값: 100).
     *                     The end value used when dispatching locations (default: 100).
     */
    fun startNavigation(
        route: Route,
        legIndex: Int = 0,
        stepIndex: Int = 0,
        pointIndex: Int = 0,
        alternatives: List<Route> = emptyList(),
        rerouted: Boolean = false,
        location: Location2?,
        lookAheadStart: Int = 100,
        lookAheadEnd: Int = 100
    ) {
        this.lookAheadStart = lookAheadStart
        this.lookAheadEnd = lookAheadEnd
        // 새로운 네비게이션 설정
        logger.info("Start navigation: $route")
        // May be null, in which case arrival sends no side-of-road guidance.
        arrivalDetector.endLocation = location
        currentRoute = route.apply {
            setLogger(this@NavigationManager2.logger)
        }
        // 이전 이력이 있으면 clear
        this.alternatives.clear().also { this.alternatives.addAll(alternatives) }
        // 기존 대체 경로 유효성 확인 및 업데이트
        lastLocation?.let {
            // Alternatives are checked only when an earlier fix exists.
            recalculationManager.calculateAlternatives(
                currentRoute = route,
                otherRoutes = this.alternatives,
                location = it,
                useLocation = rerouted,
                startIndex = stepIndex
            )
        }
        // Set before progress is reset below.
        dispatcher.setStartLocation(location)
        // 네비게이션 위치 초기화 (레그와 스텝)
        resetProgress(legIndex, stepIndex, pointIndex)
        // 네비게이션이 시작된 상태에서 마지막 위치로 상태 갱신
        visualManager.onStart()
        // Set before the replay: if that fix triggers arrival, stopNavigation clears the flag and
        // it stays cleared.
        isNavigatingFlag = true
        dispatchLastLocation()
    }

    /**
     * 네비게이션을 종료합니다.
     * @param finishTrip True 인 경우, trip 정보를 종료하고 도착 판단 상태를 초기화합니다 (기본값: false).
     */
    fun stopNavigation(finishTrip: Boolean = false) {
        // trip 종료가 요청된 경우
        if (finishTrip) {
            // Runs before rerouting is cleared below, so it sees whether this was a route switch.
            visualManager.finish(rerouting)
            // Clears the stationary count so the next session starts from zero.
            arrivalDetector.reset()
        }
        // 현재 경로 및 위치 데이터 초기화
        isNavigatingFlag = false
        // lastLocation is kept, so a later startNavigation can replay it.
        rerouting = false
        updatedRoute = null
        currentRoute = null
        // 알림 및 탐색 리스너 초기화
        notificationManager.reset()
        // 대체 경로 분석 중지 및 관련 상태 초기화
        recalculationManager.clearResults()
    }

    /**
     * 현재 네비게이션과 경로를 새로 설정된 대체 경로로 전환합니다.
     * 이 함수는 지정된 ID를 기반으로 다른 경로로 전환하며, 현재 경로와 새로운 경로를 교체하고, 네비게이션을 새롭게 시작합니다.
     *
     * <영어>
     * Switches the current navigation and route to a new alternative route.
     * This function changes the current route to another based on the specified ID and restarts navigation with the new route.
     *
     * @param routeId 전환할 새로운 경로의 고유 ID.
     *                The unique ID of the new route to switch to.
     */
    fun switchRoute(routeId: Long) {
        // Does nothing without an active route.
        val currentRoute = currentRoute ?: return
        val nextRoute = findRouteById(routeId)
        if (nextRoute == null) {
            logger.error(Exception("not found route with id: $routeId in alternatives"))
            return
        }
        val prevLocation = lastLocation
        if (prevLocation == null) {
            logger.error(Exception("previous Location is null!!"))
            return
        }
        // 새로운 특정 Step에서 네비게이션 위치 설정 (레그와 스텝)
        var finalLegIndex = 0
        var finalStepIndex = 0
        var finalPointIndex = 0
        var onNext = false
        //가장 가까운 메뉴버를 계산
        var minimumDistance = Double.MAX_VALUE
        // Picks the step whose maneuver is nearest the last fix; with a strict comparison, the
        // first of equal distances wins.
        nextRoute.legs.forEach { leg ->
            leg.steps.forEach { step ->
                val distance = Geodesy.distanceFromPoint(prevLocation, step.maneuver.location)
                if (distance < minimumDistance) {
                    finalStepIndex = leg.steps.indexOf(step)
                    finalLegIndex = nextRoute.legs.indexOf(leg)
                    minimumDistance = distance
                }
            }
        }
        //가장 가까운 Point 를 계산
        val leg = nextRoute.legs[finalLegIndex]
        //네비게이션 위치 초기화 (레그와 스텝)
        val currentStep = leg.steps[finalStepIndex]
        // The next step is taken only when at least two steps follow. With 5 steps, only indices 0
        // to 2 qualify.
        val nextStep = if (leg.steps.size - 2 > finalStepIndex) {
            leg.steps[finalStepIndex + 1]
        } else {
            null
        }
        minimumDistance = Double.MAX_VALUE
        currentStep.points.forEach {
            val index = currentStep.points.indexOf(it)
            val distance = Geodesy.distanceFromPoint(prevLocation, it)
            if (distance < minimumDistance) {
                finalPointIndex = index
                minimumDistance = distance
            }
        }
        // A point of the following step wins only if it is strictly nearer than every point of the
        // current step. The point index then refers to that step.
        nextStep?.points?.forEach {
            val index = nextStep.points.indexOf(it)
            val distance = Geodesy.distanceFromPoint(prevLocation, it)
            if (distance < minimumDistance) {
                onNext = true
                finalPointIndex = index
                minimumDistance = distance
            }
        }
        finalStepIndex = if (onNext) finalStepIndex + 1 else finalStepIndex
        // 새로운 네비게이션 시작
        logger.info("Navigation - route Switched ${nextRoute.routeId}")
        // minus and plus build a new list, so clearing alternatives in startNavigation does not
        // empty it. The result is every alternative except the chosen one, plus the route being
        // left.
        val filteredList = (alternatives - nextRoute) + currentRoute
        //---------- start navigation process ---------//
        rerouting = true
        // The end location comes from the dispatcher, not lastLocation. rerouting stays true until
        // stopNavigation hands it to visualManager.finish.
        startNavigation(
            route = nextRoute,
            legIndex = finalLegIndex,
            stepIndex = finalStepIndex,
            pointIndex = finalPointIndex,
            alternatives = filteredList,
            rerouted = true,
            location = dispatcher.getCurrentLocation()
        )
        // Reports the list as refilled by startNavigation.
        alternativesListener?.onAlternativesChanged(nextRoute, alternatives)
        offRouteChecker.reset()
    }

    interface RouteUpdateListener {
        fun onRouteUpdated()
    }
    interface AlternativesListener {
        fun onAlternativesChanged(route: Route, alternatives: List<Route>)
    }
    var routeUpdateListener: RouteUpdateListener? = null
    var alternativesListener: AlternativesListener? = null
    var tripListener: TripTracker.TripListener? = null

    /**
     * 외부 시스템에서 유효하지 않은 경로 정보가 전달되었을 때 처리합니다.
     * 잘못된 경로 정보를 기반으로 대체 경로 리스트를 갱신하는 함수입니다.
     *
     * @param models 유효하지 않은 경로 정보들을 포함하는 리스트. 리스트가 비어 있지 않다면 해당 경로 정보를 갱신합니다.
     */
    override fun onNotValidRoutes(models: List<AlternativeRoute>) {
        // An empty list changes nothing and notifies no one. Otherwise, unknown ids are skipped
        // and the listener is called once, even if nothing was removed.
        if (models.isNotEmpty()) {
            models.forEach {
                val newRoute = findRouteById(it.routeId)
                newRoute?.let {
                    alternatives.remove(newRoute)
                }
            }
            routeUpdateListener?.onRouteUpdated()
        }
    }

    /**
     * 외부 시스템에서 전달된 경로 ID를 기반으로 새로운 경로로 전환합니다.
     * 현재 경로를 새로운 경로로 교체하고, 경로 전환과 관련된 리스너에게 변경사항을 알립니다.
     *
     * @param routeId 전환할 새로운 경로의 고유 ID.
     */
    override fun switchToRoute(routeId: Long) {
        // The dispatcher swaps routes only when the id is found and a route is active. switchRoute
        // repeats the lookup and logs when the id is missing.
        val newRoute = findRouteById(routeId)
        newRoute?.let {
            currentRoute?.let { oldRoute ->
                dispatcher.replaceRoute(oldRoute, newRoute)
            }
        }
        switchRoute(routeId)
    }

    fun addNavigationListener(listener: ArrivalListener) {
        arrivalDetector.addListener(listener)
    }

    fun addLocationListener(listener: NavigationProgressListener) {
        dispatcher.addListener(listener)
    }

    /**
     * 경로와 알림과 관련된 정보를 제공하는 리스너 추가하는 함수
     *
     * @param listener 리스너
     */
    fun addNotificationListener(listener: SnapToRoute.SnapListener) {
        this.notificationManager.addListener(listener)
    }

    /**
     * 경로 반환
     *
     * @param routeId 경로 id
     * @return 경로
     */
    fun findRouteById(routeId: Long): Route? {
        // Searches alternatives only, never currentRoute; with duplicate ids, the first match
        // wins.
        return alternatives.firstOrNull { it.routeId == routeId }
    }

    /**
     * 이용자의 위치에 따라 지도를 업데이트하는 함수
     */
    fun updateLocation(location: Location2) {
        // Outside navigation, fixes are only stored, for replay by startNavigation.
        if (isNavigatingFlag) {
            updatedRoute?.let { route ->
                if (currentRoute?.routeId == route.duration) {
                    updatedRoute?.let { newRoute ->
                        currentRoute?.let { oldRoute ->
                            oldRoute.updateRoute(newRoute)
                            recalculationManager.calculateAlternatives(
                                currentRoute = oldRoute,
                                otherRoutes = alternatives,
                                location = location,
                                useLocation = false
                            )
                            routeUpdateListener?.onRouteUpdated()
                        }
                    }
                } else {
                    logger.error(Exception("Updated route has different Id than current"))
                }
            }
            // Cleared whether or not it matched, so a mismatched update is dropped, not retried.
            updatedRoute = null // 처리한 경로 업데이트를 비운다.
            visualManager.addLocation(location)
            dispatchLocation(location, lookAheadStart, lookAheadEnd)
            notificationManager.onNewStandardLocation(location)
        }
        // Stored even when not navigating, and even after an arrival triggered above.
        lastLocation = location
    }

    /**
     * 주어진 [listener] 객체를 위치 업데이트 리스너에서 제거합니다.
     * 이 메서드를 호출하면, 해당 리스너는 더 이상 위치 업데이트 이벤트를
     * 수신하지 않습니다.
     *
     * @param listener 제거하려는 [NavigationProgressListener] 객체.
     */
    fun removeLocationListener(listener: NavigationProgressListener) {
        dispatcher.removeListener(listener)
    }

    /**
     * 화살표 관련 리스너를 디스패처에 등록합니다.
     *
     * @param arrowListener 등록할 리스너 객체.
     */
    fun addArrowListener(arrowListener: ArrowManager.RouteMergeListener) {
        dispatcher.addArrowListener(arrowListener)
    }

    /**
     * 지정된 [listener]를 경로 재계산 리스너로 등록합니다.
     *
     * 리스너가 등록되면 경로 재계산 이벤트가 발생할 때 해당 리스너의 콜백 메서드가 호출됩니다.
     *
     * @param listener 경로 재계산 이벤트를 수신할 [RoutePointListener] 객체.
     */
    fun addRecalculationListener(listener: RoutePointListener) {
        recalculationManager.resultCallback = listener
    }

    /**
     * 지정된 [listener]를 경로 안내 리스너로 등록합니다.
     *
     * 리스너가 등록되면 경로 안내 이벤트가 발생할 때 해당 리스너의 콜백 메서드가 호출됩니다.
     *
     * @param listener 경로 안내 이벤트를 수신할 [GuidanceListener] 객체.
     */
    fun addManeuverListener(listener: GuidanceListener) {
        // Replaces any earlier listener; the same listener receives both turn guidance and arrival
        // side.
        instructionTracker.listener = listener
        arrivalDetector.listener = listener
    }

    /**
     * <한국어>
     * 목적지에 도착했을 때 호출되는 콜백 메서드입니다.
     *
     * 목적지에 도달하면 trip 을 종료하며 네비게이션을 멈춥니다.
     *
     * <영어>
     * A callback method called when the destination is reached.
     *
     * Stops navigation and finishes the trip when the destination is reached.
     */
    override fun onArrival() {
        // Finishing the trip also resets the arrival detector.
        stopNavigation(true)
    }

    /**
     * <한국어>
     *
     * 지정된 [AlertListener]를 리스너로 등록합니다.
     *
     * 리스너가 등록되면 경로 관련 알림 이벤트가 발생할 때 해당 리스너의 콜백 메서드가 호출됩니다.
     *
     * @param listener 리스너로 등록할 [AlertListener] 객체입니다.
     *
     * <영어>
     * Registers the specified [AlertListener] as a listener.
     *
     * Once registered, the callback methods of the listener will be triggered when route-related alert events occur.
     *
     * @param listener The [AlertListener] object to be registered as a listener.
     */
    fun addStepListener(listener: AlertListener) {
        // Replaces any alert listener set before.
        instructionTracker.alertListener = listener
    }
}
