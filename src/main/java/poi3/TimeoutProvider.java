/*
 * Maps a timeout level to milliseconds: level 1 gives 30000, level 2 gives 120000, any other
 * 300000.
 */
package poi3;

import java.util.concurrent.TimeUnit;

public class TimeoutProvider {

    public long getTimeoutMillis(int timeoutLevel) {
        switch (timeoutLevel) {
            case 1:
                return TimeUnit.SECONDS.toMillis(30);
            case 2:
                return TimeUnit.SECONDS.toMillis(120);
            default:
                return TimeUnit.SECONDS.toMillis(300);
        }
    }

}
