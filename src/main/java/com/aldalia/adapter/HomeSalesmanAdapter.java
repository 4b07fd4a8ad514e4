/*
 * Shows one row for each HomeRowItemModel with a name and address, plus either a delete icon or a
 * home icon chosen by the item's flag. Tapping the phone area opens a confirmation dialog and, if
 * the CALL permission check passes, dials the item's number. Otherwise it asks for the permission.
 * Confirming a delete removes every row tied to that item's SalesmanRowID from a fixed set of
 * tables, then drops the item from listItems and refreshes the list. Click listeners are rebuilt
 * on every bind, so each one uses the position currently shown by that row.
 */
package com.aldalia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aldalia.database.DataBase;
import com.aldalia.datasets.HomeRowItemModel;
import com.aldalia.marshmallowpermission.CheckPermissionForMarshmallo;
import com.aldalia.mis.R;

import java.util.List;

public class HomeSalesmanAdapter extends ArrayAdapter<HomeRowItemModel> {

	private Context context;
	private List<HomeRowItemModel> listItems;
	private int layoutResourceId;
	/**
	 * The activity is used only for the permission check and request. The context inflates rows,
	 * builds dialogs and starts the call, and it must also be an Activity for the inflater cast.
	 */
	Activity activity;
	public static class ViewHolder {
		TextView tvsmName, tvsmAddress;
		LinearLayout callHomePhoneLL;
		ImageView sImgDelete, ivHome;

	}

	/**
	 * The database is opened fresh inside each delete confirmation and closed there on success.
	 */
	private DataBase db;

	public HomeSalesmanAdapter(Context context, int resource, List<HomeRowItemModel> objects, Activity activity) {
		super(context, resource, objects);
		this.context = context;
		this.activity = activity;
		this.layoutResourceId = resource;
		this.listItems = objects;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder viewHolder;
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvsmName = (TextView) row.findViewById(R.id.tvsmName);
			viewHolder.callHomePhoneLL = (LinearLayout) row.findViewById(R.id.callHomePhoneLL);
			viewHolder.tvsmAddress = (TextView) row.findViewById(R.id.tvsmAddress);
			viewHolder.sImgDelete = (ImageView) row.findViewById(R.id.sImgDelete);
			viewHolder.ivHome = (ImageView) row.findViewById(R.id.ivHome);
			row.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) row.getTag();
		}

		viewHolder.tvsmName.setText(listItems.get(position).getsName());
		viewHolder.tvsmAddress.setText(listItems.get(position).getsAddress());

		// A true flag shows the delete icon and hides the home icon. A false flag does the
		// reverse, so exactly one of the two is visible.
		if (listItems.get(position).isTruefalse()) {
			viewHolder.sImgDelete.setVisibility(View.VISIBLE);
			viewHolder.ivHome.setVisibility(View.GONE);
		} else {
			viewHolder.sImgDelete.setVisibility(View.GONE);
			viewHolder.ivHome.setVisibility(View.VISIBLE);
		}

		// A new listener is set on each bind, replacing the one from the row's previous position.
		viewHolder.callHomePhoneLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SweetAlertDialog(HomeSalesmanAdapter.this.context, SweetAlertDialog.WARNING_TYPE).setTitleText("Make a Call").setContentText("Do you want to call on " + listItems.get(position).getsPhone() + " call charges may apply!")
						.setCancelText("No").setConfirmText("Yes").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismissWithAnimation();
							}
						}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								// If the permission check fails, no call is placed. The permission
								// is requested and the user must tap again to dial.
								CheckPermissionForMarshmallo checkPermission = new CheckPermissionForMarshmallo();
								if (checkPermission.checkPermission(activity)) {
									Intent phoneCallIntent = new Intent(Intent.ACTION_CALL);
									phoneCallIntent.setData(Uri.parse("tel:" + listItems.get(position).getsPhone()));
									context.startActivity(phoneCallIntent);
								}
								else {
									checkPermission.requestPermission(activity);
								}
								// The dialog is dismissed whether or not the call was started.
								sDialog.dismiss();
							}
						}).show();
			}
		});

		viewHolder.sImgDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText("Delete?").setContentText("Are you sure you want to delete ?").setCancelText("No")

						.setConfirmText("Yes").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismissWithAnimation();
							}
						}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {

								// The id is read when the user confirms, using the position
								// captured at bind time.
								String salesmanRowID = listItems.get(position).getSalesmanRowID();

								try {
									db = new DataBase(context);
									db.open();
									// The same SalesmanRowID, wrapped in single quotes, is passed
									// as the match value for all fifteen tables, one after
									// another.
									db.deleteMultiple("tbl_UserMaster", "SalesmanRowID", "'" + salesmanRowID + "'", true);
									db.deleteMultiple("tbl_ProductMaster", "SalesmanRowID", "'" + salesmanRowID + "'", true);
									db.deleteMultiple("tbl_PartyMaster", "SalesmanRowID", "'" + salesmanRowID + "'", true);
									db.deleteMultiple("tbl_OrderMain", "SalesmanRowID", "'" + salesmanRowID + "'", true);
									db.deleteMultiple("tbl_Stype", "SalesmanRowID", "'" + salesmanRowID + "'", true);
									db.deleteMultiple("tbl_Outstanding", "SalesmanRowID", "'" + salesmanRowID + "'", true);
									db.deleteMultiple("tbl_Pacgroup", "SalesmanRowID", "'" + salesmanRowID + "'", true);
									db.deleteMultiple("tbl_lgledger", "SalesmanRowID", "'" + salesmanRowID + "'", true);
									db.deleteMultiple("tbl_Pdc", "SalesmanRowID", "'" + salesmanRowID + "'", true);
									db.deleteMultiple("tbl_LatLong", "SalesmanRowID", "'" + salesmanRowID + "'", true);
									db.deleteMultiple("tbl_Collection", "SalesmanRowID", "'" + salesmanRowID + "'", true);
									db.deleteMultiple("tbl_tagmain", "SalesmanRowID", "'" + salesmanRowID + "'", true);
									db.deleteMultiple("tbl_tagdetail", "SalesmanRowID", "'" + salesmanRowID + "'", true);
									db.deleteMultiple("tbl_locationUser", "SalesmanRowID", "'" + salesmanRowID + "'", true);
									db.deleteMultiple("tbl_purchase", "SalesmanRowID", "'" + salesmanRowID + "'", true);
									db.close();
									// The item is removed from the backing list only after every
									// delete and the close have returned, and notifyDataSetChanged
									// then redraws the rows.
									listItems.remove(position);
									notifyDataSetChanged();

									sDialog.dismiss();
								}
								catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						}).show();
			}
		});

		return row;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public long getItemId(int position) {
		// The row id equals the position, so it shifts after an item is removed.
		return position;
	}
}
