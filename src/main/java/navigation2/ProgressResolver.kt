package navigation2

/**
 * Works out where on the route the driver is (NavigationDispatcher).
 */
interface ProgressResolver
