/*
 * Holds four int codes, 0 to 3, naming kinds of start. The class keeps no state, and callers pass
 * the ints around.
 */
package pl.lorletix.mobi.android.vwfs.utils.appstart;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

@Keep
public class StartType implements Serializable {

    @Expose
    public static final int NORMAL = 0;
    @Expose
    public static final int ACTIVITY_RECOGNITION = 1;
    @Expose
    public static final int ANOTHER_APP_START = 2;
    @Expose
    public static final int HEADSET_START = 3;
}
