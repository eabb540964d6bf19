/*
 * Picks a preview frame-rate range from those the camera supports and applies it, remembering in a
 * static cache the range the camera had before the first change. setMaxFpsRange and setMinFpsRange
 * each fill the cache first, then apply the range with the highest or lowest top rate;
 * applyCachedFpsRange later puts the remembered range back. The cache is static, so every camera
 * handled in the process shares it, and it is filled only once.
 */
package camera;

import android.hardware.Camera;

import java.util.List;

public class FpsRangeHelper {

	private static int[] cachedFpsRange;


	/**
	 * Chooses the range with the highest maximum, and on a tie the narrowest span; e.g. from
	 * [15000,30000], [24000,30000] and [7000,24000] it returns [24000,30000], whose span of 6000
	 * is below 15000.
	 */
	private static int[] selectMaxFpsRange(Camera camera) {
		Camera.Parameters cameraParameters = camera.getParameters();

		List<int[]> supportedPreviewFpsRanges = cameraParameters.getSupportedPreviewFpsRange();

		if (supportedPreviewFpsRanges == null || supportedPreviewFpsRanges.size() < 1) {
			return null;
		}

		int[] maxFpsRange = supportedPreviewFpsRanges.get(0);
		int maxMaxFps = maxFpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
		int maxMinusMin = maxMaxFps - maxFpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];

		for (int i = 1; i < supportedPreviewFpsRanges.size(); i++) {
			int[] range = supportedPreviewFpsRanges.get(i);
			int maxFps = range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
			if (maxFps > maxMaxFps) {
				maxFpsRange = range;
				maxMaxFps = maxFps;
				maxMinusMin = maxMaxFps - maxFpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
			}
			else if (maxFps == maxMaxFps) {
				int minus = maxFps - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
				if (minus < maxMinusMin) {
					maxFpsRange = range;
					maxMinusMin = minus;
				}
			}
		}
		return maxFpsRange;
	}

	/**
	 * Chooses the lowest maximum, and on a tie the smallest span; e.g. [7000,15000] beats
	 * [10000,30000] on maximum, then [15000,15000] beats [7000,15000] with a span of 0 against
	 * 8000.
	 */
	private static int[] selectMinFpsRange(Camera camera) {
		Camera.Parameters cameraParameters = camera.getParameters();

		List<int[]> supportedPreviewFpsRanges = cameraParameters.getSupportedPreviewFpsRange();

		if (supportedPreviewFpsRanges == null || supportedPreviewFpsRanges.size() < 1) {
			return null;
		}

		int[] minFpsRange = supportedPreviewFpsRanges.get(0);
		int minMaxFps = minFpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
		int minMinusMin = minMaxFps - minFpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];

		for (int i = 1; i < supportedPreviewFpsRanges.size(); i++) {
			int[] range = supportedPreviewFpsRanges.get(i);
			int maxFps = range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
			if (maxFps < minMaxFps) {
				minFpsRange = range;
				minMaxFps = maxFps;
				minMinusMin = maxFps - minFpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
			}
			else if (maxFps == minMaxFps) {
				int minus = maxFps - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
				if (minus < minMinusMin) {
					minFpsRange = range;
					minMinusMin = minus;
				}
			}
		}
		return minFpsRange;
	}

	public static boolean hasFpsRanges(Camera camera) {
		List<int[]> supportedPreviewFpsRanges = camera.getParameters().getSupportedPreviewFpsRange();
		return supportedPreviewFpsRanges != null &&
			supportedPreviewFpsRanges.size() > 0;
	}

	public static void applyCachedFpsRange(Camera camera) {
		// With nothing cached, this call only stores the current range and leaves the camera
		// unchanged; a later call is needed to apply it.
		if (cachedFpsRange == null) {
			loadFpsRangeCache(camera);
		} else {
			Camera.Parameters cameraParameters = camera.getParameters();
			cameraParameters.setPreviewFpsRange(
					cachedFpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
					cachedFpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
			camera.setParameters(cameraParameters);
		}
	}

	public static void setMaxFpsRange(Camera camera) {
		// The cache is filled before the range changes, so it holds the range that was in effect
		// before the first change.
		loadFpsRangeCache(camera);
		int[] maxFpsRange = selectMaxFpsRange(camera);
		if (maxFpsRange != null) {
			Camera.Parameters cameraParameters = camera.getParameters();
			cameraParameters.setPreviewFpsRange(
					maxFpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
					maxFpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
			camera.setParameters(cameraParameters);
		}
	}

	public static void setMinFpsRange(Camera camera) {
		loadFpsRangeCache(camera);
		int[] minFpsRange = selectMinFpsRange(camera);
		// A camera that reports no supported ranges is left untouched, though the cache is still
		// filled.
		if (minFpsRange != null) {
			Camera.Parameters cameraParameters = camera.getParameters();
			cameraParameters.setPreviewFpsRange(
					minFpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
					minFpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
			camera.setParameters(cameraParameters);
		}
	}

	private static void loadFpsRangeCache(Camera camera) {
		// Filled only once; later calls, even with another camera, keep the first value.
		if (cachedFpsRange == null) {
			cachedFpsRange = new int[2];
			// getPreviewFpsRange writes min and max into the array at the PREVIEW_FPS index
			// constants.
			camera.getParameters().getPreviewFpsRange(cachedFpsRange);
		}
	}
}
