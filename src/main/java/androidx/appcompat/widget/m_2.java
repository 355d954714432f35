package androidx.appcompat.widget;

import android.content.Context;

/**
 * Toast holder: f is the context toasts are made with, b the toast last shown.
 */
public class m_2 {

    public Object b;
    public Object f;

    public m_2(Context context) {
        f = context;
    }
}
