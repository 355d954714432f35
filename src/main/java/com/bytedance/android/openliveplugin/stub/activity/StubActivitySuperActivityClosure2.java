/*
 * Runnable that asks the outer live room service to report a window focus change for the activity
 * hosted by a proxy activity. It returns silently when the service or the hosted activity is
 * absent, and hands any Throwable to hk.jg.
 */
package com.bytedance.android.openliveplugin.stub.activity;

import com.byazt.nt.hk;
import com.bytedance.android.live.base.api.IOuterLiveRoomService;
import com.bytedance.android.live.base.api.JavaCallsUtils;
import com.bytedance.android.openliveplugin.LivePluginHelper;
import com.bytedance.pangle.activity.GenerateProxyActivity;

class StubActivitySuperActivityClosure2 implements Runnable
{
    /**
     * run casts this to GenerateProxyActivity to read mTargetActivity.
     */
    final StubActivity.SuperActivity superActivity;
    
    StubActivitySuperActivityClosure2(StubActivity.SuperActivity superActivity) {
        this.superActivity = superActivity;
    }
    
    @Override
    public void run() {
        IOuterLiveRoomService liveRoomService = LivePluginHelper.getLiveRoomService();
        if (liveRoomService == null) {
            return;
        }
        // The hosted activity's class name is part of the report, so nothing is sent without it.
        if (((GenerateProxyActivity)this.superActivity).mTargetActivity == null) {
            return;
        }
        try {
            // Reports the focus change with the window token and the hosted activity's class name
            liveRoomService.callExpandMethod("report_window_focus_change", new Object[] { JavaCallsUtils.getField(this.superActivity, "mToken"), ((GenerateProxyActivity)this.superActivity).mTargetActivity.getClass().getCanonicalName() });
        }
        catch (Throwable e) {
            // Catching Throwable keeps a failed report, including a failed reflective read of
            // mToken, from escaping run.
            hk.jg(e);
        }
    }
}
