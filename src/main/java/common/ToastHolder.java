package common;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast holder: context is what toasts are made with, lastToast the toast last shown.
 */
public class ToastHolder {

    public Toast lastToast;
    public Context context;

    public ToastHolder(Context context) {
        this.context = context;
    }
}
