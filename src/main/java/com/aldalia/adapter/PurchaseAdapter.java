/*
 * Lists purchase-order rows, each with product figures, a tappable order area and a searchable
 * supplier spinner, and keeps the choices in static lists of PurchaseOrderActivity. Tapping the
 * order area opens a dialog; OK builds a new model with the typed quantity and free and the row's
 * stored supplier, writes it into listItems and the unfiltered arraylist, and inserts or replaces
 * it by product code in orderArray, raising the count in tvOrCount only on insert. Picking a
 * supplier records its position and name in spArray under the row's unfiltered index and, when the
 * name changes, upserts orderArray the same way. filter() narrows listItems by product name.
 * tvOrCount must exist before the adapter is built, since the constructor writes to it.
 */
package com.aldalia.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldalia.activity.PurchaseOrderActivity;
import com.aldalia.datasets.PurchaseOrderModel;
import com.aldalia.datasets.SetPosiModel;
import com.aldalia.mis.R;
import com.aldalia.searchspinner.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PurchaseAdapter extends ArrayAdapter<PurchaseOrderModel> {

    private Context context;
    private int layoutResourceId;
    private List<PurchaseOrderModel> listItems;
    /**
     * Counts the entries this adapter instance has appended to orderArray; replacing an entry
     * leaves it unchanged, and each new adapter starts again at 0.
     */
    private int orderCount = 0;
    /**
     * Set by each upsert to record whether an orderArray entry with the same product code was
     * found and replaced.
     */
    private boolean flag = false;
    /**
     * sCode holds the code of the supplier just picked in a row's spinner, for the line that pick
     * writes. OK takes the row's own supplier from spArray instead.
     */
    private String sCode = "";
    /**
     * SupplierList and Suppliercode run in parallel: spinner position pos shows SupplierList entry
     * pos and maps to Suppliercode.get(pos).
     */
    private ArrayList<String> SupplierList;
    private ArrayList<String> Suppliercode;

    /**
     * Unfiltered snapshot of the rows; filter() rebuilds listItems from it, and OK writes edits
     * into it so they outlast a filter change.
     */
    ArrayList<PurchaseOrderModel> arraylist;



    public PurchaseAdapter(Context context, int layoutResourceId, List<PurchaseOrderModel> listItems,ArrayList<String> SupplierList,ArrayList<String> Suppliercode) {
        super(context, layoutResourceId, listItems);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
        this.SupplierList=SupplierList;
        this.Suppliercode=Suppliercode;


        arraylist = new ArrayList<>(); // Creating ArrayList arraylist
        // addAll copies references, so both lists start out holding the same model objects.
        arraylist.addAll(listItems);
        // A new adapter comes with a load that emptied orderArray, so no line is pending.
        PurchaseOrderActivity.tvOrCount.setText(orderCount + "");

    }
    @Override
    public View getView(final int posi, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // context must be an Activity for this cast to succeed.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder=new ViewHolder();
            holder.tvpo = (TextView) convertView.findViewById(R.id.tvpo);
            holder.tvTrans = (TextView) convertView.findViewById(R.id.tvTrans);
            holder.tvTF = (TextView) convertView.findViewById(R.id.tvTF);
            holder.tvSale = (TextView) convertView.findViewById(R.id.tvSale);
            holder.tvDays = (TextView) convertView.findViewById(R.id.tvDays);
            holder.tvHold = (TextView) convertView.findViewById(R.id.tvHold);
            holder.tvOrder = (TextView) convertView.findViewById(R.id.tvOrder);
            holder.tvCStock = (TextView) convertView.findViewById(R.id.tvCStock);
            holder.tvpName = (TextView) convertView.findViewById(R.id.tvpName);
            holder.searchSupllier=(SearchableSpinner)convertView.findViewById(R.id.searchSupllier);
            holder.rlOrder= (RelativeLayout) convertView.findViewById(R.id.rlOrder);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            holder.tvpo.setText(listItems.get(posi).getPo());
            holder.tvTrans.setText(listItems.get(posi).getTrnas());
            holder.tvTF.setText(listItems.get(posi).getTf());
            holder.tvSale.setText(listItems.get(posi).getSale());
            holder.tvDays.setText(listItems.get(posi).getDays());
            holder.tvHold.setText(listItems.get(posi).getHold());
            // Order and free are shown together, e.g. order "10" and free "2" as "10+2".
            holder.tvOrder.setText(listItems.get(posi).getOrder() + "+" + listItems.get(posi).getFree());
            holder.tvCStock.setText(listItems.get(posi).getClosing());
            holder.tvpName.setText(listItems.get(posi).getpName());
        }
        catch(Exception ex)
        {ex.printStackTrace();}

        // A new listener is made on each bind and captures posi, so a tap acts on the row at that
        // position of the current, possibly filtered, listItems.
        View.OnClickListener Orderlistener=new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.purchase_order_dialog);
                dialog.setCanceledOnTouchOutside(false);
                Button btnOk=(Button)dialog.findViewById(R.id.btnOk);
                listItems.get(posi).getOrder();
                Button btnCancel=(Button)dialog.findViewById(R.id.btnCancel);
                final EditText edtOr_qty=(EditText)dialog.findViewById(R.id.edtOr_qty);
                final EditText edtOr_free=(EditText)dialog.findViewById(R.id.edtOr_free);


                // The dialog opens with the row's current values, and the cursor is placed after
                // the existing text.
                edtOr_qty.setText(listItems.get(posi).getOrder());
                edtOr_free.setText(listItems.get(posi).getFree());

                edtOr_qty.setSelection(edtOr_qty.getText().length());
                edtOr_free.setSelection(edtOr_free.getText().length());

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        dialog.dismiss();

                        // A fresh model is built instead of editing the row in place; every field
                        // is copied and only order and free come from the dialog.
                        PurchaseOrderModel purchaseOrderModel = new PurchaseOrderModel();
                        purchaseOrderModel.setpName(listItems.get(posi).getpName());
                        purchaseOrderModel.setPo(listItems.get(posi).getPo());
                        purchaseOrderModel.setTrnas(listItems.get(posi).getTrnas());
                        purchaseOrderModel.setTf(listItems.get(posi).getTf());
                        purchaseOrderModel.setSale(listItems.get(posi).getSale());
                        purchaseOrderModel.setDays(listItems.get(posi).getDays());
                        purchaseOrderModel.setHold(listItems.get(posi).getHold());
                        purchaseOrderModel.setClosing(listItems.get(posi).getClosing());
                        purchaseOrderModel.setOrder(edtOr_qty.getText().toString());
                        purchaseOrderModel.setFree(edtOr_free.getText().toString());
                        // The supplier code comes from the spinner position stored in spArray for
                        // this row's unfiltered index, e.g. a stored position 3 gives
                        // Suppliercode.get(3).
                        purchaseOrderModel.setScode(Suppliercode.get(PurchaseOrderActivity.spArray.get(listItems.get(posi).getSelectedPostion()).getPosi1()));
                        purchaseOrderModel.setPcode(listItems.get(posi).getPcode());
                        purchaseOrderModel.setSelectedPostion(listItems.get(posi).getSelectedPostion());
                        // The model goes into listItems at the visible position and into arraylist
                        // at the unfiltered index, so the edit stays after filter() rebuilds
                        // listItems.
                        listItems.set(posi, purchaseOrderModel);
                        arraylist.set(listItems.get(posi).getSelectedPostion(),purchaseOrderModel);
                        flag = false;
                        // orderArray is keyed by product code, compared ignoring case. Every
                        // entry with the same code is replaced by this model. Only when none
                        // matches is a new entry appended, and only then do orderCount and
                        // tvOrCount go up.
                        if (PurchaseOrderActivity.orderArray.size() == 0) {
                            PurchaseOrderActivity.orderArray.add(purchaseOrderModel);
                            flag = true;
                            orderCount++;
                            PurchaseOrderActivity.tvOrCount.setText(orderCount+ "");
                        } else {
                            // For example, with orderArray holding codes P01 and P02, OK on p02
                            // replaces index 1 and the count stays 2, while OK on P03 reaches the
                            // append below and the count becomes 3.
                            for (int ocnt = 0; ocnt < PurchaseOrderActivity.orderArray.size(); ocnt++) {
                                if (PurchaseOrderActivity.orderArray.get(ocnt).getPcode().equalsIgnoreCase(purchaseOrderModel.getPcode())) {
                                    PurchaseOrderActivity.orderArray.set(ocnt, purchaseOrderModel);
                                    flag = true;
                                }
                            }
                        }
                        if (flag != true) {

                            PurchaseOrderActivity.orderArray.add(purchaseOrderModel);
                            orderCount++;
                            PurchaseOrderActivity.tvOrCount.setText(orderCount+ "");
                        }

                        // Rebinding the rows refreshes tvOrder from the new model.
                        notifyDataSetChanged();
                    }
                });
                dialog.show();

                // When the quantity field gains focus the dialog asks for the soft keyboard to
                // stay visible.
                edtOr_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus)
                            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                });
            }
        };
        holder.rlOrder.setOnClickListener(Orderlistener);
        // A new supplier adapter over SupplierList is attached on every bind.
        SupplierListAdapter supplierAdapter = new SupplierListAdapter(context,R.layout.list_currency_item,SupplierList);
        holder.searchSupllier.setAdapter(supplierAdapter);

        holder.searchSupllier.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                // Covers a row with no stored supplier name whose spinner still shows the "Select
                // Supplier" entry; the shown text is only coloured black and nothing is recorded.
                if (PurchaseOrderActivity.spArray.get(listItems.get(posi).getSelectedPostion()).getsName().equalsIgnoreCase("") && holder.searchSupllier.getSelectedItem().toString().equalsIgnoreCase("Select Supplier"))
                {
                    // The selected item view must be a LinearLayout whose first child is a
                    // TextView for these casts to hold.
                    LinearLayout linearLayout=(LinearLayout)parent.getSelectedView();
                    TextView tv=(TextView)linearLayout.getChildAt(0);
                    tv.setTextColor(Color.BLACK);


                }
                else
                {
                    try
                    {
                        SetPosiModel setPosiModel=new SetPosiModel();
                        setPosiModel.setPosi1(pos);
                        // Placeholder shown but a name already stored: setSelection moves the
                        // spinner back to the stored position, and the selection event that
                        // follows takes the else branch with a name equal to the stored one, so it
                        // only writes spArray again.
                        if(holder.searchSupllier.getSelectedItem().toString().equalsIgnoreCase("Select Supplier"))
                        {
                            setPosiModel.setsName(PurchaseOrderActivity.spArray.get(listItems.get(posi).getSelectedPostion()).getsName());
                            try {
                                sCode = Suppliercode.get(pos).toString();
                                holder.searchSupllier.setSelection(PurchaseOrderActivity.spArray.get(listItems.get(posi).getSelectedPostion()).getPosi1());
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            // A real supplier was picked, so its name and code are taken from the
                            // chosen position.
                            setPosiModel.setsName(holder.searchSupllier.getSelectedItem().toString());
                            sCode = Suppliercode.get(pos).toString();
                            try {
                                LinearLayout linearLayout = (LinearLayout)parent.getSelectedView();
                                TextView tv = (TextView)linearLayout.getChildAt(0);
                                tv.setTextColor(Color.BLACK);
                            }catch (Exception ex){ex.printStackTrace();}

                            // Only a name different from the stored one changes the order; picking
                            // the same supplier again writes spArray but leaves orderArray alone.
                            if(!holder.searchSupllier.getSelectedItem().toString().equalsIgnoreCase(PurchaseOrderActivity.spArray.get(listItems.get(posi).getSelectedPostion()).getsName()))
                            {

                                try
                                {
                                    // The model keeps the row's current order and free, carries
                                    // the newly picked supplier code and goes through the same
                                    // upsert by product code as OK; listItems and arraylist are
                                    // not updated here.
                                    PurchaseOrderModel purchaseOrderModel = new PurchaseOrderModel();
                                    purchaseOrderModel.setpName(listItems.get(posi).getpName());
                                    purchaseOrderModel.setPo(listItems.get(posi).getPo());
                                    purchaseOrderModel.setTrnas(listItems.get(posi).getTrnas());
                                    purchaseOrderModel.setTf(listItems.get(posi).getTf());
                                    purchaseOrderModel.setSale(listItems.get(posi).getSale());
                                    purchaseOrderModel.setDays(listItems.get(posi).getDays());
                                    purchaseOrderModel.setHold(listItems.get(posi).getHold());
                                    purchaseOrderModel.setClosing(listItems.get(posi).getClosing());
                                    purchaseOrderModel.setOrder(listItems.get(posi).getOrder());
                                    purchaseOrderModel.setFree(listItems.get(posi).getFree());
                                    purchaseOrderModel.setScode(sCode);
                                    purchaseOrderModel.setPcode(listItems.get(posi).getPcode());
                                    purchaseOrderModel.setSelectedPostion(listItems.get(posi).getSelectedPostion());
                                    flag = false;
                                    if (PurchaseOrderActivity.orderArray.size() == 0) {
                                        PurchaseOrderActivity.orderArray.add(purchaseOrderModel);
                                        flag = true;
                                        orderCount++;
                                        PurchaseOrderActivity.tvOrCount.setText(orderCount + "");
                                    } else {
                                        for (int ocnt = 0; ocnt < PurchaseOrderActivity.orderArray.size(); ocnt++) {
                                            if (PurchaseOrderActivity.orderArray.get(ocnt).getPcode().equalsIgnoreCase(purchaseOrderModel.getPcode())) {
                                                PurchaseOrderActivity.orderArray.set(ocnt, purchaseOrderModel);
                                                flag = true;
                                            }
                                        }
                                    }
                                    if (flag != true) {
                                        PurchaseOrderActivity.orderArray.add(purchaseOrderModel);
                                        orderCount++;
                                        PurchaseOrderActivity.tvOrCount.setText(orderCount + "");
                                    }

                                }
                                catch (Exception ex)
                                {ex.printStackTrace();}
                            }
                        }
                        // spArray keeps each row's chosen spinner position and supplier name,
                        // keyed by its unfiltered index. The placeholder branch above reads it to
                        // show the same supplier when the row is bound again.
                        PurchaseOrderActivity.spArray.set(listItems.get(posi).getSelectedPostion(),setPosiModel);

                    }
                    catch (Exception E)
                    {
                        // Any exception in this block is discarded, and if it came before the
                        // spArray write that write is skipped.
                        E.getMessage();
                    }
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Only logs; the stored supplier for the row is left as it was.
                Log.d("Nothing selected", "okk");
            }
        });

        return convertView;
    }
    /**
     * Rebuilds listItems from arraylist: empty text restores every row, otherwise only rows whose
     * product name contains the text, both lower-cased with the default locale, e.g. "PARA" keeps
     * "Paracetamol 500". charText must not be null.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // listItems is the list given to ArrayAdapter, so clearing it empties the adapter's data
        // until rows are added back.
        listItems.clear();
        if (charText.length() == 0) {
            listItems.addAll(arraylist);
        } else {
            for (PurchaseOrderModel purchaseOrderModel : arraylist) {
                if (charText.length() != 0 && purchaseOrderModel.getpName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    PurchaseOrderModel copy = new PurchaseOrderModel(); // Creating Object
                    copy.setpName(purchaseOrderModel.getpName());
                     copy.setPo(purchaseOrderModel.getPo());
                     copy.setTrnas(purchaseOrderModel.getTrnas());
                     copy.setTf(purchaseOrderModel.getTf());
                     copy.setSale(purchaseOrderModel.getSale());
                     copy.setDays(purchaseOrderModel.getDays());
                     copy.setHold(purchaseOrderModel.getHold());
                     copy.setClosing(purchaseOrderModel.getClosing());
                     copy.setOrder(purchaseOrderModel.getOrder());
                     copy.setFree(purchaseOrderModel.getFree());
                     copy.setPcode(purchaseOrderModel.getPcode());
                     copy.setSelectedPostion(purchaseOrderModel.getSelectedPostion());
                    listItems.add(purchaseOrderModel);
                }
            }
        }
        // Redraws the list, and getCount then reports the filtered size.
        notifyDataSetChanged();
    }
    public static class ViewHolder
    {
        TextView tvpo;
        TextView tvTrans;
        TextView tvTF;
        TextView tvSale;
        TextView tvDays;
        TextView tvHold;
        TextView tvOrder;
        TextView tvCStock;
        TextView tvpName;
        SearchableSpinner searchSupllier;
        RelativeLayout rlOrder;

    }
    @Override
    public long getItemId(int position) {
        // The id is the position in the current, possibly filtered, list, not the unfiltered
        // index.
        return position;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }
}
