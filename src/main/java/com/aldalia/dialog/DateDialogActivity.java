/*
 * Shows the date dialog layout as an activity with no title bar that stays open on outside
 * touches. It wires its from-date and to-date buttons to this activity's click handler and also
 * acts as the date picker's date-set listener.
 */
package com.aldalia.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.aldalia.mis.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

public class DateDialogActivity extends Activity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
	private Button btnFromDate, btnTodate;
	 int dateflag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must run before setContentView, because Android refuses window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 

		// A touch outside the dialog-styled window does not finish the activity.
		this.setFinishOnTouchOutside(false);

		this.setContentView(R.layout.datedialog);
		btnFromDate = (Button) findViewById(R.id.btnFromDate);
		btnFromDate.setOnClickListener(this);
		btnTodate = (Button) findViewById(R.id.btnTodate);
		btnTodate.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
	}
}
