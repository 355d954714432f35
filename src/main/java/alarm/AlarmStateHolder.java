package alarm;

import android.app.Service;

import common.AlarmController;

/**
 * The AlarmController of a service: stopping it ends the service, whose media player is released.
 */
public class AlarmStateHolder implements AlarmController {

    public final Service service;

    public AlarmStateHolder(Service service) {
        this.service = service;
    }

    @Override
    public void stop() {
        service.stopSelf();
    }
}
