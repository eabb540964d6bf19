/*
 * Applies cancel events to a FloatingController: update passes the remaining seconds to
 * setPriority, and close calls release followed by resume.
 */
package app.poi6;

import app.overlay.FloatingController;

public class ServiceCancelController extends CancelController {
    
    private FloatingController cancelService;

    public ServiceCancelController(FloatingController cancelService) {
        this.cancelService = cancelService;
    }

    @Override
    public void close() {
        cancelService.release();
        cancelService.resume();
    }

    @Override
    public void update(int seconds, String message) {
        cancelService.setPriority(seconds);
    }
}
