/*
 * Shows a full-screen dialog with a message and either two buttons, cancel and update now, or a
 * single OK button, depending on the isForUpdate flag passed in. init runs from the constructor:
 * it picks the buttons, makes them visible, attaches their handlers and sets the message. onCreate
 * then stretches the window to fill the screen. Update now opens the app's store page in the Play
 * Store app when that app can handle it, and otherwise through its web address.
 */
package com.taltenia.app.widgets.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.taltenia.app.R;
import com.taltenia.app.widgets.CommonProperties;
import com.taltenia.app.widgets.CustomTextView;

import java.util.List;

public class UpdateDialog extends Dialog implements DialogInterface {
    private String updateMessage;
    private boolean isForUpdate;

    public UpdateDialog(Context context, String updateMessage, boolean isForUpdate) {
        super(context, R.style.DialogBackgroundDimmed);
        this.updateMessage = updateMessage;
        // Both fields are set before init, which reads them to choose the buttons and the message
        // text.
        this.isForUpdate = isForUpdate;
        init();
    }

    /*---Overriding methods start-------------------------------------------------------------------------------------------------------------*/
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
    /*---Overriding methods end---------------------------------------------------------------------------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //region Set full screen dialog.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // MATCH_PARENT in both directions makes the dialog window cover the whole screen.
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        //endregion
    }

    /**
     * setCancelable(false) in init blocks the default back and outside-touch cancelling, but this
     * override still closes the dialog on back.
     */
    @Override
    public void onBackPressed() {
        super.dismiss();
    }

    /**
     * Holder for data and UpdateDialog initialization
     */
    private void init() {
        //region Toggle full screen, hides status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //endregion

        //region Remove title
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //endregion

        //region Set cancelable dialog
        setCancelable(false);
        //endregion

        //region Initialize root custom dialog layout view
        RelativeLayout rootLayout = (RelativeLayout) View.inflate
                (CommonProperties.getAppCompatActivity(), R.layout.dialog_update, null);
        //endregion

        //region Set text view message
        CustomTextView
                textViewMessage = rootLayout.findViewById(R.id.textViewUpdateDialogMessage);
        //endregion

        if (isForUpdate) {
            //region Initialize Buttons
            CustomTextView
                    textViewCancelButton = rootLayout.findViewById(R.id.textViewUpdateDialogCancelButton),
                    textViewUpdateNowButton = rootLayout.findViewById(R.id.textViewUpdateDialogUpdateNowButton);
            //endregion

            //region Set ButtonsVisibility
            textViewCancelButton.setVisibility(View.VISIBLE);
            textViewUpdateNowButton.setVisibility(View.VISIBLE);
            //endregion

            //region Set onClickListeners for buttons
            textViewCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            textViewUpdateNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // result records whether the store app was found. It stays false when no
                    // activity can view the market link, or when none belongs to
                    // com.android.vending.
                    boolean result = false;
                    String packageName = CommonProperties.getActivity().getPackageName();
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    PackageManager pm = CommonProperties.getActivity().getPackageManager();
                    // Lists every activity that can view the market link. The loop looks for the
                    // one whose application package is com.android.vending and targets it directly
                    // by component name.
                    List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
                    for (ResolveInfo resolveInfo : resInfos) {
                        String pn = resolveInfo.activityInfo.applicationInfo.packageName;
                        if (pn.equals("com.android.vending")) {
                            ActivityInfo activity = resolveInfo.activityInfo;
                            ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                            // These flags open the store in its own task, reset that task when
                            // needed, and clear activities above the page if it is already
                            // running.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setComponent(name);
                            CommonProperties.getActivity().startActivity(intent);
                            result = true;
                            break;
                        }
                    }
                    // Without the store app, the same details page is opened through its web
                    // address instead.
                    if (!result) {
                        final Intent intentWeb = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                        CommonProperties.getActivity().startActivity(intentWeb);
                    }
                }
            });
            //endregion
        }else {
            CustomTextView
                    textViewOkButton = rootLayout.findViewById(R.id.textViewUpdateDialogOkButton);

            // For a plain message only the OK button is made visible, and it just closes the
            // dialog.
            textViewOkButton.setVisibility(View.VISIBLE);

            textViewOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        textViewMessage.setText(updateMessage);
        setContentView(rootLayout);
    }
}
