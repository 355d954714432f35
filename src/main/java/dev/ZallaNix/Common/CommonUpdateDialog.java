/*
 * Themed dialog that announces a new version, with an info text, an update button and a close
 * button. setInfo fills the text and needs onCreate to have run; setUpdateUrl stores the target.
 * The update button tries to open that URL in another app and shows the URL in a toast if that
 * fails. It then dismisses the dialog and runs updateListener when one is set.
 */
package dev.ZallaNix.Common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

public class CommonUpdateDialog extends AppCompatDialog {
    TextView infoView;
    Button updateButton;
    ImageView closeButton;
    String updateUrl="";
    private View.OnClickListener updateListener;

        /**
         * Any exception from parsing the URL or starting the ACTION_VIEW intent, such as no app
         * handling the link, yields false. The NEW_TASK flag lets the start run from a
         * non-activity context.
         */
        private boolean openUrl(String url){
            try{
                Uri marketUri = Uri.parse(url);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getContext().startActivity(marketIntent);
                return true;
            }
            catch (Exception ex){
            }
            return false;
    }

    public CommonUpdateDialog(Context context, int theme) {
        super(context, theme);
    }
    /**
     * infoView is set in onCreate, so calling this before the dialog is shown throws
     * NullPointerException.
     */
    public void setInfo(String info){
        infoView.setText(info);
    }
    public void setUpdateUrl(String url){
        updateUrl=url;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
    /**
     * Empty body, so back presses and outside touches leave the dialog open; the two buttons are
     * the only way to close it.
     */
    @Override
    public void cancel() {
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_zallanix_common_update_dialog);
        setTitle(R.string.new_version);
        infoView=findViewById(R.id.info);
        updateButton=findViewById(R.id.update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no app opens the link, a toast shows it to the user.
                if (!openUrl(updateUrl)) {
                    Toast.makeText(getContext(), updateUrl, Toast.LENGTH_LONG).show();
                }
                dismiss();
                if (updateListener!=null) {
                    updateListener.onClick(v);
                }
            }
        });
        closeButton=findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
