/*
 * Robolectric tests of sign-in against the backend that BackendTest starts before each test. They
 * cover the full path from the launcher through Login to a three-row MyOrders, the empty-field
 * check and a refused password, and the shortcut taken with a stored session.
 */
package opus.rraj.opusmall_deliveryy_boyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends BackendTest {

    @Test
    public void signingInFromTheStartListsThatDeliveryBoysOrders() throws Exception {
        Login login = AppRun.open(AppRun.welcome("40445"), Login.class);
        MyOrders orders = AppRun.open(AppRun.signIn(login, "ravi@123"), MyOrders.class);
        assertEquals("101", new SessionforYesbal(RuntimeEnvironment.getApplication()).getEmployeeid());
        // Login must finish itself after handing over. The test also requires that the typed
        // password is not among the values in the session preferences.
        assertTrue(login.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("YesbalSession", 0).getAll().containsValue("ravi@123"));
        assertRows(orders.order_list, 3);
    }

    @Test
    public void anEmptyFieldSendsNothingAndAWrongPasswordShowsTheServersMessage() throws Exception {
        // An empty password stops at the field error, so no request is sent and no progress dialog
        // ever opens.
        Login login = AppRun.signIn(Robolectric.buildActivity(Login.class).setup().get(), "");
        assertNotNull(login.edt_password.getError());
        assertNull(ShadowDialog.getLatestDialog());

        AppRun.signIn(login, "wrong");
        // The toast shows the server's message field, and the session must stay signed out.
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(new SessionforYesbal(RuntimeEnvironment.getApplication()).is_loggedinM());
    }

    @Test
    public void aSignedInUserGoesStraightToTheOrders() throws Exception {
        signedIn();
        // With a stored session, a second Login asks for MyOrders and finishes without showing its
        // own form.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(MyOrders.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
