package opus.rraj.opusmall_deliveryy_boyy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.ShopBackend;

/**
 * The app's start in its host, Robolectric: the backend stand-in behind All_Apis, a device with a
 * SIM and the permissions granted, the launcher New_Welcome past its 6 s wait; it prints the screen
 * reached. Run by the README's start command, not with the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopBackend backend = AppRun.startBackend();
        try {
            System.out.println("Backend stand-in: " + All_Apis.login_url);
            Login login = AppRun.open(AppRun.welcome("40445"), Login.class);
            System.out.println("Screen reached from New_Welcome: " + login.getClass().getSimpleName()
                    + " [" + login.edt_username.getHint() + ", " + login.edt_password.getHint() + ", " + login.btn_login.getText() + "]");
        } finally {
            backend.stop();
        }
    }
}
