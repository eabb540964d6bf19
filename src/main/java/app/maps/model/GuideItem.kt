package app.maps.model

import app.guidance.GuidanceUpdate

/**
 * title is an Int, not text; null means no title.
 */
class GuideItem(val guide: GuidanceUpdate, val size: Int, val title: Int?)
