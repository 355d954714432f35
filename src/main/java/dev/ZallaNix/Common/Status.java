/*
 * Serializable holder for policy consent, per-permission denial flags, and splash, banner and
 * other ad settings and timeouts, with no logic of its own. Unset fields stay false, zero or null,
 * including the lastSplashTime array.
 */
package dev.ZallaNix.Common;

import java.io.Serializable;

public class Status implements Serializable{
        public boolean policyAgreed;
        public long splashCountMax;
        public long splashErrorTimeout;
        public long bannerErrorTimeout;
        public long lastSplashTime[];
        public int lastSplash;

        public boolean userDeniedPermissionStorage;
        public boolean userDeniedPermissionLocation;
        public boolean userDeniedPermissionPhone;
        public boolean userDeniedPermissionAll;
        public int splash;
        public long splashWaitTimeSecond;
        public int autoSplash;
        public int banner;
        public int expressNative;
        public int insertAd;
        public boolean personalAd;
        public int adSwitchPolicy;
}
