package common;

/**
 * Controls the running chime service.
 */
public interface AlarmController {

    /**
     * Ends the service; called when the chime stops.
     */
    void stop();
}
