/*
 * Helpers for section POI info: two checks that an offset lies in a fixed open range and a
 * comparator that orders entries by distance to the section start.
 */
package velvevio;

import app.poi.VelveVioInfo;

import java.util.Comparator;

public class VelveVioUtils {

	public static boolean isEndOffsetInRange(VelveVioInfo si) {
		// Both bounds are exclusive: offsets 121 to 239 pass, while 120 and 240 fail.
		return si.getEndOffset() < 240 && si.getEndOffset() > 120;
	}

	public static boolean isStartOffsetInRange(VelveVioInfo info) {
		return info.getStartOffset() < 240 && info.getStartOffset() > 120;
	}

	public static class ByDistanceToStartComparator implements Comparator<VelveVioInfo> {

		@Override
		public int compare(VelveVioInfo info1, VelveVioInfo info2) {
			// Explicit comparisons give an ascending order and avoid the overflow that subtracting
			// the distances could cause.
			if (info1.getDistanceToStart() < info2.getDistanceToStart()) {
				return -1;
			}
			if (info1.getDistanceToStart() > info2.getDistanceToStart()) {
				return 1;
			}
			return 0;
		}

	}
}
