/*
 * Keeps the state of one long-running job: its stage, a total and a done count with a derived
 * percentage, and a status that is 0 after clear and 2 after fail. addProgress is called as work
 * advances, and it also holds the calling thread while the job is paused.
 */
package app.progress;

public class ProgressTracker {
    private int code;
    private int stage;
    private String label;
    private long total;
    private long done;
    private int status;
    private boolean cancelled;
    private Throwable error;
    private boolean paused;
    private int percent;

    public ProgressTracker() {
        reset();
        percent = 0;
    }

    public void fail(Throwable error) {
        reset();
        status = 2;
        this.error = error;
    }

    public void clear() {
        reset();
        status = 0;
    }

    public int getStatus() {
        return status;
    }

    public int getStage() {
        return stage;
    }

    public long getTotal() {
        return total;
    }

    public long getDone() {
        return done;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Clears only the progress fields; status, cancelled, error and paused keep their values,
     * which is why fail and clear set status after calling it.
     */
    public void reset() {
        code = -1;
        stage = 0;
        label = null;
        total = 0;
        done = 0;
        percent = 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void addProgress(long len) {
        done += len;
        // With no positive total the percentage keeps its previous value; for example done 150 of
        // total 100 gives 150, which is capped to 100.
        if (total > 0) {
            if ((percent = (int) (done * 100 / total)) > 100) {
                percent = 100;
            }
        }
        // blocks the caller while paused
        while (paused) {
            try {
                Thread.sleep(150);
            }
            catch (InterruptedException ignore) {
            }
        }
    }
}
