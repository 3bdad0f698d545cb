/*
 * Shows one order's items to a delivery worker and confirms delivery with a three-digit code.
 * onCreate starts Order_Details_Async with the POS_ID extra. When the reply's iserror is "false"
 * and it has at least one row, the list, net amount and order number are filled in and the submit
 * button gets its handler. That handler opens a dialog: Send OTP runs random_gen and then
 * Send_Otp_Async, and filling all three digit boxes with the matching code runs
 * Update_Deliver_Async, which returns to MyOrders on success. The dialog and both tasks share
 * random_number and the static posid, so posid must be set from the first product row before
 * either task runs.
 */
package opus.rraj.opusmall_deliveryy_boyy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.security.SecureRandom;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetails extends AppCompatActivity {
    ListView expand_order_details;
    Typeface typeface;
    TextView tot_amt,sshop_name;
    Button bt_submit;
    String pay_mode,ord_dte;
      /**
       * Current code, kept between 100 and 999 by random_gen; 0 means no code is valid, and the
       * check in the third box rejects every entry while it is 0.
       */
      int random_number=0;
    /**
     * Rows of the loaded order; Order_Details_Async swaps in a new list when a reply arrives, and
     * the adapter holds this same list object rather than a copy.
     */
    ArrayList<Product_detail> pruct_list=new ArrayList<Product_detail>();
    DecimalFormat dcf = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Loaded once and applied to the total, every list row and every control in the
        // confirmation dialog.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
        expand_order_details=(ListView)findViewById(R.id.expand_order_details);
        bt_submit=(Button) findViewById(R.id.bill_paid);
        tot_amt=(TextView)findViewById(R.id.tot_amt);
        sshop_name=(TextView)findViewById(R.id.sshop_name);
        tot_amt.setTypeface(typeface);
        // Nothing is loaded, and the submit button never gets a handler, unless POS_ID is present
        // and non-empty.
        if(getIntent().getStringExtra("POS_ID")!=null&&!getIntent().getStringExtra("POS_ID").equalsIgnoreCase("")){
            new Order_Details_Async().execute(getIntent().getStringExtra("POS_ID"));
            pay_mode=getIntent().getStringExtra("payment_mode");
            ord_dte=getIntent().getStringExtra("Order_dat");
            // Only the label changes for "CD"; every payment mode uses the same confirmation
            // dialog.
            if(pay_mode!=null&&pay_mode.equalsIgnoreCase("CD")){
                bt_submit.setText("Pay");
            }
        }

    }

    // three-digit OTP, one digit per input box
    public void random_gen(){
        random_number=0;
        SecureRandom r = new SecureRandom();
        // nextInt(999)+1 yields 1..999; a draw of 99 or less, such as 42, is drawn again, so the
        // result lies in 100..999 and its first digit is never 0.
        while(random_number<=99){
            random_number = r.nextInt(999) + 1;
        }
    }

    @Override
    public void onBackPressed() {
        Intent in=new Intent(OrderDetails.this,MyOrders.class);
        // Clears activities above an existing MyOrders and passes back the date read from the
        // Order_dat extra under the key Order_dt.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.putExtra("Order_dt",ord_dte);
        startActivity(in);
        finish();
    }

    /**
     * Binds each Product_detail to an order_detail_adapter row, showing name, formatted unit
     * price, quantity, the raw price string and the item image.
     */
    class Adapter_OrderDetail_list extends BaseAdapter {
        Context ctx;
        ArrayList<Product_detail> mylist=new ArrayList<>();
        DecimalFormat dcf = new DecimalFormat("0.00");

        String fnlkey;


        public Adapter_OrderDetail_list(Context context,int textViewResourceId,ArrayList<Product_detail> product_list)
        {
            mylist=product_list;
            ctx = context;
        }
        @Override
        public int getCount() {
            return mylist.size();
        }

        @Override
        public Object getItem(int arg0)
        {
            return mylist.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled: a view is inflated only when none is passed in, so every
            // field below must be set again on each call.
            if(convertView == null)
            {
                LayoutInflater vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.order_detail_adapter, null);
            }
            TextView name_txt = (TextView) convertView.findViewById(R.id.sub_pr_viewname);
            TextView price_txt = (TextView) convertView.findViewById(R.id.sub_pr_view_singleprice);
            TextView qty_txt = (TextView) convertView.findViewById(R.id.sub_pr_view_qty);
            TextView total_txt = (TextView) convertView.findViewById(R.id.sub_pr_view_tot);
            ImageView product_img=(ImageView)convertView.findViewById(R.id.sub_img_view_pr_img);
            name_txt.setText(mylist.get(position).getPrduct_name());
            // The price string is parsed as a double and shown with two decimals, e.g. "45.5"
            // becomes "45.50"; the total column shows the same string unformatted.
            price_txt.setText(dcf.format(Double.valueOf(mylist.get(position).getPrduct_prc())));
            qty_txt.setText(mylist.get(position).getPrduct_qty());
            total_txt.setText(mylist.get(position).getPrduct_prc());
            name_txt.setTypeface(typeface);
            price_txt.setTypeface(typeface);
            qty_txt.setTypeface(typeface);
            total_txt.setTypeface(typeface);

            Log.d("adsfasdfadsasd",mylist.get(position).getPrduct_img());
            // null, the text "null" and an empty string all count as no image; each falls back to
            // the bundled logo, which also replaces a recycled row's previous picture.
            if(mylist.get(position).getPrduct_img() != null&&!mylist.get(position).getPrduct_img().equalsIgnoreCase("null")&&!mylist.get(position).getPrduct_img().equalsIgnoreCase("")){
                // Spaces in the file name were turned into %20 when the row was built, so the name
                // can be appended to the base path as it is.
                Picasso.with(getApplicationContext())
                        .load("http://images.example/ItemImages/" + mylist.get(position).getPrduct_img())
                        .resize(640, 600)
                        .into(product_img);
                Log.d("dsfadsfdasf",mylist.get(position).getPrduct_img());
            }
            else{
                product_img.setImageResource(R.drawable.logo_s);
            }

            return convertView;
        }




    }
    /**
     * Order key for the OTP and delivery requests; set from the first product row each time the
     * submit dialog opens. Being static, it is shared by every instance.
     */
    static  String posid;
    /**
     * Marks the order in posid as delivered. When the reply's iserror is "false" it returns to
     * MyOrders and closes this screen; otherwise the worker stays here and sees the server
     * message.
     */
    private class Update_Deliver_Async extends AsyncTask<Void,Void,Void> {
        ProgressDialog progressDialog ;
        JSONObject json;
        String  iserror,message;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a cancelable spinner on a transparent background using the addprogressdialog
            // layout; onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(OrderDetails.this, "", "");
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.addprogressdialog);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            JSONParser jsonParser=new JSONParser();
            List<NameValuePair> pairing = new ArrayList<>();
            pairing.add(new BasicNameValuePair("Orderkey",posid));
            Log.d("Json_pairlist",pairing.toString());
            String jsonstr=jsonParser.makeHttpRequest(All_Apis.update_deliver_status,"GET",pairing);
            Log.d("Json_jsonstr",String.valueOf(jsonstr));
            // A null reply or JSON that fails to parse leaves iserror null, so onPostExecute takes
            // the else branch.
            if(jsonstr!=null){
                try{
                    json=new JSONObject(jsonstr);
                    iserror=json.getString("iserror");
                    message=json.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Only the exact lowercase text "false" counts as success; any other value, or none,
            // keeps the worker on this screen.
            if(iserror!=null&&!iserror.isEmpty()&&iserror.equals("false")){
                Intent in=new Intent(OrderDetails.this,MyOrders.class);
                // Unlike onBackPressed, this intent carries no Order_dt extra.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(in);
                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                finish();
            }
            else{
                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends random_number as OTP and posid as Orderkey to the send_otp endpoint. The comparison
     * with what the worker types happens locally, in the third box's watcher.
     */
    private class Send_Otp_Async extends AsyncTask<Void,Void,Void> {
        ProgressDialog progressDialog;
        JSONObject json;
        String  iserror;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(OrderDetails.this, "", "");
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.addprogressdialog);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
        @Override
        protected Void doInBackground(Void... arg0) {



            JSONParser jsonParser=new JSONParser();
            List<NameValuePair> pairing = new ArrayList<>();
            // random_number is read on the background thread; the Send OTP click runs random_gen
            // just before execute, so the new code is the one that gets sent.
            pairing.add(new BasicNameValuePair("OTP",String.valueOf(random_number)));
            pairing.add(new BasicNameValuePair("Orderkey",posid));
            String jsonstr=jsonParser.makeHttpRequest(All_Apis.send_otp,"GET",pairing);
            Log.d("Json_jsonstr",String.valueOf(jsonstr));
            if(jsonstr!=null){
                try{
                    json=new JSONObject(jsonstr);
                    JSONArray jarray=json.getJSONArray("Table");
                    // iserror is overwritten for each row of Table, so onPostExecute sees the last
                    // row's value.
                    for(int k=0;k<jarray.length();k++){
                        JSONObject jobj=jarray.getJSONObject(k);
                        iserror= jobj.getString("iserror");
                        if(iserror!=null&&!iserror.isEmpty()){
                            if(iserror.equals("false")){

                            }
                            else{

                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if(iserror!=null&&!iserror.isEmpty()){
                if(iserror.equals("false")){

                }
                else{
                }
            }
        }
    }


    /**
     * Fetches the rows for the given order key, builds pruct_list from them and, on success, fills
     * the screen and attaches the submit handler.
     */
    private class Order_Details_Async extends AsyncTask<String, String, String> {
        String iserror;
        ProgressDialog progressDialog;
        /**
         * Each field is overwritten for every row, so after the loop the order-level values such
         * as netAmount, ord_num, firstName and contactPersonMobileNo come from the last row.
         */
        String firstName,contactPersonMobileNo,netAmount,ord_num,customerOrderId,itemName,customerId,totalAmount,orderDate,fromTime,toTime,itemId,quantity,latitude,longitude;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(OrderDetails.this, "", "");
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.addprogressdialog);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }


        @Override
        protected String doInBackground(String... params) {
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> pairing = new ArrayList<>();
            // params[0] is the POS_ID extra passed in by onCreate.
            pairing.add(new BasicNameValuePair("Orderkey", params[0]));
            Log.d("json_pairing", pairing.toString());
            String jsonstr = jsonParser.makeHttpRequest(All_Apis.customer_order, "GET", pairing);
            Log.d("Json_url_view", String.valueOf(jsonstr));
            // A new list is built only when a reply arrives; on a null reply the previous list is
            // kept and a connectivity toast is shown.
            if (jsonstr != null) {
                pruct_list = new ArrayList<>();
                try {
                    JSONObject jobj = new JSONObject(jsonstr);
                    JSONArray jarray = jobj.getJSONArray("data");
                    Log.d("jarray", jarray.toString());
                    // iserror is read after "data", so a reply without a data array throws first,
                    // leaves iserror null, and nothing is displayed.
                    iserror=jobj.getString("iserror");
                    Log.d("iserror",iserror);
                    for (int j = 0; j < jarray.length(); j++) {
                        JSONObject jobj2 = jarray.getJSONObject(j);
                        if (iserror != null && !iserror.isEmpty()) {
                            if (iserror.equals("false")) {
                                ord_num=jobj2.getString("OrderNo");
                                customerOrderId = jobj2.getString("TP01Key");
                                itemId = jobj2.getString("MP09Item");
                                itemName = jobj2.getString("OrderItemName").trim();
                                quantity = jobj2.getString("Qty");
                                totalAmount= jobj2.getString("OrderItemPrice");
                                String photo = jobj2.getString("Images");
                                latitude = jobj2.getString("Latitude");
                                longitude = jobj2.getString("Longitude");
                                orderDate = jobj2.getString("OrderDate");
                                fromTime = jobj2.getString("FromTime");
                                toTime = jobj2.getString("ToTime");
                                netAmount = jobj2.getString("NetAmount");
                                Log.d("netAmount",netAmount);
                                firstName = jobj2.getString("CustomerName");
                                contactPersonMobileNo = jobj2.getString("MobileNo");
                                customerId = jobj2.getString("CustomerId");
                                // Arguments follow the Product_detail constructor: image first,
                                // then OrderNo as pos_detail_id, TP01Key as posid and MP09Item as
                                // productid. Latitude and longitude go into the addr1 and addr2
                                // slots, and the three empty strings fill city, pincode and
                                // delivery type.
                                pruct_list.add(new Product_detail(photo.replace(" ","%20"),ord_num, customerOrderId, itemId, itemName, quantity, totalAmount,latitude,longitude,"","","",orderDate,fromTime,toTime,netAmount,firstName,contactPersonMobileNo,customerId));
                                Log.d("Group_list10", pruct_list.toString());
                            } else {
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // doInBackground runs off the main thread, so the toast is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(OrderDetails.this, "Please Check internet Connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // The list is cleared first, so a failed or empty load shows no rows.
            expand_order_details.setAdapter(null);
            if(iserror!=null&&!iserror.isEmpty()){
                if(iserror.equals("false")){
                if(pruct_list.size()>0) {
                    // Shows the last row's NetAmount text as received, without formatting.
                    tot_amt.setText(netAmount);
                    if(ord_num!=null){
                        sshop_name.setText("Order Id:"+"   "+ord_num);
                    }else{

                    }
                    Adapter_OrderDetail_list myadapter = new Adapter_OrderDetail_list(getApplicationContext(), R.layout.order_detail_adapter, pruct_list);
                    expand_order_details.setAdapter(myadapter);
                    // The handler is attached only here, after a successful load with rows, so the
                    // button does nothing before that.
                    bt_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetails.this);
                            final View alrtlayout=getLayoutInflater().inflate(R.layout.alert_for_pay,null);
                            builder.setView(alrtlayout);
                            builder.setCancelable(false);
                            TextView txt_cusname=(TextView)alrtlayout.findViewById(R.id.txt_cusname);
                            TextView txt_cusmobile=(TextView)alrtlayout.findViewById(R.id.txt_cusmobile);
                            TextView txt_custotal=(TextView)alrtlayout.findViewById(R.id.txt_custotal);
                            final Button send_otp=(Button)alrtlayout.findViewById(R.id.send_otp);
                            Button otp_reset=(Button)alrtlayout.findViewById(R.id.otp_reset);
                            Button otp_cancel=(Button)alrtlayout.findViewById(R.id.otp_cancel);
                            final LinearLayout linear_otp_txt=(LinearLayout)alrtlayout.findViewById(R.id.linear_otp_txt);
                            final LinearLayout linear_otp=(LinearLayout)alrtlayout.findViewById(R.id.linear_otp);
                            final EditText txt_first=(EditText)alrtlayout.findViewById(R.id.txt_first);
                            final EditText txt_second=(EditText)alrtlayout.findViewById(R.id.txt_second);
                            final EditText txt_three=(EditText)alrtlayout.findViewById(R.id.txt_three);
                            txt_cusname.setTypeface(typeface);
                            txt_cusmobile.setTypeface(typeface);
                            txt_custotal.setTypeface(typeface);
                            send_otp.setTypeface(typeface);
                            otp_reset.setTypeface(typeface);
                            otp_cancel.setTypeface(typeface);
                            txt_first.setTypeface(typeface);
                            txt_second.setTypeface(typeface);
                            txt_three.setTypeface(typeface);


                            txt_cusname.setText(firstName);
                            txt_cusmobile.setText(contactPersonMobileNo);
                            txt_custotal.setText(netAmount);
                            // The first row's TP01Key becomes the order key for both the OTP
                            // request and the delivery update.
                            posid=pruct_list.get(0).getPosid();
                            final AlertDialog alertDialog = builder.create();
                            View.OnClickListener send_otp_listener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A new code is made on every Send or Resend press, so only
                                    // the most recently sent code matches. The boxes are cleared
                                    // and the keyboard is forced open for entry.
                                    random_gen();
                                    linear_otp.setVisibility(View.VISIBLE);
                                    linear_otp_txt.setVisibility(View.VISIBLE);
                                    send_otp.setText("Resend OTP");
                                    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                    txt_first.setText("");
                                    txt_second.setText("");
                                    txt_three.setText("");
                                    new Send_Otp_Async().execute();
                                }
                            };
                            send_otp.setOnClickListener(send_otp_listener);

                            // Each box takes one digit: once it holds a character, focus moves to
                            // the next box and this one is disabled, so the code is entered left
                            // to right. Only Reset enables the boxes again.
                            txt_first.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    if(txt_first.getText().toString().length()  == 1){

                                        txt_second.requestFocus();
                                        txt_first.setEnabled(false);
                                    }
                                }
                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });

                            txt_second.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    if(txt_second.getText().toString().length()  == 1){

                                        txt_three.requestFocus();
                                        txt_second.setEnabled(false);
                                        }
                                }
                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                            txt_three.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    if(txt_three.getText().toString().length()  == 1){
                                        txt_three.setEnabled(false);
                                        txt_first.requestFocus();
                                        // Example: boxes 4, 0 and 7 give "407", which parses to
                                        // 407 and is compared with random_number; a first digit of
                                        // 0 can never match because codes start at 100. A wrong
                                        // entry leaves all three boxes disabled until Reset is
                                        // pressed.
                                        String otp_val=txt_first.getText().toString()+txt_second.getText().toString()+txt_three.getText().toString();
                                        if(random_number!=0&&random_number==Integer.parseInt(otp_val)){
                                            new Update_Deliver_Async().execute();
                                        }else{
                                            Toast.makeText(OrderDetails.this, "Your entered OTP is wrong. " + "\n" + " Please Enter correct OTP.", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                }
                            });

                            // Re-enables and clears all three boxes, moves focus to the first one
                            // and restores the Send OTP label.
                            otp_reset.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    txt_first.setEnabled(true);
                                    txt_second.setEnabled(true);
                                    txt_three.setEnabled(true);
                                    txt_first.setText("");
                                    txt_second.setText("");
                                    txt_three.setText("");
                                    txt_first.requestFocus();
                                    send_otp.setText("Send OTP");
                                    // The code sent before is void; only a newly sent one is accepted.
                                    random_number=0;
                                    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                }
                            });
                            // Cancel draws a fresh random_number without sending it, so the code
                            // already sent stops matching; the next press of the submit button
                            // builds a new dialog.
                            otp_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    send_otp.setText("Send OTP");
                                    random_gen();
                                }
                            });
                            alertDialog.show();
                        }
                    });

                }
            }
        }
    }

}
}
