/*
 * Holds one delivery stop as plain strings: order number, customer name and mobile, coordinates, a
 * time and a distance. The getters and setters only read and write these fields, with no parsing
 * or checking, and toString prints every field for logging.
 */
package opus.rraj.opusmall_deliveryy_boyy;

public class Branch_B
{

    String OrderNo;
    String customername;
    String cusmobile;
    /**
     * The coordinates stay text, so callers must parse them and handle empty or non-numeric values
     * themselves.
     */
    String lat;
    String longt;
    String time;
    String distance;
    /**
     * The argument order does not follow the field order. Distance and time come first, then order
     * number, name, mobile, latitude and longitude. Since every argument is a String, swapping two
     * of them still compiles.
     */
    public Branch_B(String distance,String time,String orderNo,String customername, String cusmobile, String lat, String longt) {
        this.customername = customername;
        this.cusmobile = cusmobile;
        this.time=time;
        this.lat=lat;
        this.distance=distance;
        this.longt=longt;
        this.OrderNo=orderNo;

    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getCusmobile() {
        return cusmobile;
    }

    public void setCusmobile(String cusmobile) {
        this.cusmobile = cusmobile;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLongt() {
        return longt;
    }

    public void setLongt(String longt) {
        this.longt = longt;
    }

    @Override
    public String toString() {
        // Fields that are null print as the word null inside the quotes.
        return "Branch_B{" +
                "OrderNo='" + OrderNo + '\'' +
                ", customername='" + customername + '\'' +
                ", cusmobile='" + cusmobile + '\'' +
                ", lat='" + lat + '\'' +
                ", longt='" + longt + '\'' +
                ", time='" + time + '\'' +
                ", distance='" + distance + '\'' +
                '}';
    }
}
