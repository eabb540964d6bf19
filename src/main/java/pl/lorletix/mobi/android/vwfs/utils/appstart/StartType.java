package pl.lorletix.mobi.android.vwfs.utils.appstart;

import androidx.annotation.Keep;

import serialization.JsonExpose;

import java.io.Serializable;

/**
 * Holds int codes for how the app was started. The class itself has no state.
 */
@Keep
public class StartType implements Serializable {

    @JsonExpose
    public static final int NORMAL = 0;
    @JsonExpose
    public static final int ACTIVITY_RECOGNITION = 1;
    @JsonExpose
    public static final int ANOTHER_APP_START = 2;
    @JsonExpose
    public static final int HEADSET_START = 3;
}
