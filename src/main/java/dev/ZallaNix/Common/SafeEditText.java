/*
 * Edit text that blocks clipboard use. Long presses are consumed, and every context-menu text
 * action, such as cut, copy or paste, is swallowed and answered with a short toast.
 */
package dev.ZallaNix.Common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

public class SafeEditText extends androidx.appcompat.widget.AppCompatEditText {
    Toast clipToast;
    public SafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }
    private void setupView(Context context){
        setLongClickable(false);
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        clipToast= Toast.makeText(context, R.string.no_clip, Toast.LENGTH_SHORT);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Cancelling first restarts the single toast, so repeated taps don't queue up messages.
        clipToast.cancel();
        clipToast.show();
        return true;
    }
}
