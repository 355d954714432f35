package update;

import android.app.Activity;
import android.view.View;

import dev.ZallaNix.Common.CommonUpdateDialog;

/**
 * Shows an activity's update row once a check has found a newer version; its button opens the
 * update dialog with the release text and this device's address.
 */
public class UpdateChecker {

    public final UpdateManager manager;

    public UpdateChecker(UpdateManager manager) {
        this.manager = manager;
    }

    public void showUpdate(final Activity activity, int layoutId, int buttonId) {
        if (!manager.updateAvailable) {
            return;
        }
        activity.findViewById(layoutId).setVisibility(View.VISIBLE);
        activity.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUpdateDialog dialog = new CommonUpdateDialog(activity, 0);
                dialog.show();
                dialog.setInfo(manager.result.getInfo());
                dialog.setUpdateUrl(manager.result.url);
            }
        });
    }
}
