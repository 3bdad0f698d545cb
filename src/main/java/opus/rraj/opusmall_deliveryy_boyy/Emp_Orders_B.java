/*
 * Carries one order as nineteen plain strings that the constructor sets once and the getters then
 * only read. No value is parsed or checked here, so a date, time or coordinate stays in whatever
 * text form the caller passed.
 */
package opus.rraj.opusmall_deliveryy_boyy;

/**
 * One delivery order as the order screens list it. Every value is kept as the string the server
 * sent; the screens fill the slots they have no value for with "".
 */
public class Emp_Orders_B {
    String paymentMode;
    String posid;
    String orderNo;
    String firstName;
    /**
     * Some fields have no getter: customerId, lastName, cityName, pincode, deliveryType, address1,
     * email and deliveryDate. Code can reach them only through package access to the fields.
     */
    String customerId;
    String lastName;
    String fromTime;
    String toTime;
    String cityName;
    String pincode;
    String deliveryType;
    String address1;
    String address2;
    String mobile;
    String email;
    String latitude;
    String longitude;
    String ord_dt;
    String deliveryDate;

    /**
     * All nineteen parameters are strings in a fixed order. An argument passed in the wrong slot
     * still compiles and only shows up as wrong text on screen, so callers must follow this exact
     * order.
     */
    public Emp_Orders_B(String paymentMode, String posid, String orderNo, String firstName, String customerId, String lastName,
                        String fromTime, String toTime, String cityName, String pincode, String deliveryType, String address1,
                        String address2, String mobile, String email, String latitude, String longitude, String ord_dt,
                        String deliveryDate) {
        this.paymentMode = paymentMode;
        this.posid = posid;
        this.orderNo = orderNo;
        this.firstName = firstName;
        this.customerId = customerId;
        this.lastName = lastName;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.cityName = cityName;
        this.pincode = pincode;
        this.deliveryType = deliveryType;
        this.address1 = address1;
        this.address2 = address2;
        this.mobile = mobile;
        this.email = email;
        this.latitude = latitude;
        this.longitude = longitude;
        this.ord_dt = ord_dt;
        this.deliveryDate = deliveryDate;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getPosid() {
        return posid;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public String getAddress2() {
        return address2;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Latitude and longitude stay text. A consumer that needs numbers must parse them and be ready
     * for the empty string the screens put in unfilled slots.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOrd_dt() {
        return ord_dt;
    }
}
