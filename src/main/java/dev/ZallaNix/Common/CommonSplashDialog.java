/*
 * Themed splash dialog that exposes a frame for the caller's content, plus views for an app name
 * and icon.
 */
package dev.ZallaNix.Common;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatDialog;

public class CommonSplashDialog extends AppCompatDialog {
    TextView appName;
    ImageView iconView;
    private FrameLayout container;

    public CommonSplashDialog(Context context, int theme) {
        super(context,theme);
    }
    /**
     * The views are looked up in onCreate and cleared in dismiss, so this works only between show
     * and dismiss. Outside that window it throws NullPointerException.
     */
    public void setAppInfo(String name,@DrawableRes int icon){
        appName.setText(name);
        iconView.setImageResource(icon);
    }

    @Override
    public void dismiss() {
        container=null;
        appName=null;
        iconView=null;
        super.dismiss();
    }

    /**
     * Empty body, so back presses and outside touches cannot close the dialog; only dismiss does.
     */
    @Override
    public void cancel() {

    }

    /**
     * Returns null before onCreate runs and after dismiss.
     */
    public FrameLayout getContainer() {
        return container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_zallanix_common_splash_dialog);
        container = findViewById(R.id.container);
        appName=findViewById(R.id.app);
        iconView=findViewById(R.id.icon);

    }
}
