package network.protocol

/**
 * Map data (MAP_* types, category 0x09) on the main server: the group-id framing, whose replies
 * carry both category and subtype.
 */
class MapServerProtocol : GroupIdProtocol()
