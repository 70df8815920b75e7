/*
 * Shows toasts and three kinds of alert dialog over an Activity, keeping at most one dialog in the
 * dialog field. Each show method first calls clearDialog to drop the previous dialog, then builds,
 * shows and colors the new one. Button clicks go to static handlers that dismiss the dialog and
 * then may open system settings, open an update link or store page, or finish the activity. Every
 * public method catches and prints any exception, so callers never see a failure.
 */
package com.garlatro.cricketLiveLine.livescoreline.livetips.af;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.garlatro.cricketLiveLine.livescoreline.livetips.R;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.StoreLauncher;

public class DialogHelper {

    /**
     * The last dialog this helper built; clearDialog dismisses it and nulls it before a new one
     * replaces it, so one helper instance shows one dialog at a time.
     */
    private AlertDialog dialog;

    /**
     * Handler for the OK button. The which argument is ignored and a null interface is skipped.
     */
    private static void dismissOnClick(DialogInterface dialogInterface, int which) {

        if (dialogInterface != null) {
            try {
                dialogInterface.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Short-length toast; an exception from a bad context is printed and swallowed.
     */
    public void showToast(Context context, String message) {

        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelable info dialog whose one OK button only dismisses it; back or a tap outside also
     * closes it.
     */
    public void showMessageDialog(Activity activity, String title, String message) {

        try {
            clearDialog();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton(R.string.btn_ok,
                    (dialogInterface, which) -> dismissOnClick(dialogInterface, which));
            dialog = alertDialog.create();
            dialog.show();
            // Button colors are set after show because the buttons are only created when the
            // dialog is displayed.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(activity.getResources().getColor(R.color.bg_theme_system));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(activity.getResources().getColor(R.color.txt_light_gray));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Not cancelable, so the user must pick a button: Settings opens the system settings screen,
     * and Cancel dismisses and, when finishOnCancel is true, also finishes the activity.
     */
    public void showSettingsDialog(Activity activity, String title, String message, boolean finishOnCancel) {

        try {

            clearDialog();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(R.string.btn_settings, (dialogInterface, which) -> openSettings(activity, dialogInterface,
                    which));
            alertDialog.setNegativeButton(R.string.btn_cancel, (dialogInterface, which) -> finishIfCancelled(finishOnCancel,
                    activity, dialogInterface, which));
            dialog = alertDialog.create();
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(activity.getResources().getColor(R.color.bg_theme_system));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(activity.getResources().getColor(R.color.txt_light_gray));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void openSettings(Activity activity, DialogInterface dialogInterface, int which) {

        try {

            if (dialogInterface != null) {
                dialogInterface.dismiss();
            }

            Intent myIntent = new Intent(Settings.ACTION_SETTINGS);
            // Started for a result with request code 212, so the activity's onActivityResult
            // receives that code when the user comes back.
            activity.startActivityForResult(myIntent, 212);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses first, so the dialog is gone even when the activity stays open.
     */
    private static void finishIfCancelled(boolean finishOnCancel, Activity activity, DialogInterface dialogInterface,
                                          int which) {

        try {

            if (dialogInterface != null) {
                dialogInterface.dismiss();
            }

            if (finishOnCancel) {
                activity.finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dismisses a visible dialog, cancels it and clears the reference; does nothing when no dialog
     * is held.
     */
    private void clearDialog() {

        try {

            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog.cancel();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Update prompt using resource title and message. With UPDATE_TYPE 2 both buttons finish the
     * activity, so the user cannot stay in it; any other value lets Cancel return to the activity.
     */
    public void showUpdateDialog(Activity activity, int UPDATE_TYPE, String updateUrl) {

        try {

            clearDialog();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setTitle(R.string.app_update_title);
            alertDialog.setMessage(R.string.app_update_msg);
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(R.string.btn_update, (dialogInterface, which) -> openUpdateLink(updateUrl, activity,
                    UPDATE_TYPE, dialogInterface,
                    which));
            alertDialog.setNegativeButton(R.string.btn_cancel, (dialogInterface, which) -> finishIfForced(UPDATE_TYPE,
                    activity,
                    dialogInterface, which));
            dialog = alertDialog.create();
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(activity.getResources().getColor(R.color.bg_theme_system));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(activity.getResources().getColor(R.color.txt_light_gray));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void openUpdateLink(String updateUrl, Activity activity,
                                       int UPDATE_TYPE, DialogInterface dialog, int which) {

        try {

            if (dialog != null) {
                dialog.dismiss();
            }

            // A non-empty URL is opened with ACTION_VIEW under request code 108, and a null or
            // empty one falls back to StoreLauncher. A failure to start the view is caught here,
            // so the finish step below still runs.
            if (updateUrl != null && updateUrl.length() > 0) {
                try {
                    activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(updateUrl))
                            , 108);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                StoreLauncher.launch(activity);
            }

            // Finishes only after the link or store was started, and only when UPDATE_TYPE is 2.
            if (UPDATE_TYPE == 2) {
                activity.finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void finishIfForced(int UPDATE, Activity activity, DialogInterface dialogInterface,
                                       int which) {

        try {

            if (dialogInterface != null) {
                dialogInterface.dismiss();
            }

            // Same rule as the update button: only type 2 closes the activity on Cancel.
            if (UPDATE == 2) {
                activity.finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
