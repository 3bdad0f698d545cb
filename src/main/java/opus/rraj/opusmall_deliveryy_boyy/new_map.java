/*
 * Shows the orders for the date passed in the Deliver_Date extra, sorted by straight-line distance
 * from the device. Map_Order_Async fetches the employee's orders for that date from
 * All_Apis.emp_order with a GET and skips rows without coordinates. It measures each remaining
 * order against the GPSTracker fix created in onCreate and hands the sorted Branch_B list to
 * Adapter_Map_list on the main thread. A row tap builds a geo: intent from that row's coordinates,
 * and Back returns to MyOrders with the same date.
 */
package opus.rraj.opusmall_deliveryy_boyy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The orders of one delivery date that have coordinates, nearest to the device first. Tapping a
 * row opens the device's map at that order.
 */
public class new_map extends AppCompatActivity {
    ListView map_list;
    TextView map_date;
    Typeface typeface;
    SessionforYesbal sessionforYesbal;
    GPSTracker gpsTracker;
    String deliver_date;
    /**
     * Locale.US fixes the decimal point, and the sort relies on it: Double.parseDouble reads 1.23
     * but fails on a comma form such as 1,23 that another locale would write.
     */
    DecimalFormat dcf = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_map);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
        sessionforYesbal = new SessionforYesbal(getApplicationContext());
        // The tracker is created before the fetch starts, so the distance step has the seeded fix.
        // With no permission or no fix, every distance is measured from 0,0.
        gpsTracker = new GPSTracker(new_map.this);
        map_list = (ListView) findViewById(R.id.map_list);
        map_date = (TextView) findViewById(R.id.map_date);
        deliver_date = getIntent().getStringExtra("Deliver_Date");
        map_date.setText(deliver_date);
        map_date.setTypeface(typeface);
        new Map_Order_Async().execute();
        map_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Branch_B order = (Branch_B) adapterView.getItemAtPosition(i);
                String position = order.getLat() + "," + order.getLongt();
                // The coordinates go in as the server's text and the name is percent-encoded. A
                // row at 17.4401,78.3489 for Anil yields
                // geo:17.4401,78.3489?q=17.4401,78.3489(Anil).
                Uri uri = Uri.parse("geo:" + position + "?q=" + position + "(" + Uri.encode(order.getCustomername()) + ")");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent in = new Intent(new_map.this, MyOrders.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The date goes back under the Order_dt key, not the Deliver_Date key this screen
        // received.
        in.putExtra("Order_dt", deliver_date);
        startActivity(in);
        finish();
    }

    private class Map_Order_Async extends AsyncTask<Void, Void, ArrayList<Branch_B>> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(new_map.this, "", "");
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.addprogressdialog);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected ArrayList<Branch_B> doInBackground(Void... voids) {
            ArrayList<Branch_B> list = new ArrayList<>();
            List<NameValuePair> pairing = new ArrayList<>();
            pairing.add(new BasicNameValuePair("Employeekey", sessionforYesbal.getEmployeeid()));
            pairing.add(new BasicNameValuePair("DeliveryDate", deliver_date));
            String jsonstr = new JSONParser().makeHttpRequest(All_Apis.emp_order, "GET", pairing);
            if (jsonstr != null) {
                try {
                    JSONObject json = new JSONObject(jsonstr);
                    JSONArray data = json.getJSONArray("data");
                    // iserror is checked on every pass, so an answer marked as an error adds no
                    // rows even when data holds some. A missing data or iserror key throws and
                    // leaves the list empty.
                    for (int i = 0; json.getString("iserror").equals("false") && i < data.length(); i++) {
                        JSONObject row = data.getJSONObject(i);
                        String lat = row.getString("Latitude"), lng = row.getString("Longitude");
                        // getString returns "null" for a JSON null, so both the empty text and
                        // that literal count as no coordinate.
                        if (lat.equals("") || lat.equals("null") || lng.equals("") || lng.equals("null")) {
                            continue;
                        }
                        float[] metres = new float[1];
                        // With the device at 17.3850,78.4867 and an order at the same point,
                        // metres[0] is 0 and the row shows 0.00. An order 12345.6 m away would
                        // show 12.35.
                        Location.distanceBetween(gpsTracker.getLatitude(), gpsTracker.getLongitude(),
                                Double.parseDouble(lat), Double.parseDouble(lng), metres);
                        list.add(new Branch_B(dcf.format(metres[0] / 1000), row.getString("FromTime") + " - " + row.getString("ToTime"),
                                row.getString("OrderNo"), row.getString("CustomerName"), row.getString("ContactPersonMobileNo"), lat, lng));
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // The sort compares the rounded text. Orders whose distances round to the same two
            // decimals compare equal and keep the server's order, since Collections.sort is
            // stable.
            Collections.sort(list, new Comparator<Branch_B>() {
                @Override
                public int compare(Branch_B a, Branch_B b) {
                    return Double.compare(Double.parseDouble(a.getDistance()), Double.parseDouble(b.getDistance()));
                }
            });
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<Branch_B> list) {
            super.onPostExecute(list);
            progressDialog.dismiss();
            // An adapter is set even after a failed or empty fetch, in which case the list simply
            // has no rows.
            map_list.setAdapter(new Adapter_Map_list(getApplicationContext(), list));
        }
    }

    class Adapter_Map_list extends BaseAdapter {
        Context ctx;
        ArrayList<Branch_B> mylist;

        Adapter_Map_list(Context ctx, ArrayList<Branch_B> mylist) {
            this.ctx = ctx;
            this.mylist = mylist;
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
            // The row position serves as the id, because the rows carry no stable key.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused when the list offers one, and a new one is inflated only
            // otherwise. Every text is reset below, so nothing from a previous order remains.
            if (view == null) {
                view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.map_adapter, null);
            }
            TextView order_no = (TextView) view.findViewById(R.id.map_order_no);
            TextView distance = (TextView) view.findViewById(R.id.map_distance);
            TextView cus_name = (TextView) view.findViewById(R.id.map_cus_name);
            TextView cus_mobile = (TextView) view.findViewById(R.id.map_cus_mobile);
            TextView time = (TextView) view.findViewById(R.id.map_time);
            order_no.setText(mylist.get(i).getOrderNo());
            distance.setText(mylist.get(i).getDistance() + " km");
            cus_name.setText(mylist.get(i).getCustomername());
            cus_mobile.setText(mylist.get(i).getCusmobile());
            time.setText(mylist.get(i).getTime());
            for (TextView text : new TextView[]{order_no, distance, cus_name, cus_mobile, time}) {
                text.setTypeface(typeface);
            }
            return view;
        }
    }
}
