/*
 * Shows the deliveries the logged-in employee completed on one chosen day. onCreate sets the date
 * field to today and starts Emp_completeOrder_Async, and each pick in the date dialog updates that
 * field and starts another run. The task reads the employee id from the session and the date from
 * the text view, GETs the history endpoint, and parses the "data" array into Emp_Orders_B rows.
 * onPostExecute then clears the list and attaches a new Adapter_Myorders_list only when the
 * server's iserror is "false" and at least one row was parsed.
 */
package opus.rraj.opusmall_deliveryy_boyy;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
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

public class CompletedOrder extends AppCompatActivity {

    /**
     * This view is both the button that opens the date dialog and the only store of the chosen
     * date, kept as yyyy-MM-dd text that each fetch sends as DeliveryDate.
     */
    TextView completed_order_dt;
    ListView completed_order_list;
    /**
     * The font is loaded once here, and the adapter applies it to each row's text views.
     */
    Typeface typeface;
    SessionforYesbal sessionforYesbal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_order);

        completed_order_dt = (TextView) findViewById(R.id.completed_order_dt);
        completed_order_list = (ListView) findViewById(R.id.completed_order_list);
        sessionforYesbal = new SessionforYesbal(getApplicationContext());

        typeface = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");

        // Locale.US keeps the formatted digits ASCII whatever the device language, so the server
        // always gets a plain yyyy-MM-dd string.
        final SimpleDateFormat ss1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The calendar lives on across picks. It keeps the last day chosen, even a rejected future
        // one, and the dialog reopens on that day.
        final Calendar calendar = Calendar.getInstance();
        // dt is made just after calendar, so picking today gives a time at or before dt and passes
        // the check below, while picking tomorrow lands about a day after dt and fails it.
        final Date dt = new Date();
        completed_order_dt.setText(ss1.format(new Date()));

        // This first fetch uses today's date, which was just written into the field.
        new Emp_completeOrder_Async().execute();


        final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Dates after today are rejected and the field falls back to today
                if (dt.after(calendar.getTime()) || dt.equals(calendar.getTime())) {
                    completed_order_dt.setText(ss1.format(calendar.getTime()));
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Sorry!\n Today is the Maximum date", Toast.LENGTH_SHORT)
                            .show();
                    completed_order_dt
                            .setText(ss1.format(dt));
                    completed_order_dt.setError("Today is the Maximum date");
                }
                // The reload runs on both branches, so a rejected future pick shows today's list
                // again.
                new Emp_completeOrder_Async().execute();

            }
        };

        completed_order_dt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the calendar's current values, which is today on the first
                // tap.
                new DatePickerDialog(CompletedOrder.this, dateListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP removes any activities above an existing MyOrders in the task, and finish()
        // also closes this screen, so back never returns here.
        Intent it = new Intent(CompletedOrder.this, MyOrders.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
        finish();

    }

    /**
     * Binds each completed order to a row showing name, mobile, order number and time window. The
     * status text is always "Delivered" and the action button is hidden. The address is filled in
     * only when both coordinates are usable.
     */
    class Adapter_Myorders_list extends BaseAdapter {
        /**
         * city and pincode are overwritten by every geocode, so they only hold the values from the
         * last row that was bound.
         */
        String fnlkey, city, pincode;
        Context ctx;
        ArrayList<Emp_Orders_B> mylist = new ArrayList<>();
        DecimalFormat dcf = new DecimalFormat("0.00");

        /**
         * textViewResourceId is ignored, because getView always inflates group_adapter.
         */
        public Adapter_Myorders_list(Context ctx, int textViewResourceId, ArrayList<Emp_Orders_B> mylist) {
            super();
            this.ctx = ctx;
            this.mylist = mylist;
        }

        @Override
        public int getCount() {
            return mylist.size();
        }

        @Override
        public Object getItem(int position) {
            return mylist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final LayoutInflater inflaterr = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row view is reused, and a new one is inflated only when the list has none
            // to offer.
            if (convertView == null)
                convertView = inflaterr.inflate(R.layout.group_adapter, null);
            TextView txt_cusname = (TextView) convertView.findViewById(R.id.txt_cusname1);
            TextView txt_cusmob = (TextView) convertView.findViewById(R.id.txt_cus_mob);
            LinearLayout txt_cusloc = (LinearLayout) convertView.findViewById(R.id.txt_cus_loc1);
            TextView txt_custime = (TextView) convertView.findViewById(R.id.txt_cus_time1);
            TextView txt_custloc = (TextView) convertView.findViewById(R.id.cus_locc);
            TextView txt_cus_pay = (TextView) convertView.findViewById(R.id.txt_cus_pay);
            TextView order_id = (TextView) convertView.findViewById(R.id.order_idd);
            LinearLayout btn = (LinearLayout) convertView.findViewById(R.id.btn);

            txt_cusname.setText(mylist.get(position).getFirstName());
            txt_cusmob.setText(mylist.get(position).getMobile());
            order_id.setText(mylist.get(position).getOrderNo());

            txt_cus_pay.setText("Delivered");
            btn.setVisibility(View.GONE);
            // The address is cleared first so that a recycled row without coordinates does not
            // keep the previous row's address.
            txt_custloc.setText("");
            // org.json turns a JSON null into the text "null", so both coordinates are checked for
            // null, empty and the literal "null" before Double.valueOf parses them.
            if (mylist.get(position).getLatitude() != null && !mylist.get(position).getLatitude().equals("") && !mylist.get(position).getLatitude().equals("null") && mylist.get(position).getLongitude() != null && !mylist.get(position).getLongitude().equals("") && !mylist.get(position).getLongitude().equals("null")) {
                // Runs a Geocoder lookup on the UI thread each time a row is bound.
                txt_custloc.setText(TempCompleteAddressString(Double.valueOf(mylist.get(position).getLatitude()), Double.valueOf(mylist.get(position).getLongitude())));
            }

            // The two times are shown as a window, for example "10:00 - 12:00".
            txt_custime.setText(mylist.get(position).getFromTime() + " - " + mylist.get(position).getToTime());
            Log.d("dsfsafsafasf", mylist.get(position).getLongitude());
            txt_cusname.setTypeface(typeface);
            txt_cusmob.setTypeface(typeface);
            txt_custloc.setTypeface(typeface);
            txt_custime.setTypeface(typeface);
            return convertView;
        }

        /**
         * Builds the address from the first Geocoder result only: postal code, locality, two
         * spaces, then the feature name. For example, 12345, Springfield and 7 give "12345
         * Springfield  7". A missing part prints as "null", and no result or an IOException
         * returns an empty string.
         */
        public String TempCompleteAddressString(double LATITUDE, double LONGITUDE) {
            String strAdd = "";
            Geocoder geocoder = new Geocoder(CompletedOrder.this.getApplicationContext(), Locale.getDefault());
            try {
                List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);

                if (addresses != null && addresses.size() > 0) {
                    city = addresses.get(0).getLocality();
                    pincode = addresses.get(0).getPostalCode();
                    String name = addresses.get(0).getFeatureName();
                    strAdd = pincode + " " + city + "  " + name;
                    Log.d("addressline000", strAdd);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return strAdd;
        }

    }

    /**
     * Each run fills an emp_order_list of its own, so overlapping runs from quick date picks never
     * write to the list an adapter shows.
     */
    private class Emp_completeOrder_Async extends AsyncTask<Void, Void, Void> {
        /**
         * Cancelable is set to true, so the user can dismiss this dialog without stopping the
         * task.
         */
        ProgressDialog Asycdialog;
        ArrayList<Emp_Orders_B> emp_order_list;
        /**
         * This holds the server's iserror text, and rows are shown only when it is exactly
         * "false".
         */
        String iserror;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // show() creates the dialog, which is then given a transparent window and a custom
            // layout in place of the default spinner and message.
            Asycdialog = ProgressDialog.show(CompletedOrder.this, "", "");
            Asycdialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Asycdialog.setContentView(R.layout.addprogressdialog);
            Asycdialog.setCancelable(true);
            Asycdialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            emp_order_list = new ArrayList<>();
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The employee id comes from the session, and the date comes from whatever the date
            // field shows when the background work starts.
            nameValuePairs.add(new BasicNameValuePair("Employeekey", sessionforYesbal.getEmployeeid()));
            nameValuePairs.add(new BasicNameValuePair("DeliveryDate", completed_order_dt.getText().toString()));

            Log.d("Json_pairlist_com", nameValuePairs.toString());
            // A null response skips parsing, which leaves the list empty and iserror null, so
            // nothing is shown.
            String jsonstr = jsonParser.makeHttpRequest(All_Apis.completed_order, "GET", nameValuePairs);
            Log.d("Json_jsonstr_com ", String.valueOf(jsonstr));

            if (jsonstr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonstr);
                    // A missing "iserror" or "data" key throws JSONException, which the catch
                    // below logs.
                    iserror = jsonObject.getString("iserror");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        // Each element must have every key read below. The first element missing
                        // one throws and stops the loop, keeping only the rows added before it.
                        if (iserror != null && !iserror.isEmpty()) {
                            if (iserror.equals("false")) {
                                String orderNo = jsonObject.getString("OrderNo");
                                Log.d("orderNo", orderNo);
                                String customerId = jsonObject.getString("CustomerId");
                                Log.d("customerId", customerId);
                                String fromTime = jsonObject.getString("FromTime");
                                Log.d("fromTime", fromTime);
                                String toTime = jsonObject.getString("ToTime");
                                Log.d("toTime", toTime);
                                String firstName = jsonObject.getString("CustomerName");
                                Log.d("firstName", firstName);
                                String address1 = jsonObject.getString("Address1");
                                Log.d("address1", address1);
                                String address2 = jsonObject.getString("Address2");
                                Log.d("address2", address2);
                                String mobile = jsonObject.getString("ContactPersonMobileNo");
                                Log.d("mobile", mobile);
                                String latitude = jsonObject.getString("Latitude");
                                Log.d("latitude", latitude);
                                String longitude = jsonObject.getString("Longitude");
                                Log.d("longitude", longitude);
                                String deliveryDate = jsonObject.getString("OrderDate");
                                Log.d("deliveryDate", deliveryDate);

                                // The constructor is positional: literal "posid" and empty strings
                                // fill the slots this screen does not use, and the last two slots
                                // take the picked date and the server's OrderDate.
                                emp_order_list.add(new Emp_Orders_B("", "posid", orderNo, firstName, customerId, "", fromTime, toTime,
                                        "", "", "", address1, address2, mobile, "", latitude
                                        , longitude, completed_order_dt.getText().toString(), deliveryDate));
                                Log.d("emp_order_list", emp_order_list.toString());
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
            Asycdialog.dismiss();
            // The adapter is removed first, so an error or an empty result leaves a blank list
            // instead of the previous date's rows.
            completed_order_list.setAdapter(null);
            Log.d("emp_order_list1000", emp_order_list.toString());
            if (iserror != null && !iserror.isEmpty()) {
                if (iserror.equals("false")) {
                    if(emp_order_list.size()>0) {
                        // The adapter inflates its rows from the application context, not from
                        // this activity.
                        Adapter_Myorders_list adapter_myorders_list = new Adapter_Myorders_list(getApplicationContext(), R.layout.group_adapter, emp_order_list);
                        completed_order_list.setAdapter(adapter_myorders_list);
                    }
                }
            }
        }
    }
}
