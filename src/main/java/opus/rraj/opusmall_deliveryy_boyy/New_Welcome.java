package opus.rraj.opusmall_deliveryy_boyy;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;
import android.widget.Toast;

public class New_Welcome extends AppCompatActivity {
    ImageView max_logo;
    private static final int ACTIVITY_EDIT = 0;
    private static int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;
    Handler handler = new Handler();
    Runnable check;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new__welcome);
        max_logo = (ImageView) findViewById(R.id.max_logo);
        // The result callback is not handled here. The prompt pauses this screen, and the check
        // below runs 6000 ms after each resume, so it sees what the user granted by then.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        check = new Runnable() {
            @Override
            public void run() {
                TelephonyManager tMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                // The run stops with a message only when both READ_SMS and READ_PHONE_STATE are
                // denied. If either is granted, it goes on.
                if (ActivityCompat.checkSelfPermission(New_Welcome.this, Manifest.permission.READ_SMS)
                        != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(New_Welcome.this,
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(New_Welcome.this, "Please allow phone access to go on", Toast.LENGTH_LONG).show();
                    return;
                }
                tMgr.getLine1Number();
                // getSimOperator gives the SIM's MCC+MNC digits, or an empty string when no SIM is
                // readable. An empty string triggers the warning instead of login.
                String mPhoneNumber = tMgr.getSimOperator();
                Log.d("number_d", mPhoneNumber);
                if (mPhoneNumber.equals("") || mPhoneNumber == null || mPhoneNumber.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(New_Welcome.this, R.style.Animation_AppCompat_Dialog));
                    builder.setTitle("Warning");
                    builder.setMessage("Please Insert Your Sim Card...");
                    builder.setInverseBackgroundForced(false);
                    // The OK button only closes the dialog. The app stays on this screen until it
                    // is resumed again or restarted.
                    builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.show();
                } else {
                    Intent m = new Intent(New_Welcome.this, Login.class);
                    startActivityForResult(m, ACTIVITY_EDIT);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    // The welcome screen is removed from the back stack once login starts.
                    finish();
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(check, 6000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(check);
    }
}
