/*
 * Analyzes nearby section POIs through a state machine: the constructor registers one handler per
 * AnalyzerState and starts in UNKNOWN, createResults hands each location update to the current
 * handler, and setState switches handlers. The handlers receive this analyzer, so they can reach
 * its config, logger and setState. Cancel, close and confirm first disable the matching Polygon2
 * result, then act further only for POIs whose low 16 flag bits equal 8. Closing disables the
 * current handler, which isKeepAlive then reports.
 */
package velvevio;

import ui.AbstractPoiAnalyzer;
import app.filter.ItemFilter;
import app.init.task.DependentInitTask;
import app.logging.TaggedLogger;
import annotation.Polygon2;
import app.poi.VelveVioInfo;
import app.poi8.AnalyzerBase;
import app.poi8.AnalyzerState;
import app.poi8.EndMeasurementState;
import app.poi8.On500mState;
import app.poi8.OnMeasureState;
import app.poi8.StartInformState;
import app.poi8.StartMeasurementState;
import app.poi8.UnknownState;
import app.section.SectionAchievementListener;

import pl.lorletix.libraries.events.model.ILocation;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class VelveVioAnalyzer extends AbstractPoiAnalyzer<VelveVioInfo, Polygon2> {

	public VelveVioAnalyzer(int type, ItemFilter filter, SectionAchievementListener config) {
		super(type, filter);
		stateHandlers.put(AnalyzerState.UNKNOWN, new UnknownState(this));
		stateHandlers.put(AnalyzerState.START_INFORM, new StartInformState(this));
		stateHandlers.put(AnalyzerState.ON_MEASURE, new OnMeasureState(this));
		stateHandlers.put(AnalyzerState.START_MEASUREMENT, new StartMeasurementState(this));
		stateHandlers.put(AnalyzerState.ON_500M, new On500mState(this));
		stateHandlers.put(AnalyzerState.END_MEASURMENT, new EndMeasurementState(this));
		// setState must be given one of the six states registered here, or currentState becomes
		// null and the next call on it throws.
		currentState = stateHandlers.get(AnalyzerState.UNKNOWN);
		this.config = config;
	}

	public SectionAchievementListener getConfig() {
		return config;
	}

	public TaggedLogger getLogger() {
		return logger;
	}

	public void setState(AnalyzerState newState, long poiId) {
		if (logger != null) {
			// Logged before the switch, so getState names the outgoing state.
			logger.log2(" setCurrentState: " + newState + " previous " + currentState.getState());
		}
		currentState = stateHandlers.get(newState);
		// Clears any disabled flag left by an earlier close and binds the new handler to poiId.
		currentState.setDisabled(false);
		currentState.setPoiId(poiId);
	}

	@Override
	protected Map<Long, Polygon2> createResults(ILocation location, List<VelveVioInfo> nearbyPois) {
		return currentState.analyze(nearbyPois, location);
	}

	@Override
	public void onPoiCancel(long poiId) {
		// Applies to the polygon whatever the flags are; only the steps after the flag check are
		// limited.
		if (activePois.get(poiId) instanceof Polygon2) {
			activePois.get(poiId).setEnabled(false);
		}
		// Only the low 16 bits are compared, e.g. flags 0x10008 pass while 0x0009 returns early.
		if ((getPoiFlags(poiId) & 0xFFFF) != 8) {
			return;
		}
		super.onPoiCancel(poiId);
	}

	@Override
	public void onPoiClose(long poiId) {
		if (activePois.get(poiId) instanceof Polygon2) {
			activePois.get(poiId).setEnabled(false);
		}
		if ((getPoiFlags(poiId) & 0xFFFF) != 8) {
			return;
		}
		// Unlike cancel and confirm, close does not call super; it only disables the current
		// handler, so isKeepAlive returns true until the next setState.
		currentState.setDisabled(true);
	}

	@Override
	public void onPoiConfirm(long poiId) {
		if (activePois.get(poiId) instanceof Polygon2) {
			activePois.get(poiId).setEnabled(false);
		}
		if ((getPoiFlags(poiId) & 0xFFFF) != 8) {
			return;
		}
		super.onPoiConfirm(poiId);
	}

	@Override
	protected boolean isKeepAlive() {
		// In this class only onPoiClose disables the current handler, and only setState enables it
		// again.
		return currentState.isDisabled();
	}

	private final SectionAchievementListener config;
	private EnumMap<AnalyzerState, AnalyzerBase> stateHandlers = new EnumMap<AnalyzerState, AnalyzerBase>(AnalyzerState.class);
	private AnalyzerBase currentState;
	private TaggedLogger logger = new DependentInitTask("VelveVioAnalyzer", "yeti-log.txt");

}
