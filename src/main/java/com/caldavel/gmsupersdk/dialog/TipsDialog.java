/*
 * Wraps an Android Dialog showing a message with a close icon and an action button. The
 * constructor does the setup in order: it resolves the style and layout ids by name through
 * MResource and inflates the layout. It then sizes the window to fill its parent and wires the
 * views in initUI. Finally it registers the view with UIUtils and sets it as the dialog content.
 * Callers then use show, dismiss, setCancelable and isShow on that one shared propDialog.
 */
package com.caldavel.gmsupersdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.gmsupersdk.util.MResource;
import com.caldavel.gmsupersdk.util.adaptation.UIUtils;

public class TipsDialog {

    private Context context;
    private Activity activity;
    private View view;
    private Dialog propDialog;
    private String message;
    private View.OnClickListener onClickListener;

    public TipsDialog(Context context,String message,View.OnClickListener onClickListener) {
        this.context = context;
        // The cast throws ClassCastException unless the context is an Activity, so the dialog can
        // only be built from one.
        activity = (Activity) context;
        this.message = message;
        this.onClickListener = onClickListener;
        propDialog = new Dialog(context, MResource.getIdByName(context, "style", "gm_mydialog"));
        propDialog.setCancelable(true);
        view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_tips_dialog"), null, false);
        Window window = propDialog.getWindow();
        // Width and height are set to MATCH_PARENT before the content is attached, so the dialog
        // window fills its parent.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        initUI();
        UIUtils.getInstance().register(view);
        propDialog.setContentView(view);
    }

    /**
     * Needs view to be inflated first, which the constructor ensures. If a resolved id is missing
     * from the layout, findViewById returns null and the setText or setOnClickListener call throws
     * NullPointerException.
     */
    public void initUI() {
        ImageView close_img = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "prop_close"));
        TextView title = (TextView) view.findViewById(MResource.getIdByName(context, "id", "title"));
        TextView text2 = (TextView) view.findViewById(MResource.getIdByName(context, "id", "text2"));
        TextView buttonTxt = (TextView) view.findViewById(MResource.getIdByName(context, "id", "button"));
        text2.setText(message);

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                propDialog.dismiss();
            }
        });

        buttonTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the caller's listener runs, so the listener sees
                // it already closed. A null listener just closes the dialog.
                propDialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }


    /**
     * The isShowing guard makes repeated calls harmless instead of showing the dialog again.
     */
    public void show() {
        if (!propDialog.isShowing()) {
            propDialog.show();
        }
    }

    public void dismiss(){
        if(propDialog != null){
            propDialog.dismiss();
        }
    }

    /**
     * Overrides the true set in the constructor; false stops the back key from closing the dialog.
     */
    public void setCancelable(boolean cancelable){
        propDialog.setCancelable(cancelable);
    }

    public boolean isShow(){
        return propDialog.isShowing();
    }
}
