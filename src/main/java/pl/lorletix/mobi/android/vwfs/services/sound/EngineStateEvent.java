/*
 * Parcelable event that carries a sound engine's class, its load state and an integer engine id.
 * Fields are written and read back in the same order: class, state, id.
 */
package pl.lorletix.mobi.android.vwfs.services.sound;

import android.os.Parcel;
import android.os.Parcelable;

public class EngineStateEvent implements Parcelable {
    private final Class<? extends SoundEngine> engineClass;
    private final State state;
    private final int engineId;

    public EngineStateEvent(Class<? extends SoundEngine> engineClass, State state, int engineId) {
        this.engineClass = engineClass;
        this.state = state;
        this.engineId = engineId;
    }

    public int getEngineId() {
        return engineId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Class<? extends SoundEngine> getEngineClass() {
        return engineClass;
    }

    public State getState() {
        return state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.engineClass);
        // A null state is written as -1 and any other as its ordinal, so reordering or inserting
        // State constants changes how parcels read back.
        dest.writeInt(this.state == null ? -1 : this.state.ordinal());
        dest.writeInt(this.engineId);
    }

    protected EngineStateEvent(Parcel in) {
        this.engineClass = (Class<? extends SoundEngine>) in.readSerializable();
        int tmpState = in.readInt();
        // Mirrors the -1 sentinel from writeToParcel; any other value indexes State.values().
        this.state = tmpState == -1 ? null : State.values()[tmpState];
        this.engineId = in.readInt();
    }

    public static final Creator<EngineStateEvent> CREATOR = new Creator<EngineStateEvent>() {
        @Override
        public EngineStateEvent createFromParcel(Parcel source) {
            return new EngineStateEvent(source);
        }

        @Override
        public EngineStateEvent[] newArray(int size) {
            return new EngineStateEvent[size];
        }
    };

    public enum State {
        LOADED,
        ERROR,
        UNKNOWN
    }
}
