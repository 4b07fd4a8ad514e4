/*
 * Shows a rate-us dialog in the given activity and sends the chosen star rating to a web service.
 * A rating of 1 or 2 reveals a call option, a remarks field and submit and cancel buttons, and a
 * remark of at least 25 characters is needed before sending. A rating of 3 or more is sent at once
 * with a fixed remark. submitRateUs checks connectivity, marks the rating as sent and starts
 * SubmitRatingAsync, which reads contact details from the local user table off the main thread and
 * hands the reply to onRatingSubmitted. The fields dialog, ratingValue and ratingSent are shared
 * by the listeners, the task and the reply handler.
 */
package com.aldalia.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.aldalia.database.DataBase;
import com.aldalia.datasets.CombineDataSetModel;
import com.aldalia.mis.R;
import com.aldalia.services.WebServices;
import com.aldalia.utility.Utils;

public class RateDialogHelper {

    Activity ctx;
    String username;

    public RateDialogHelper(Activity ctx, String username) {
        this.username = username;
        this.ctx = ctx;
    }

    /**
     * This holds the dialog shown last. The listeners and onRatingSubmitted dismiss it through
     * this field, so it must be set before any of them runs.
     */
    AlertDialog dialog;
    /**
     * This holds the whole stars from the latest rating change. The task and onRatingSubmitted
     * read this field when they run, not the value passed in, so the rating at that moment is what
     * counts.
     */
    int ratingValue;
    /**
     * Set once the open dialog's rating request has started, so it is sent and answered once.
     */
    boolean ratingSent;

    public void openDialogRateUs() {
        // Returning here stops a second dialog from stacking on an open one and resetting
        // ratingSent while a request is running.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Each newly opened dialog may send one rating.
        ratingSent = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        View dialogLayout = View.inflate(ctx, R.layout.alert_dialog_rate_us, null);
        LinearLayout layoutCall = (LinearLayout) dialogLayout.findViewById(R.id.layoutCall);
        RatingBar ratingBar = (RatingBar) dialogLayout.findViewById(R.id.ratingBar);
        EditText editTextRemarks = (EditText) dialogLayout.findViewById(R.id.editTextRemarks);
        TextView textViewPlayStore = (TextView) dialogLayout.findViewById(R.id.textViewPlayStore);
        Button buttonCancel = (Button) dialogLayout.findViewById(R.id.buttonCancel);
        Button buttonSubmit = (Button) dialogLayout.findViewById(R.id.buttonSubmit);
        final TextView txt_rate_later = (TextView) dialogLayout.findViewById(R.id.txt_rate_later);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @SuppressWarnings("deprecation")

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // The cast truncates, so a value such as 2.5 counts as 2.
                ratingValue = (int) ratingBar.getRating();
                // Ratings 1 and 2 take the feedback path. Every other value, 0 included, takes the
                // else branch.
                if (ratingValue == 1 || ratingValue == 2) {
                    txt_rate_later.setVisibility(View.GONE);
                    layoutCall.setVisibility(View.VISIBLE);
                    editTextRemarks.setVisibility(View.VISIBLE);
                    textViewPlayStore.setVisibility(View.VISIBLE);
                    buttonSubmit.setVisibility(View.VISIBLE);
                    buttonCancel.setVisibility(View.VISIBLE);
                    // The listeners are set again on each low-rating change. Each call replaces
                    // the previous listener, so a click runs one handler.
                    layoutCall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "01100000000"));
                            ctx.startActivity(intent);
                        }
                    });
                    buttonSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The trimmed length is checked, so 25 spaces fail, but the untrimmed
                            // text is what gets sent.
                            if (editTextRemarks.getText().toString().trim().length() < 25) {
                                Toast.makeText(ctx, "Remark must be at least 25 character long", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String remark = editTextRemarks.getText().toString();
                            try {
                                submitRateUs(String.valueOf(ratingValue), remark);
                                // The dialog closes here whether or not submitRateUs started a
                                // request. onRatingSubmitted dismisses it again when a reply
                                // arrives.
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    buttonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    txt_rate_later.setVisibility(View.VISIBLE);
                    layoutCall.setVisibility(View.GONE);
                    textViewPlayStore.setVisibility(View.GONE);
                    editTextRemarks.setVisibility(View.GONE);
                    buttonSubmit.setVisibility(View.GONE);
                    buttonCancel.setVisibility(View.GONE);
                    // For ratings from 3 up, the submission starts as soon as the rating changes,
                    // with no submit button involved. A cleared bar (0) sends nothing, and a drag
                    // through 3, 4 and 5 sends one request, which reads ratingValue when it runs.
                    if (ratingValue > 0 && !ratingSent) {
                        submitRateUs(String.valueOf(ratingValue), "google comment");
                    }

                }
            }
        });
        // The rate-later text closes the dialog without sending anything.
        txt_rate_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        builder.setView(dialogLayout);
        dialog = builder.create();
        // Taps outside the dialog leave it open.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    private void submitRateUs(String rating, String remarks) {
        // Without a connection nothing is marked as sent, so a later rating change can try again.
        if (!Utils.haveInternet(ctx)) {
            Toast.makeText(ctx, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // This is set before the task starts, so a rating change while the request runs does not
        // start a second one.
        ratingSent = true;
        SubmitRatingAsync asyncSubmit = new SubmitRatingAsync();
        // The task runs on the shared thread pool, not the serial default executor, so it does not
        // wait behind other AsyncTasks. The params arrive in the order rating, remarks, username.
        asyncSubmit.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rating, remarks, username);
    }

    class SubmitRatingAsync extends AsyncTask<String, Void, CombineDataSetModel> {
        @Override
        protected CombineDataSetModel doInBackground(String... params) {
            // Empty strings are sent if the user table has no row or the query throws.
            String mobilenumber = "";
            String email = "";
            String salemanid = "";
            DataBase dataBase = new DataBase(ctx);
            dataBase.open();
            try {
                Cursor c = dataBase.getAll("SELECT Mobile,Email,salemanid FROM tbl_UserMaster");
                // Only the first row of the user table is read.
                if (c.moveToFirst()) {
                    mobilenumber = c.getString(0);
                    salemanid = c.getString(2);
                    email = c.getString(1);
                }
                c.close();
                dataBase.close();
            } catch (Exception e) {
            }
            // The rating comes from ratingValue as it is now, and the remark comes from params[1].
            return WebServices.userAppRating(String.valueOf(ratingValue), params[1], salemanid, mobilenumber, email);
        }

        @Override
        protected void onPostExecute(CombineDataSetModel combineDataSetModel) {
            super.onPostExecute(combineDataSetModel);
            // onPostExecute runs on the main thread, so the dialog can be dismissed and activities
            // started here.
            onRatingSubmitted(combineDataSetModel);
        }
    }

    public void onRatingSubmitted(CombineDataSetModel response) {
        // The dialog is dismissed in every case. A null response or any status other than "1" ends
        // with nothing more shown.
        dialog.dismiss();
        if (response != null && response.getStatus().equalsIgnoreCase("1")) {
            if (ratingValue == 1 || ratingValue == 2) {
                openMessageDialog();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market URI opens the store listing. startActivity throws
                // ActivityNotFoundException if no installed app handles it.
                intent.setData(Uri.parse("market://details?id=com.aldalia.mis&hl=en"));
                ctx.startActivity(intent);
            }
        }
    }

    private void openMessageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Rate Us Feedback");
        builder.setMessage("Your feedback has been successfully submitted. Our support team will contact you within 3 working days.");
        // The handler is empty because an AlertDialog button press already closes the dialog.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.show();
    }

}
