/*
 * Runs the sign-in screen. A click checks both fields, then Login_Async posts them to
 * All_Apis.login_url on a background thread through JSONParser and parses the JSON answer. When
 * iserror is "false", it stores the first employee record through SessionforYesbal. Back on the
 * main thread, onPostExecute either moves on to MyOrders through open_orders or toasts the message
 * the background step left in its fields. onCreate checks the session before anything else, so a
 * stored sign-in skips the layout entirely.
 */
package opus.rraj.opusmall_deliveryy_boyy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the delivery boy in. On success his details go into the session and MyOrders opens; a
 * user who is already signed in goes there at once.
 */
public class Login extends AppCompatActivity {
    EditText edt_username, edt_password;
    Button btn_login;
    Typeface typeface;
    SessionforYesbal sessionforYesbal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionforYesbal = new SessionforYesbal(getApplicationContext());
        // This branch returns before setContentView, so the view fields stay null on it; nothing
        // after open_orders may touch them.
        if (sessionforYesbal.is_loggedinM()) {
            open_orders();
            return;
        }
        setContentView(R.layout.activity_login);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Aller_Rg.ttf");
        edt_username = (EditText) findViewById(R.id.edt_username);
        edt_password = (EditText) findViewById(R.id.edt_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        edt_username.setTypeface(typeface);
        edt_password.setTypeface(typeface);
        btn_login.setTypeface(typeface);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user name is trimmed, but the password is sent exactly as typed, spaces
                // included. Only the first empty field gets an error, and no request starts until
                // both fields have text.
                String username = edt_username.getText().toString().trim();
                String password = edt_password.getText().toString();
                if (username.isEmpty()) {
                    edt_username.setError("Enter your user name");
                } else if (password.isEmpty()) {
                    edt_password.setError("Enter your password");
                } else {
                    new Login_Async(username, password).execute();
                }
            }
        });
    }

    /**
     * CLEAR_TOP with NEW_TASK plus finish() leaves no sign-in screen beneath the orders, so Back
     * from MyOrders does not return here.
     */
    void open_orders() {
        Intent in = new Intent(Login.this, MyOrders.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        finish();
    }

    private class Login_Async extends AsyncTask<Void, Void, Void> {
        /**
         * These are written in doInBackground and read in onPostExecute. AsyncTask runs those two
         * in order, so the main thread sees the values set in the background.
         */
        String username, password, iserror, message;
        ProgressDialog progressDialog;

        Login_Async(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(Login.this, "", "");
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.addprogressdialog);
            // Cancelling only hides the dialog; the request keeps running and onPostExecute still
            // acts on its result.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> pairing = new ArrayList<>();
            pairing.add(new BasicNameValuePair("UserName", username));
            pairing.add(new BasicNameValuePair("Password", password));
            String jsonstr = jsonParser.makeHttpRequest(All_Apis.login_url, "POST", pairing);
            if (jsonstr != null) {
                try {
                    JSONObject json = new JSONObject(jsonstr);
                    // getString throws when a key is missing, so an answer without iserror or
                    // message ends in the catch below.
                    iserror = json.getString("iserror");
                    message = json.getString("message");
                    if (iserror.equals("false")) {
                        // Only the first element of data is used. Its fields are passed to
                        // createSession together with the typed user name and password.
                        JSONObject emp = json.getJSONArray("data").getJSONObject(0);
                        sessionforYesbal.createSession(emp.getString("Employeeid"), emp.getString("EmployeeCode"),
                                emp.getString("FirstName"), emp.getString("LastName"), emp.getString("Gender"),
                                emp.getString("EmployeeTypeId"), emp.getString("DOB"), emp.getString("Address1"),
                                emp.getString("Address2"), emp.getString("CityId"), emp.getString("CityName"),
                                emp.getString("Pincode"), emp.getString("MobileNo"), emp.getString("EmailId"),
                                emp.getString("Userid"), username, password);
                    }
                } catch (JSONException e) {
                    // Clearing iserror sends onPostExecute down the failure branch, even when
                    // iserror was already read as "false" before a later key turned out missing.
                    iserror = null;
                    Log.e("Login", "unreadable answer", e);
                }
            } else {
                // JSONParser returns null for any I/O failure. This one message therefore covers
                // timeouts and HTTP error statuses as well as a lost connection.
                message = "Please Check internet Connection";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // A null iserror (failed request or unreadable answer) and any value other than
            // "false" both lead to the toast; only "false" signs in.
            if (iserror != null && iserror.equals("false")) {
                open_orders();
            } else {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
