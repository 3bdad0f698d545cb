/*
 * Holds one order item as strings, set through the constructor and read through getters, with a
 * setter for each field. OrderDetails builds one per row of the order reply and reads the name,
 * quantity, price, image and posid from it.
 */
package opus.rraj.opusmall_deliveryy_boyy;

public class Product_detail {
    String pos_detail_id;
    /**
     * Order key for the OTP and delivery requests; OrderDetails fills it with the TP01Key value
     * and reads it from the first row.
     */
    String	posid;
    String productid;
    String prduct_name;
    String prduct_qty;
    /**
     * Price kept as text; the adapter parses it with Double.valueOf, so it must be a decimal
     * number string.
     */
    String prduct_prc;
    /**
     * Image file name appended to the image base path. OrderDetails has already replaced spaces
     * with %20. null, "null" and an empty string all mean no image.
     */
    String prduct_img;
    /**
     * OrderDetails stores the order's latitude here and its longitude in addr2.
     */
    String addr1;
    String addr2;
    String citynm;
    String pincode;
    String deli_type;
    String deli_date;
    String frmtm;
    String totm;
    String netamt;
    String cnct_person,cnct_mobile,customerid;

    @Override
    public String toString() {
        // Used when the order list is logged; customerid is not included in the text.
        return "Product_detail{" +
                "pos_detail_id='" + pos_detail_id + '\'' +
                ", posid='" + posid + '\'' +
                ", productid='" + productid + '\'' +
                ", prduct_name='" + prduct_name + '\'' +
                ", prduct_qty='" + prduct_qty + '\'' +
                ", prduct_prc='" + prduct_prc + '\'' +
                ", prduct_img='" + prduct_img + '\'' +
                ", addr1='" + addr1 + '\'' +
                ", addr2='" + addr2 + '\'' +
                ", citynm='" + citynm + '\'' +
                ", pincode='" + pincode + '\'' +
                ", deli_type='" + deli_type + '\'' +
                ", deli_date='" + deli_date + '\'' +
                ", frmtm='" + frmtm + '\'' +
                ", totm='" + totm + '\'' +
                ", netamt='" + netamt + '\'' +
                ", cnct_person='" + cnct_person + '\'' +
                ", cnct_mobile='" + cnct_mobile + '\'' +

                '}';
    }

    /**
     * Parameters start with prduct_img and then follow field order, so callers must pass the image
     * first. OrderDetails passes empty strings for citynm, pincode and deli_type.
     */
    public Product_detail(String prduct_img, String pos_detail_id, String posid, String productid, String prduct_name, String prduct_qty, String prduct_prc, String addr1, String addr2, String citynm, String pincode, String deli_type, String deli_date, String frmtm, String totm, String netamt, String cnct_person, String cnct_mobile,String customerid) {
        this.pos_detail_id = pos_detail_id;
        this.posid = posid;
        this.productid = productid;
        this.prduct_name = prduct_name;
        this.prduct_qty = prduct_qty;
        this.prduct_prc = prduct_prc;
        this.addr1 = addr1;
        this.addr2 = addr2;
        this.citynm = citynm;
        this.pincode = pincode;
        this.deli_type = deli_type;
        this.deli_date = deli_date;
        this.frmtm = frmtm;
        this.totm = totm;
        this.netamt = netamt;
        this.cnct_person = cnct_person;
        this.cnct_mobile = cnct_mobile;
        this.customerid=customerid;
        this .prduct_img=prduct_img;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getCnct_person() {
        return cnct_person;
    }

    public void setCnct_person(String cnct_person) {
        this.cnct_person = cnct_person;
    }

    public String getCnct_mobile() {
        return cnct_mobile;
    }

    public void setCnct_mobile(String cnct_mobile) {
        this.cnct_mobile = cnct_mobile;
    }

    public String getAddr1() {
        return addr1;
    }

    public void setAddr1(String addr1) {
        this.addr1 = addr1;
    }

    public String getAddr2() {
        return addr2;
    }

    public void setAddr2(String addr2) {
        this.addr2 = addr2;
    }

    public String getCitynm() {
        return citynm;
    }

    public void setCitynm(String citynm) {
        this.citynm = citynm;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getDeli_type() {
        return deli_type;
    }

    public void setDeli_type(String deli_type) {
        this.deli_type = deli_type;
    }

    public String getDeli_date() {
        return deli_date;
    }

    public void setDeli_date(String deli_date) {
        this.deli_date = deli_date;
    }

    public String getFrmtm() {
        return frmtm;
    }

    public void setFrmtm(String frmtm) {
        this.frmtm = frmtm;
    }

    public String getTotm() {
        return totm;
    }

    public void setTotm(String totm) {
        this.totm = totm;
    }

    public String getNetamt() {
        return netamt;
    }

    public void setNetamt(String netamt) {
        this.netamt = netamt;
    }

    public String getPos_detail_id() {
        return pos_detail_id;
    }

    public void setPos_detail_id(String pos_detail_id) {
        this.pos_detail_id = pos_detail_id;
    }

    /**
     * OrderDetails reads this from the first row to set its shared order key before sending the
     * OTP or the delivery update.
     */
    public String getPosid() {
        return posid;
    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getPrduct_name() {
        return prduct_name;
    }

    public void setPrduct_name(String prduct_name) {
        this.prduct_name = prduct_name;
    }

    public String getPrduct_qty() {
        return prduct_qty;
    }

    public void setPrduct_qty(String prduct_qty) {
        this.prduct_qty = prduct_qty;
    }

    public String getPrduct_prc() {
        return prduct_prc;
    }

    public void setPrduct_prc(String prduct_prc) {
        this.prduct_prc = prduct_prc;
    }

    public String getPrduct_img() {
        return prduct_img;
    }

    public void setPrduct_img(String prduct_img) {
        this.prduct_img = prduct_img;
    }
}
