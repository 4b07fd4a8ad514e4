/*
 * Shows an e-business order summary screen: a spinner of period captions loaded from the local
 * table `tbl_OrderStatusCaptionCode`, a two-slice pie chart, summary fields and two recycler lists
 * for eOrder and eRetail. Choosing a caption stores its code and starts a `GetOrderEorderList`
 * task. Index 0 instead reveals two date buttons, and once both dates are set the task runs with
 * "CUSTOM". The task parses the response into its own lists and the two counts, and
 * `onPostExecute` swaps them into the activity fields, fills the views and draws the chart. The
 * caption code and server dates are shared state that the detail screens receive, whether reached
 * by a chart slice or a header text.
 */
package com.aldalia.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.aldalia.adapter.OrderStatusAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.AppDataModel;
import com.aldalia.datasets.CombineDataSetModel;
import com.aldalia.datasets.OrderListModel;
import com.aldalia.services.WebServices;
import com.aldalia.utility.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own listener for seek bars, chart selection, spinner selection, clicks and
 * date picks, so each callback tells its sources apart by comparing the view reference or index.
 */
public class EBusinessOrderStatus extends DemoBase implements
        SeekBar.OnSeekBarChangeListener,
        OnChartValueSelectedListener, AdapterView.OnItemSelectedListener,
        View.OnClickListener,
        DatePickerDialog.OnDateSetListener {

    /**
     * Chart whose two slices are the eOrder and eRetail counts. It is looked up in `onCreate`
     * after the spinner selection is set, but spinner selection callbacks arrive after layout, so
     * it is assigned by the time `onItemSelected` uses it.
     */
    private PieChart mChart;
    private SeekBar mSeekBarX, mSeekBarY;
    private TextView tvX, tvY;
    ImageView iv_back_pl;
    Spinner sp_time;

    /**
     * Summary fields per group: `txt1` gets the order count, `txt2` the formatted order value,
     * `txt3` the formatted bill value. `txt4` is only ever cleared in this class.
     */
    TextView tv_eOrder_txt1, tv_eOrder_txt2, tv_eOrder_txt3, tv_eOrder_txt4, tv_eRetail_txt1, tv_eRetail_txt2, tv_eRetail_txt3, tv_eRetail_txt4;
    String mSalesmanRowID = "";
    String mCompanyId = "";
    /**
     * Range bounds in "year-month-day" form without zero padding, empty when no custom range is
     * active. Both are sent to the web service and passed to the detail screens.
     */
    String mFromServerDate = "";
    String mToServerDate = "";
    /**
     * Parallel lists: `caption.get(k)` is shown in the spinner and `caption_code.get(k)` is its
     * code, both filled in table row order by `getAllCaptionItems`.
     */
    ArrayList<String> caption = new ArrayList<>();
    ArrayList<String> caption_code = new ArrayList<>();
    ArrayList<OrderListModel> eOrderListModels = new ArrayList<>();
    ArrayList<OrderListModel> eRetailListModels = new ArrayList<>();
    ArrayList<AppDataModel> appDataModels = new ArrayList<>();
    RecyclerView rv_eOrderList, rv_eRetailList;
    OrderStatusAdapter orderStatusAdapter;
    Button btn_from_date, btn_to_date;
    /**
     * Set by `onClick` before a picker opens, so `onDateSet` knows which bound the picked date
     * belongs to. `onDateSet` only tests `mfromDate`, so any pick while it is false goes to the
     * "to" bound.
     */
    boolean mfromDate;
    boolean mToDate;
    /**
     * Code of the currently selected caption, looked up by caption text. It is "" if no row
     * matches.
     */
    String mCaptionCode;
    SweetAlertDialog mSweetAlertDialog;
    boolean mInitializeSpinner = false;
    View view_v1, view_v2;
    TextView tv_eOrder, tv_eRetail;
    LinearLayout ll_header1, ll_header2, ll_header3;
    RelativeLayout rl_icon1, rl_icon2;
    TextView tv_h1, tv_h2;
    /**
     * Slice colours in entry order: the first colour goes to the eOrder slice, the second to the
     * eRetail slice.
     */
    public static final int[] CUSTOMCOLOR1 = {Color.rgb(240, 173, 78)};
    public static final int[] CUSTOMCOLOR2 = {Color.rgb(100, 178, 214)};
    private DataBase db;

    /**
     * Slice values taken from the `total_order` fields of the response. They are reset to 0 at the
     * start of each successful parse, and `mTotalNumber` is their sum, computed after the fetch.
     */
    private float mEOrderNumbers = 0, mERetailNumbers = 0, mTotalNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database helper must exist before `getAllCaptionItems` runs a few lines below, since
        // that method opens it.
        db = new DataBase(EBusinessOrderStatus.this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_piechart);
        initializeAll();
        // Fills the caption lists before the adapter is built over `caption`, so the spinner shows
        // the table's rows in order.
        getAllCaptionItems();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(EBusinessOrderStatus.this, android.R.layout.simple_spinner_dropdown_item, caption);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_time.setAdapter(dataAdapter);
        // Preselects index 5. The resulting `onItemSelected` call fetches that preset period as
        // soon as the screen is laid out. Index 0 is the custom range.
        sp_time.setSelection(5);

        mSalesmanRowID = SplashScreenActivity.getPreferences("SalesmanRowID", "");
        tvX = findViewById(R.id.tvXMax);
        tvY = findViewById(R.id.tvYMax);
        mSeekBarX = findViewById(R.id.seekBar1);
        mSeekBarY = findViewById(R.id.seekBar2);
        mChart = findViewById(R.id.chart1);
        // With percent values on, each slice value is shown as its share of the total. For
        // example, counts 30 and 10 display as 75 and 25 percent with the `PercentFormatter` set
        // in `setData`.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, -6);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setCenterTextTypeface(mTfLight);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // The hole radius is slightly smaller than the transparent circle radius, which leaves a
        // translucent white ring between hole and slices.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // disable rotation of the chart by touch
        mChart.setRotationEnabled(false);
        // Tapping a slice highlights it and calls `onValueSelected`, which opens the matching
        // detail screen.
        mChart.setHighlightPerTapEnabled(true);

        // add a selection listener
        mChart.setOnChartValueSelectedListener(this);

        // Animates the slices along Y over 1400 ms. It is set here, before any data exists, so it
        // does not replay when `setData` later sets new data.
        mChart.animateY(1400);

        mSeekBarX.setOnSeekBarChangeListener(this);
        mSeekBarY.setOnSeekBarChangeListener(this);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(4f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);


        // entry label styling
        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTypeface(mTfRegular);
        mChart.setEntryLabelTextSize(12f);

        iv_back_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Looks up the views and attaches listeners. It must run after `setContentView` and before the
     * spinner gets its adapter and selection in `onCreate`.
     */
    public void initializeAll() {
        iv_back_pl = findViewById(R.id.iv_back_pl);
        sp_time = findViewById(R.id.sp_time);
        sp_time.setOnItemSelectedListener(this);
        // Posted so it runs after the spinner is measured. It shifts the dropdown down by the
        // spinner's own height so the list opens below it rather than over it.
        sp_time.post(new Runnable() { //needed min API 16
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    sp_time.setDropDownVerticalOffset(sp_time.getDropDownVerticalOffset() + sp_time.getHeight());
                }
            }
        });

        tv_eOrder_txt1 = findViewById(R.id.tv_eOrder_txt1);
        tv_eOrder_txt2 = findViewById(R.id.tv_eOrder_txt2);
        tv_eOrder_txt3 = findViewById(R.id.tv_eOrder_txt3);
        tv_eOrder_txt4 = findViewById(R.id.tv_eOrder_txt4);
        tv_eRetail_txt1 = findViewById(R.id.tv_eRetail_txt1);
        tv_eRetail_txt2 = findViewById(R.id.tv_eRetail_txt2);
        tv_eRetail_txt3 = findViewById(R.id.tv_eRetail_txt3);
        tv_eRetail_txt4 = findViewById(R.id.tv_eRetail_txt4);

        view_v1 = findViewById(R.id.view_v1);
        view_v2 = findViewById(R.id.view_v2);

        rv_eOrderList = findViewById(R.id.rv_eOrderList);
        btn_from_date = findViewById(R.id.btn_from_date);
        btn_from_date.setOnClickListener(this);
        btn_to_date = findViewById(R.id.btn_to_date);
        btn_to_date.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        rv_eOrderList.setLayoutManager(linearLayoutManager1);
        // Each list gets its own divider decoration built from its own layout manager's
        // orientation (vertical by default).
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                rv_eOrderList.getContext(),
                linearLayoutManager1.getOrientation());
        rv_eOrderList.addItemDecoration(dividerItemDecoration);

        rv_eRetailList = findViewById(R.id.rv_eRetailList);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        rv_eRetailList.setLayoutManager(linearLayoutManager2);
        DividerItemDecoration dividerItemDecoration1 = new DividerItemDecoration(
                rv_eRetailList.getContext(),
                linearLayoutManager2.getOrientation());
        rv_eRetailList.addItemDecoration(dividerItemDecoration1);

        tv_eOrder = findViewById(R.id.tv_eOrder);
        tv_eRetail = findViewById(R.id.tv_eRetail);

        // The two header texts open the same detail screens as the chart slices, with the same
        // filter code, company id and date range extras.
        tv_eOrder.setOnClickListener(this);
        tv_eRetail.setOnClickListener(this);

        ll_header1 = findViewById(R.id.ll_header1);
        ll_header2 = findViewById(R.id.ll_header2);
        ll_header3 = findViewById(R.id.ll_header3);

        rl_icon1 = findViewById(R.id.rl_icon1);
        rl_icon2 = findViewById(R.id.rl_icon2);

        tv_h1 = findViewById(R.id.tv_h1);
        tv_h2 = findViewById(R.id.tv_h2);


    }


    /**
     * Dispatches by view identity. Both date buttons open a picker preset to today and record
     * which bound is being chosen. The header texts start the detail activities.
     */
    @Override
    public void onClick(View v) {
        if (v == btn_from_date) {
            Calendar now = Calendar.getInstance();
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    EBusinessOrderStatus.this,
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)
            );
            dpd.show(getSupportFragmentManager(), "Datepickerdialog");
            // The flags are set after `show()`, but the dialog's date callback only arrives on a
            // later user action, so `onDateSet` sees them.
            mfromDate = true;
            mToDate = false;

        } else if (v == btn_to_date) {
            Calendar now = Calendar.getInstance();
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    EBusinessOrderStatus.this,
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)
            );
            dpd.show(getSupportFragmentManager(), "Datepickerdialog");
            mfromDate = false;
            mToDate = true;
        } else if (v == tv_eOrder) {
            // Passes the selected caption code and the current range. For a preset the range
            // strings are "", since `onItemSelected` clears them.
            Intent intent = new Intent(EBusinessOrderStatus.this, EOrderStatusDetails.class);
            intent.putExtra("filter_code", mCaptionCode);
            intent.putExtra("company_id", SplashScreenActivity.getPreferences("COMP_ID", ""));
            intent.putExtra("from_date", mFromServerDate);
            intent.putExtra("to_date", mToServerDate);
            startActivity(intent);
        } else if (v == tv_eRetail) {
            Intent intent = new Intent(EBusinessOrderStatus.this, ERetailStatusDetails.class);
            intent.putExtra("filter_code", mCaptionCode);
            intent.putExtra("company_id", SplashScreenActivity.getPreferences("COMP_ID", ""));
            intent.putExtra("from_date", mFromServerDate);
            intent.putExtra("to_date", mToServerDate);
            startActivity(intent);
        }
    }


    /**
     * Stores one bound for the server and shows it zero-padded on its button. A fetch with
     * "CUSTOM" starts only once the other bound is also non-empty, so the first pick of a pair
     * just updates the button.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        if (mfromDate) {
            try {
                SimpleDateFormat formatterOut = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                // The picker's month is zero-based, hence the +1. Day 5 of month index 2 gives the
                // text "5-3-yyyy" here and "yyyy-3-5" for the server, unpadded.
                String fromdate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                mFromServerDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                // Parsing "5-3-yyyy" with `dd-MM-yyyy` and formatting it back yields the padded
                // "05-03-yyyy" for the button. A parse failure is caught below and leaves the
                // button unchanged.
                Date fromformatdate = formatter.parse(fromdate);
                String fromDate = formatterOut.format(fromformatdate);
                btn_from_date.setText(fromDate);
                // Fetches only when the other bound has been picked since the last reset. Both
                // bounds are reset to "" whenever a spinner item is selected.
                if (!mToServerDate.equals("")) {
                    if (Utils.haveInternet(this)) {
                        new GetOrderEorderList().execute("CUSTOM");
                    } else {
                        new SweetAlertDialog(EBusinessOrderStatus.this, SweetAlertDialog.NORMAL_TYPE)
                                .setTitleText("Internet is not available.")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                SimpleDateFormat formatterOut = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                String todate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                Date toformatdate = formatter.parse(todate);
                String toDate = formatterOut.format(toformatdate);
                btn_to_date.setText(toDate);
                // Unlike the from branch, the server string is stored after the button text, so a
                // parse failure leaves `mToServerDate` at its previous value.
                mToServerDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                // Mirrors the from-date branch: with both bounds present it refetches, and without
                // a connection it shows the same dismissible alert.
                if (!mFromServerDate.equals("")) {
                    if (Utils.haveInternet(this)) {
                        new GetOrderEorderList().execute("CUSTOM");
                    } else {
                        new SweetAlertDialog(EBusinessOrderStatus.this, SweetAlertDialog.NORMAL_TYPE)
                                .setTitleText("Internet is not available.")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reloads both caption lists from the local table in row order, clearing them first so
     * repeated calls do not duplicate entries. It opens and closes the database itself. The list
     * it returns stays empty, so callers read `caption` and `caption_code` instead.
     */
    public List<String> getAllCaptionItems() {
        List<String> list = new ArrayList<>();
        db.open();
        caption.clear();
        caption_code.clear();
        Cursor cursor = db.getAll("Select caption,code from tbl_OrderStatusCaptionCode");
        // On an empty table the cursor has no first row, both lists stay empty and the spinner
        // shows no items.
        if (cursor.moveToFirst()) {
            do {
                String caption_name = cursor.getString(0);
                String caption_code1 = cursor.getString(1);
                caption.add(caption_name);
                caption_code.add(caption_code1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }


    /**
     * Builds a two-entry dataset from the current counts and replaces the chart's data. The
     * parameters are not read. Entry index 0 is eOrder and 1 is eRetail, which `onValueSelected`
     * relies on.
     */
    private void setData(int count, float range) {

        ArrayList<PieEntry> entries = new ArrayList<>();

        // NOTE: The order of the entries when being added to the entries array determines their position around the center of
        // the chart.
        entries.add(new PieEntry(mEOrderNumbers, ("EOrder"), getResources().getDrawable(R.drawable.star)));
        // The eRetail entry must stay second: its index 1 selects the retail detail screen, and
        // the second colour in the list below.
        entries.add(new PieEntry(mERetailNumbers, ("ERetail"), getResources().getDrawable(R.drawable.star)));

        PieDataSet dataSet = new PieDataSet(entries, " ");
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(0f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // Three colours are added for two entries, so the holo blue one is left for a third slice,
        // and the two custom colours map to eOrder and eRetail.
        ArrayList<Integer> colors = new ArrayList<>();

        for (int c : CUSTOMCOLOR1)
            colors.add(c);

        for (int c : CUSTOMCOLOR2)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Because the chart uses percent values, the formatter receives each slice's share, such
        // as 75 for 30 out of 40, and appends the percent sign.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(mTfLight);
        mChart.setData(data);

        mChart.setDrawEntryLabels(false);

        // undo all highlights
        mChart.highlightValues(null);

        // Forces a redraw so the new data appears immediately, without waiting for another layout
        // pass.
        mChart.invalidate();
    }

    /**
     * Builds styled two-line text. The first 14 characters are scaled 1.7, characters from 14 up
     * to length minus 15 are gray, normal style and scaled 0.8, and the last 14 are italic in holo
     * blue. The offsets are fixed, so the spans only line up with this exact text.
     */
    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString("MPAndroidChart\ndeveloped by Philipp Jahoda");
        s.setSpan(new RelativeSizeSpan(1.7f), 0, 14, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 14, s.length() - 15, 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 14, s.length() - 15, 0);
        s.setSpan(new RelativeSizeSpan(.8f), 14, s.length() - 15, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - 14, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), s.length() - 14, s.length(), 0);
        return s;
    }

    /**
     * Opens the detail screen for the tapped slice, carrying the same extras as the header texts.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

        // A null entry carries no slice index, so nothing is logged or opened.
        if (e == null)
            return;
        Log.i("VAL SELECTED",
                "Value: " + e.getY() + ", index: " + h.getX()
                        + ", DataSet index: " + h.getDataSetIndex());

        // A slice is matched by its entry index (0 EOrder, 1 ERetail), so equal counts still
        // reach both screens.
        if (h.getX() == 0) {
            Intent intent = new Intent(EBusinessOrderStatus.this, EOrderStatusDetails.class);
            intent.putExtra("filter_code", mCaptionCode);
            intent.putExtra("company_id", SplashScreenActivity.getPreferences("COMP_ID", ""));
            intent.putExtra("from_date", mFromServerDate);
            intent.putExtra("to_date", mToServerDate);
            startActivity(intent);
        } else if (h.getX() == 1) {
            Intent intent = new Intent(EBusinessOrderStatus.this, ERetailStatusDetails.class);
            intent.putExtra("filter_code", mCaptionCode);
            intent.putExtra("company_id", SplashScreenActivity.getPreferences("COMP_ID", ""));
            intent.putExtra("from_date", mFromServerDate);
            intent.putExtra("to_date", mToServerDate);
            startActivity(intent);
        }
    }

    /**
     * Deselecting a slice only logs. It opens nothing and changes no state.
     */
    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }

    /**
     * The seek bars get this listener in `onCreate`, but all three callbacks are empty, so moving
     * them changes nothing.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Runs for the initial `setSelection(5)` and each later pick. Without a connection it only
     * shows an alert and leaves the caption code and views as they were.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        if (Utils.haveInternet(EBusinessOrderStatus.this)) {
            String sp_caption = (String) adapterView.getSelectedItem();
            // Looked up by caption text, so if two rows share a caption the code of the last
            // matching row wins (see `getCaptionCode`).
            mCaptionCode = getCaptionCode(sp_caption);
            // Index 0 is the custom-range entry. It resets both bounds and hides the chart and
            // headers until two dates are picked, so stale data from the previous period is not
            // shown.
            if (i == 0) {
                btn_from_date.setVisibility(View.VISIBLE);
                btn_to_date.setVisibility(View.VISIBLE);
                btn_from_date.setText("From date");
                btn_to_date.setText("To date");
                mFromServerDate = "";
                mToServerDate = "";
                view_v1.setVisibility(View.VISIBLE);
                view_v2.setVisibility(View.VISIBLE);
                mChart.setVisibility(View.INVISIBLE);
                ll_header1.setVisibility(View.GONE);
                ll_header2.setVisibility(View.GONE);
                ll_header3.setVisibility(View.GONE);
                rl_icon1.setVisibility(View.GONE);
                rl_icon2.setVisibility(View.GONE);
                tv_h1.setVisibility(View.GONE);
                tv_h2.setVisibility(View.GONE);
                // Clears the summary texts and binds both lists to empty adapters, so the screen
                // is blank until the custom range is fetched.
                clearAppNameData();
                clearEOrderERetailData();

            } else {
                btn_from_date.setVisibility(View.GONE);
                btn_to_date.setVisibility(View.GONE);
                // A preset sends no range, so dates picked for an earlier custom range are dropped.
                mFromServerDate = "";
                mToServerDate = "";
                view_v1.setVisibility(View.VISIBLE);
                view_v2.setVisibility(View.VISIBLE);
                // Fetches by caption code with the range strings just cleared, so the service
                // receives "" for both dates for a preset.
                new GetOrderEorderList().execute(mCaptionCode);
            }
        } else {
            // The same dismissible alert appears here and in `onDateSet`. Confirming only closes
            // it and does not retry.
            new SweetAlertDialog(EBusinessOrderStatus.this, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText("Internet is not available.")
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Returns the code for a caption, escaping single quotes by doubling them, so a caption like
     * "Men's" becomes "Men''s" in the query. It returns "" when no row matches or any exception
     * occurs, and the last row's code when several match.
     */
    public String getCaptionCode(String caption) {
        String code = "";
        try {
            db.open();
            // escape quotes so captions containing an apostrophe keep the query valid
            Cursor cursor = db.getAll("Select code from tbl_OrderStatusCaptionCode where caption='" + String.valueOf(caption).replace("'", "''") + "'");
            if (cursor.moveToFirst()) {
                do {
                    code = cursor.getString(0);
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If an exception occurs after `db.open()`, the close calls above are skipped and `code`
        // holds whatever was read before the failure.
        return code;
    }

    /**
     * Blanks all eight summary fields. `onPostExecute` calls this before loading new rows, so a
     * group absent from a response shows empty text rather than old values.
     */
    public void clearAppNameData() {
        tv_eOrder_txt1.setText("");
        tv_eOrder_txt2.setText("");
        tv_eOrder_txt3.setText("");
        tv_eOrder_txt4.setText("");
        tv_eRetail_txt1.setText("");
        tv_eRetail_txt2.setText("");
        tv_eRetail_txt3.setText("");
        tv_eRetail_txt4.setText("");
    }

    /**
     * Empties both lists and rebinds each `RecyclerView` to a new adapter. The shared
     * `orderStatusAdapter` field ends up holding the retail adapter.
     */
    public void clearEOrderERetailData() {
        eOrderListModels.clear();
        orderStatusAdapter = new OrderStatusAdapter(this, R.layout.row_item, eOrderListModels);
        rv_eOrderList.setAdapter(orderStatusAdapter);

        eRetailListModels.clear();
        orderStatusAdapter = new OrderStatusAdapter(this, R.layout.row_item, eRetailListModels);
        rv_eRetailList.setAdapter(orderStatusAdapter);
    }

    // fills the eOrder / eRetail summary fields (order count, order value, bill value)
    public void loadAppNameData(ArrayList<AppDataModel> appDataModels1) {
        // Only rows whose `DocType` is exactly "eOrder" or "eRetail" (case-sensitive) are shown.
        // If a type appears twice, the later row overwrites the earlier one's fields.
        for (int j = 0; j < appDataModels1.size(); j++) {
            AppDataModel dataModel = appDataModels1.get(j);
            if (dataModel.getDocType().equals("eOrder")) {
                // The count is shown as received, while both amounts go through
                // `Utils.getFormattedValue` before display.
                tv_eOrder_txt1.setText(dataModel.getTotalOrder());
                String orderVal = Utils.getFormattedValue(dataModel.getOrderValue());
                tv_eOrder_txt2.setText(orderVal);
                String billVal = Utils.getFormattedValue(dataModel.getBillValue());
                tv_eOrder_txt3.setText(billVal);
            } else if (dataModel.getDocType().equals("eRetail")) {
                tv_eRetail_txt1.setText(dataModel.getTotalOrder());
                String orderVal = Utils.getFormattedValue(dataModel.getOrderValue());
                tv_eRetail_txt2.setText(orderVal);
                String billVal = Utils.getFormattedValue(dataModel.getBillValue());
                tv_eRetail_txt3.setText(billVal);
            }

        }
    }

    /**
     * Binds the current eOrder list to a new adapter. It must follow the assignment of
     * `eOrderListModels` in `onPostExecute`, or the old list stays bound.
     */
    public void setYearlyEOrderData() {
        try {
            orderStatusAdapter = new OrderStatusAdapter(this, R.layout.row_item, eOrderListModels);
            rv_eOrderList.setAdapter(orderStatusAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as `setYearlyEOrderData` but for the retail list. Both methods overwrite the same
     * `orderStatusAdapter` field.
     */
    public void setYearlyERetailData() {
        try {
            orderStatusAdapter = new OrderStatusAdapter(this, R.layout.row_item, eRetailListModels);
            rv_eRetailList.setAdapter(orderStatusAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This task fetches one period. The argument is a caption code, or "CUSTOM" when the range
     * comes from the date pickers. Parsing fills the task's own lists and the counts, which
     * onPostExecute hands to the activity and shows.
     */
    class GetOrderEorderList extends AsyncTask<String, Void, CombineDataSetModel> {
        // New lists, so the ones the adapters show change only on the UI thread.
        ArrayList<AppDataModel> appData = new ArrayList<>();
        /**
         * Created once per task instance. Each `execute` uses a new `GetOrderEorderList`, so lists
         * from an earlier fetch are never appended to.
         */
        ArrayList<OrderListModel> eOrders = new ArrayList<>(), eRetails = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new progress dialog replaces the field on each run. It is cancelable, so back
            // dismisses it without stopping the task, and `onPostExecute` still applies the
            // result.
            mSweetAlertDialog = new SweetAlertDialog(EBusinessOrderStatus.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Wait a moment...");
            mSweetAlertDialog.setCancelable(true);
            mSweetAlertDialog.show();

        }

        /**
         * Calls the service with the company id from preferences, the given code and the current
         * range, then parses the three arrays. Each array has its own try block, so a missing or
         * malformed one leaves only its own list empty.
         */
        @Override
        protected CombineDataSetModel doInBackground(String... strings) {
            // Either a caption code from the spinner or the literal "CUSTOM" from `onDateSet`. The
            // service call receives it as the filter.
            String ccode = strings[0];
            String compID = SplashScreenActivity.getPreferences("COMP_ID", "");
            CombineDataSetModel combineDataSetModel = WebServices.getOrderEOrderList(compID, ccode, mFromServerDate, mToServerDate, "0");
            if (combineDataSetModel != null) {
                // The status is matched case-insensitively. Any other status skips parsing and is
                // returned as-is, so `onPostExecute` shows "No Data Available".
                if (combineDataSetModel.getStatus().equalsIgnoreCase("Success")) {
                    JSONObject jsonObject = combineDataSetModel.getJosnObj();
                    try {
                        System.out.println("result:   " + combineDataSetModel);
                        if (mSweetAlertDialog.isShowing()) {
                            mSweetAlertDialog.dismiss();
                        }
                        // Each fetch fills new lists and counts from zero, so repeated fetches replace
                        // results rather than add to them. The lists are bound to adapters only in
                        // onPostExecute.
                        mEOrderNumbers = 0;
                        mERetailNumbers = 0;
                        // If "OrderList" is missing, the outer catch skips the summary rows and
                        // both counts stay 0, but the two detail arrays below are still parsed.
                        JSONArray ja = jsonObject.getJSONArray("OrderList");
                        for (int j = 0; j < ja.length(); j++) {
                            JSONObject jo = ja.getJSONObject(j);
                            try {
                                AppDataModel appDataModel = new AppDataModel();
                                appDataModel.setSn(jo.getString("SN"));
                                appDataModel.setDocType(jo.getString("DocType"));
                                appDataModel.setTotalOrder(jo.getString("total_order"));
                                appDataModel.setOrderValue(jo.getString("OrderAmount"));
                                appDataModel.setBillValue(jo.getString("BillAmount"));
                                // A count is set only when a row of that DocType is present.
                                // Otherwise it stays 0 from above.
                                if (jo.getString("DocType").equals("eOrder")) {
                                    // `getInt` converts a numeric string such as "12" to 12. A
                                    // non-numeric value throws after the setters ran, and the
                                    // inner catch then drops that row, so it never reaches
                                    // `appData`.
                                    mEOrderNumbers = jo.getInt("total_order");
                                } else if (jo.getString("DocType").equals("eRetail")) {
                                    mERetailNumbers = jo.getInt("total_order");
                                }

                                // A row is added even when its `DocType` is neither eOrder nor
                                // eRetail. `loadAppNameData` later ignores such rows.
                                appData.add(appDataModel);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Each element becomes one row of the eOrder list. An element missing any
                        // of the five keys is skipped by the inner catch, and the remaining rows
                        // keep their order.
                        JSONArray jo1 = jsonObject.getJSONArray("eOrderList");
                        for (int i = 0; i < jo1.length(); i++) {
                            JSONObject jb = jo1.getJSONObject(i);
                            try {

                                OrderListModel orderListModel = new OrderListModel();

                                orderListModel.setDocType(jb.getString("DocType"));
                                orderListModel.setName(jb.getString("Name"));
                                // The order number field holds the row's `total_order` value, the
                                // same key the summary rows use as a count.
                                orderListModel.setOrderNo(jb.getString("total_order"));
                                orderListModel.setOrderValue(jb.getString("OrderAmount"));
                                orderListModel.setBillValue(jb.getString("BillAmount"));

                                eOrders.add(orderListModel);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        // Parsed exactly like "eOrderList", but into `eRetails`. A missing array
                        // leaves the retail list empty without affecting the eOrder list.
                        JSONArray jo1 = jsonObject.getJSONArray("eRetailList");
                        for (int i = 0; i < jo1.length(); i++) {
                            JSONObject jb = jo1.getJSONObject(i);
                            try {

                                OrderListModel orderListModel = new OrderListModel();

                                orderListModel.setDocType(jb.getString("DocType"));
                                orderListModel.setName(jb.getString("Name"));
                                orderListModel.setOrderNo(jb.getString("total_order"));
                                orderListModel.setOrderValue(jb.getString("OrderAmount"));
                                orderListModel.setBillValue(jb.getString("BillAmount"));

                                eRetails.add(orderListModel);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            return combineDataSetModel;
        }

        /**
         * Runs on the UI thread. It dismisses the progress dialog if still showing, then applies a
         * successful result or resets the screen to its hidden empty state.
         */
        @Override
        protected void onPostExecute(CombineDataSetModel s) {
            super.onPostExecute(s);

            if (mSweetAlertDialog != null) {
                if (mSweetAlertDialog.isShowing()) {
                    mSweetAlertDialog.dismiss();
                }
            }
            // A null result (the service returned nothing) and a non-success status take the same
            // path: a toast, hidden chart and headers, cleared fields and empty lists.
            if (s != null) {
                if (s.getStatus().equalsIgnoreCase("Success")) {
                    // The summary fields and both lists are filled before the chart is drawn, and
                    // all are revealed together below. A DocType missing from this period shows
                    // empty fields, not the previous period's.
                    appDataModels = appData;
                    // The activity fields now refer to the task's lists. Nothing else writes those
                    // lists after this point, so the adapters bound just below see a stable list.
                    eOrderListModels = eOrders;
                    eRetailListModels = eRetails;
                    clearAppNameData();
                    loadAppNameData(appDataModels);
                    setYearlyEOrderData();
                    setYearlyERetailData();

                    // Sum of the two slice counts. For example, 30 eOrders and 10 eRetails give
                    // 40.
                    mTotalNumber = mEOrderNumbers + mERetailNumbers;

                    // Redraws the chart from the counts set in `doInBackground`. If both are 0,
                    // the chart still gets two zero-valued entries.
                    setData(2, mTotalNumber);
                    view_v1.setVisibility(View.VISIBLE);
                    view_v2.setVisibility(View.VISIBLE);
                    mChart.setVisibility(View.VISIBLE);
                    ll_header1.setVisibility(View.VISIBLE);
                    ll_header2.setVisibility(View.VISIBLE);
                    ll_header3.setVisibility(View.VISIBLE);
                    rl_icon1.setVisibility(View.VISIBLE);
                    rl_icon2.setVisibility(View.VISIBLE);
                    tv_h1.setVisibility(View.VISIBLE);
                    tv_h2.setVisibility(View.VISIBLE);
                } else {
                    // A non-success status hides the headers and the chart, and empties both
                    // lists, so results from an earlier period do not remain visible.
                    Toast.makeText(EBusinessOrderStatus.this, "No Data Available", Toast.LENGTH_LONG).show();
                    view_v1.setVisibility(View.GONE);
                    view_v2.setVisibility(View.GONE);
                    mChart.setVisibility(View.INVISIBLE);
                    ll_header1.setVisibility(View.GONE);
                    ll_header2.setVisibility(View.GONE);
                    ll_header3.setVisibility(View.GONE);
                    rl_icon1.setVisibility(View.GONE);
                    rl_icon2.setVisibility(View.GONE);
                    tv_h1.setVisibility(View.GONE);
                    tv_h2.setVisibility(View.GONE);
                    clearAppNameData();
                    clearEOrderERetailData();
                }
            } else {
                // With no result object at all, the screen ends in the same state as the
                // failed-status branch above.
                Toast.makeText(EBusinessOrderStatus.this, "No Data Available", Toast.LENGTH_LONG).show();
                view_v1.setVisibility(View.GONE);
                view_v2.setVisibility(View.GONE);
                mChart.setVisibility(View.INVISIBLE);
                ll_header1.setVisibility(View.GONE);
                ll_header2.setVisibility(View.GONE);
                ll_header3.setVisibility(View.GONE);
                rl_icon1.setVisibility(View.GONE);
                rl_icon2.setVisibility(View.GONE);
                tv_h1.setVisibility(View.GONE);
                tv_h2.setVisibility(View.GONE);
                clearAppNameData();
                clearEOrderERetailData();
            }
        }
    }


}
