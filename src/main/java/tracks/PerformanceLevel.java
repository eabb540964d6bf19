/*
 * Device memory tiers, each pairing a cap on stored samples with the number of samples per
 * exported file; constants list the cap first, so LOW keeps 60000 and writes 10000 per file.
 */
package tracks;

public enum PerformanceLevel {

    LOW_PERFORMANCE(60000, 10000),
    MEDIUM_PERFORMANCE(90000, 30000),
    HIGH_PERFORMANCE(150000, 50000);

    private int batchSize;
    private int maxSamples;

    PerformanceLevel(int maxSamples, int batchSize) {
        this.maxSamples = maxSamples;
        this.batchSize = batchSize;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public int getMaxSamples() {
        return maxSamples;
    }

}
