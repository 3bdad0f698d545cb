/*
 * Shows a delivery employee's orders for one date and lets them move to order details, a map or
 * completed orders. The date lives in the order_dt text view and comes from an "Order_dt" intent
 * extra, today's date, or the date picker. Each date change, swipe refresh and the initial posted
 * refresh starts an Emp_Order_Async. That task sends the employee key and the date, parses the
 * rows in the background, and on the UI thread installs an Adapter_Myorders_list over its own
 * list. Row, header and map taps start another activity and finish this one, so any return starts
 * a fresh instance.
 */
package opus.rraj.opusmall_deliveryy_boyy;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrders extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {
    ListView order_list;
    SessionforYesbal sessionforYesbal;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    Typeface typeface;
    TextView Orders_name, order_dt;
    DrawerLayout drawer;
    ImageView img_menu;
    /**
     * Holds the last picked date so the picker reopens on it. It starts at the current moment,
     * even when the screen was opened with an "Order_dt" extra.
     */
    Calendar calendar;
    DatePickerDialog.OnDateSetListener dateListener;
    /**
     * Set by the first back press and cleared by a handler 2000 ms later. A second press while it
     * is still true finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Four-digit year, two-digit month and day, dash-separated, with Locale.US so the digits stay
     * ASCII whatever the device locale. Text in this format is what is sent as DeliveryDate and
     * passed on as Order_dat.
     */
    SimpleDateFormat ss1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    String orde_dat;
    GPSTracker gpsTracker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders2);
        gpsTracker = new GPSTracker(MyOrders.this);
        sessionforYesbal = new SessionforYesbal(getApplicationContext());
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
        Orders_name = (TextView) findViewById(R.id.Orders_name);
        order_dt = (TextView) findViewById(R.id.order_dt);
        order_list = (ListView) findViewById(R.id.order_list);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        img_menu = (ImageView) findViewById(R.id.img_menu);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Orders_name.setTypeface(typeface);
        order_dt.setTypeface(typeface);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_my_orders);
        TextView txt_usr_name = (TextView) headerView.findViewById(R.id.txt_usr_name);
        txt_usr_name.setTypeface(typeface);
        // Falls back to "Welcome User" when the session's first name is null or empty.
        if (sessionforYesbal.geteFirstName() != null && !sessionforYesbal.geteFirstName().equals("")) {
            txt_usr_name.setText("Welcome " + sessionforYesbal.geteFirstName());
        } else {
            txt_usr_name.setText("Welcome User");
        }
        calendar = Calendar.getInstance();
        final Date today = new Date();
        // A non-empty "Order_dt" extra sets the date. Otherwise today's date is used. From here
        // on, order_dt's text is the only date source for fetches and for the extras given to
        // OrderDetails.
        if (getIntent().getStringExtra("Order_dt") != null && !getIntent().getStringExtra("Order_dt").equals("")) {
            orde_dat = getIntent().getStringExtra("Order_dt");
            order_dt.setText(orde_dat);
            // Clearing the adapter empties the list so rows from another date are not shown while
            // the new fetch runs.
            order_list.setAdapter(null);
            Log.d("dsafadsfasdfasdf", orde_dat + "  " + order_dt.getText().toString());
            new Emp_Order_Async(order_dt.getText().toString()).execute();
        } else {
            order_dt.setText(ss1.format(today));
            new Emp_Order_Async(order_dt.getText().toString()).execute();
        }
        dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's month is zero-based, as Calendar.MONTH is, so it is stored
                // unchanged. Saving into calendar makes the next picker open on this date.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                order_dt.setText(ss1.format(calendar.getTime()));
                order_list.setAdapter(null);
                new Emp_Order_Async(order_dt.getText().toString()).execute();
            }
        };
        order_dt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on calendar's fields, not on whatever text order_dt currently
                // holds.
                new DatePickerDialog(MyOrders.this, dateListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers the runnable until the layout is attached, so the refresh spinner can be
        // shown. It starts a second fetch for the same date as the one just started, so opening
        // the screen issues two requests.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                // Fetching data from server
                new Emp_Order_Async(order_dt.getText().toString()).execute();
            }
        });
        // Position i indexes the list of the adapter that shows the rows.
        order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row's Emp_Orders_B supplies POS_ID and payment mode, and the date comes from
                // order_dt's current text. finish() closes this screen, so it is rebuilt, with a
                // new fetch, if it is started again.
                Intent in = new Intent(MyOrders.this, OrderDetails.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                in.putExtra("POS_ID", ((Emp_Orders_B) adapterView.getItemAtPosition(i)).getPosid());
                in.putExtra("Order_dat", order_dt.getText().toString());
                in.putExtra("payment_mode", ((Emp_Orders_B) adapterView.getItemAtPosition(i)).getPaymentMode());
                startActivity(in);
                finish();
            }
        });
        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the drawer up by id again. This is the same view held in the drawer field.
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.openDrawer(Gravity.START);
            }
        });
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer consumes the back press. Only with the drawer closed does the
        // double-press exit logic run.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
                // Example: a press at 0 ms sets the flag and toasts. A press at 1500 ms finishes.
                // A press at 2500 ms only toasts again, because the delayed runnable cleared the
                // flag at 2000 ms.
                if (doubleBackToExitPressedOnce) {
                
                    finish();
                }
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_orders, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed without any action. Every other item goes to the
        // superclass.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Only nav_completed navigates: it opens CompletedOrder and finishes this screen. Any item
        // still closes the drawer, and returning true marks it as selected.
        if (id == R.id.nav_completed) {
            Intent st = new Intent(MyOrders.this, CompletedOrder.class);
            st.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(st);
            finish();
        }
        // close drawer in start position
        DrawerLayout drawer1 = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer1.closeDrawer(Gravity.START);
        return true;
    }
    @Override
    public void onRefresh() {
        // The swipe gesture already shows the spinner. onPostExecute turns it off when the fetch
        // ends.
        mSwipeRefreshLayout.setRefreshing(true);
        // Fetching data from server
        new Emp_Order_Async(order_dt.getText().toString()).execute();
    }
    /**
     * One instance serves one fetch. The date is captured in the constructor, so later edits to
     * order_dt do not affect a fetch already running. If two fetches overlap, whichever finishes
     * last sets the adapter.
     */
    private class Emp_Order_Async extends AsyncTask<Void, Void, Void> {
        String dt;
        /**
         * The raw "iserror" value from the response. Only the text "false" counts as success. It
         * stays null when the response is null or "iserror" is missing.
         */
        String iserror;
        ProgressDialog progressDialog;
        // This fetch's own rows, so that another fetch never changes the list an adapter shows.
        ArrayList<Emp_Orders_B> emp_order_list;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown with an empty title and message, then given a transparent background and a
            // custom layout so only that layout is visible. Being cancelable, it can be dismissed
            // without stopping the task.
            progressDialog = ProgressDialog.show(MyOrders.this, "", "");
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.addprogressdialog);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
        public Emp_Order_Async(String order_date) {
            this.dt = order_date;
        }
        @Override
        protected Void doInBackground(Void... voids) {
            // Created here and read in onPostExecute. AsyncTask runs onPostExecute after
            // doInBackground, so the list is never null there.
            emp_order_list = new ArrayList<>();
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
            // Employeekey comes from the session, and DeliveryDate is the captured yyyy-MM-dd
            // text.
            nameValuePairList.add(new BasicNameValuePair("Employeekey", sessionforYesbal.getEmployeeid()));
            nameValuePairList.add(new BasicNameValuePair("DeliveryDate", dt));
            Log.d("Json_pairlist", nameValuePairList.toString());
            String jsonStr = jsonParser.makeHttpRequest(All_Apis.emp_order, "GET", nameValuePairList);
            Log.d("Json_jsonstr", String.valueOf(jsonStr));
            // A null response leaves the list empty and iserror null, so onPostExecute only clears
            // the screen.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // A missing "iserror" or "data" key throws before any row is read. A row
                    // missing a key stops the loop, but earlier rows are kept. Example: if row 2
                    // of 3 lacks "PaymentMode", only row 1 is shown.
                    iserror = jsonObj.getString("iserror");
                    JSONArray jsonarry = jsonObj.getJSONArray("data");
                    for (int i = 0; i < jsonarry.length(); i++) {
                        String ordkey, orderno, frmtime, totime, cusname, add1, add2, mobile, lat, lang, paymentMode;
                        JSONObject x1 = jsonarry.getJSONObject(i);
                        // The check is inside the loop, so when iserror is anything but "false",
                        // every row is skipped. getString turns a JSON boolean false into "false".
                        if ((iserror != null) && !iserror.isEmpty() && iserror.equals("false")) {
                            ordkey = x1.getString("OrderKey");
                            orderno = x1.getString("OrderNo");
                            frmtime = x1.getString("FromTime");
                            totime = x1.getString("ToTime");
                            cusname = x1.getString("CustomerName");
                            add1 = x1.getString("Address1");
                            add2 = x1.getString("Address2");
                            mobile = x1.getString("ContactPersonMobileNo");
                            // getString returns a JSON null as the text "null", which is why the
                            // adapter also rejects that string for coordinates.
                            lat = x1.getString("Latitude");
                            lang = x1.getString("Longitude");
                            paymentMode = x1.getString("PaymentMode");
                            // The constructor is positional, and the empty strings fill slots this
                            // screen does not use. Each row is stamped with the fetched date
                            // so the map button can pass it on.
                            emp_order_list.add(new Emp_Orders_B(paymentMode, ordkey, orderno, cusname, "", "", frmtime, totime,
                                    "", "", "", add1, add2, mobile, "", lat, lang, dt, ""));
                            Log.d("emp_order_list", emp_order_list.toString());
                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The adapter is cleared before the success check, so a failed or empty fetch leaves a
            // blank list instead of stale rows.
            progressDialog.dismiss();
            order_list.setAdapter(null);
            mSwipeRefreshLayout.setRefreshing(false);
            Log.d("emp_order_list1000", emp_order_list.toString());
            if ((iserror != null) && !iserror.isEmpty() && iserror.equals("false") && emp_order_list.size() > 0) {
                mSwipeRefreshLayout.setRefreshing(false);
                    // The adapter wraps this task's own list and does not copy it. The application
                    // context is used for inflating the rows.
                    Adapter_Myorders_list adapter_myorders_list = new Adapter_Myorders_list(getApplicationContext(), R.layout.group_adapter, emp_order_list);
                    order_list.setAdapter(adapter_myorders_list);
            }
        }
    }
    /**
     * Binds each Emp_Orders_B to a group_adapter row. Item ids are simply positions.
     */
    class Adapter_Myorders_list extends BaseAdapter {
        Context ctx;
        ArrayList<Emp_Orders_B> mylist = new ArrayList<>();
        /**
         * city and pincode are written only by TempCompleteAddressString.
         */
        String city, pincode, fnlkey;
        DecimalFormat dcf = new DecimalFormat("0.00");
        /**
         * textViewResourceId is not stored. getView always inflates group_adapter.
         */
        public Adapter_Myorders_list(Context context, int textViewResourceId, ArrayList<Emp_Orders_B> emp_order_list) {
            this.ctx = context;
            this.mylist = emp_order_list;
        }
        @Override
        public int getCount() {
            return mylist.size();
        }
        @Override
        public Object getItem(int i) {
            return mylist.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Recycled views are reused, so every field below must be overwritten for each
            // position.
            if (view == null) {
                LayoutInflater l = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = l.inflate(R.layout.group_adapter, null);
            }
            TextView custmor_order_name, cust_mob, order_time;
            LinearLayout cus_address;
            TextView cus_add, cust_landmark, txt_order_id;
            Button cmap;
            TextView txt_cus_pay;
            LinearLayout header_lay;
            custmor_order_name = (TextView) view.findViewById(R.id.txt_cusname1);
            cust_mob = (TextView) view.findViewById(R.id.txt_cus_mob);
            cus_address = (LinearLayout) view.findViewById(R.id.txt_cus_loc1);
            order_time = (TextView) view.findViewById(R.id.txt_cus_time1);
            cus_add = (TextView) view.findViewById(R.id.cus_locc);
            txt_cus_pay = (TextView) view.findViewById(R.id.txt_cus_pay);
            cust_landmark = (TextView) view.findViewById(R.id.txt_cus_landmark1);
            txt_order_id = (TextView) view.findViewById(R.id.order_idd);
            cmap = (Button) view.findViewById(R.id.cus_loc);
            header_lay = (LinearLayout) view.findViewById(R.id.header_lay);
            // The payment mode "CD" shows "Not Paid" in red. Any other value shows "Paid" in
            // green.
            if (mylist.get(i).getPaymentMode().equals("CD")) {
                txt_cus_pay.setText("Not Paid");
                txt_cus_pay.setTextColor(Color.parseColor("#CA1408"));
            } else {
                txt_cus_pay.setText("Paid");
                txt_cus_pay.setTextColor(Color.parseColor("#35AA76"));
            }
            custmor_order_name.setText(mylist.get(i).getFirstName());
            cust_landmark.setText(mylist.get(i).getAddress2());
            txt_order_id.setText(mylist.get(i).getOrderNo());
            cust_mob.setText(mylist.get(i).getMobile());
            // Needed because views are recycled. Without it, a row with no usable coordinates
            // would keep the previous row's address.
            cus_add.setText("");
            // Geocoding happens only when both coordinates are non-null, non-empty and not the
            // text "null". Otherwise the address stays empty.
            if (mylist.get(i).getLatitude() == null ||
                    mylist.get(i).getLatitude().equals("") ||
                    mylist.get(i).getLatitude().equals("null")
                    || mylist.get(i).getLongitude() == null
                    || mylist.get(i).getLongitude().equals("") ||
                    mylist.get(i).getLongitude().equals("null")) {
            } else {
                Geocoder geocoder = new Geocoder(MyOrders.this, Locale.getDefault());
                try {
                    // Geocoding runs synchronously for each row as it is drawn. A non-numeric
                    // coordinate throws NumberFormatException, which the catch swallows, leaving
                    // cus_add empty.
                    List<Address> addresses = geocoder.getFromLocation(Double.valueOf(mylist.get(i).getLatitude()), Double.valueOf(mylist.get(i).getLongitude()), 1);
                    Log.d("addresses", addresses.toString());
                    if (!addresses.equals("") && addresses.size() > 0) {
                        // Only the first line of the first result is used.
                        String address = addresses.get(0).getAddressLine(0);
                        Log.d("frm_adrs", address);
                        cus_add.setText(address);
                    }
                } catch (Exception ex) {
                }
            }
            // The time window is shown as "FromTime - ToTime".
            order_time.setText(mylist.get(i).getFromTime() + " - " + mylist.get(i).getToTime());
            Log.d("dsfsafsafasf", mylist.get(i).getLongitude());
            // Listeners are set again on every bind, so a recycled view acts on its current
            // position i.
            cmap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(MyOrders.this, new_map.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // Passes the date stamped on the row at fetch time, which is the fetch's date
                    // and not order_dt's current text.
                    in.putExtra("Deliver_Date", mylist.get(i).getOrd_dt());
                    startActivity(in);
                    finish();
                }
            });
            header_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The header tap sends the same extras as the list item click.
                    Intent in = new Intent(MyOrders.this, OrderDetails.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    in.putExtra("POS_ID", mylist.get(i).getPosid());
                    in.putExtra("Order_dat", order_dt.getText().toString());
                    in.putExtra("payment_mode", mylist.get(i).getPaymentMode());
                    startActivity(in);
                    finish();
                }
            });
            custmor_order_name.setTypeface(typeface);
            cust_mob.setTypeface(typeface);
            cus_add.setTypeface(typeface);
            order_time.setTypeface(typeface);
            txt_order_id.setTypeface(typeface);
            return view;
        }
        /**
         * Builds "pincode city  knownName", with one space and then two, from the first geocoder
         * result. Example: postal code "12345", locality "Springfield", feature "Main" gives
         * "12345 Springfield  Main". A null part appears as "null". It returns an empty string
         * when there are no results or an IOException occurs. As a side effect it stores city and
         * pincode in the adapter's fields.
         */
        public String TempCompleteAddressString(double latitude, double longitude) {
            String strAdd = "";
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            try {
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    city = addresses.get(0).getLocality();
                    pincode = addresses.get(0).getPostalCode();
                    String knownName = addresses.get(0).getFeatureName();
                    strAdd = pincode + " " + city + "  " + knownName;
                    Log.d("addressline000", strAdd);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return strAdd;
        }
    }
}
