/*
 * Keeps the backend endpoint addresses as public static strings that are not final, so any code
 * can read them and could also reassign them at run time.
 */
package opus.rraj.opusmall_deliveryy_boyy;

public class All_Apis {

    public static String login_url = "https://shop-backend.example/Api/Deliveryboylogin.php";
    public static String send_otp = "https://shop-backend.example/Api/SendSms_Deliveryboy.php";
    /**
     * CompletedOrder calls this endpoint with GET, sending the Employeekey and DeliveryDate
     * parameters.
     */
    public static String completed_order = "https://shop-backend.example/Api/DeliveryHistory.php";
    public static String emp_order = "https://shop-backend.example/Api/DeliveryboyOrder.php";
    public static String customer_order = "https://shop-backend.example/Api/CustomerOrderDetails.php";
    public static String update_deliver_status = "https://shop-backend.example/Api/UpdateDeliveryStatus.php";
}
