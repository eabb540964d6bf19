/*
 * Converts a distance into a zoom level: it passes the value through
 * DistanceCalculator.roundToMultiple with step 100 and looks the result up in a fixed table.
 */
package app.ui.helpers;

// Maps a distance scale to a map zoom level (8-20).
public class ScaleMapper {

    public static int mapToLevel(int x) {
        x = DistanceCalculator.roundToMultiple(x, 100);
        int scaleLevel;

        // Values above 900 snap to the coarse steps 1000, 1500 and 2000. For example, 1200 becomes
        // 1000 and level 18, and 1700 becomes 1500 and level 19.
        if (x > 1900)
            x = 2000;
        else if (x > 1400)
            x = 1500;
        else if (x > 900)
            x = 1000;

        switch (x) {
            case 100:
                scaleLevel = 9;
                break;
            case 200:
                scaleLevel = 10;
                break;
            case 300:
                scaleLevel = 11;
                break;
            case 400:
                scaleLevel = 12;
                break;
            case 500:
                scaleLevel = 13;
                break;
            case 600:
                scaleLevel = 14;
                break;
            case 700:
                scaleLevel = 15;
                break;
            case 800:
                scaleLevel = 16;
                break;
            case 900:
                scaleLevel = 17;
                break;
            case 1000:
                scaleLevel = 18;
                break;
            case 1500:
                scaleLevel = 19;
                break;
            case 2000:
                scaleLevel = 20;
                break;
            // Any value left outside the table gives the lowest level, 8.
            default:
                scaleLevel = 8;
                break;
        }
        return scaleLevel;
    }
}
