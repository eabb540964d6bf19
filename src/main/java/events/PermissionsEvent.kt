package events

/** Posted when a permission screen closes, with the location permissions held at that point. */
class PermissionsEvent(val permissions: List<String>)
