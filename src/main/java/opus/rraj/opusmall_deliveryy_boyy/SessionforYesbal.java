/*
 * Keeps a delivery employee's login state and profile in one private SharedPreferences file named
 * "YesbalSession". The constructor opens that file and takes a single editor that every write in
 * the class reuses. createSession stores the profile and sets the login flag in one commit, while
 * checkStatus commits a separate status string on its own. Reads go straight to the file:
 * getKeyDetails copies every profile key into a map, and each getter returns one value, with null
 * for anything never written. is_loggedinM reports the flag and stays false until createSession
 * has committed.
 */
package opus.rraj.opusmall_deliveryy_boyy;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Instances built from the same app Context open the same named file, so a value committed through
 * one instance can be read through another.
 */
public class SessionforYesbal {

    //Reference of sharepreference
    SharedPreferences preferences;
    //editor to edit shared preference data
    SharedPreferences.Editor editor;
    //Context
    Context context;
    //private mode of sharedpreferences
    int private_mode=Context.MODE_PRIVATE;

    //sharedpreference file name
    private static final String pref_Name="YesbalSession";

    /**
     * Boolean key for the login flag; unlike the other keys it is written with putBoolean and read
     * with getBoolean.
     */
    private static final String log_chk="login_chk";

    //variables to store session data
    public static final String employeeid="Employeeid";
    public static final String employeeCode="EmployeeCode";
    public static final String efirstName="eFirstName";
    public static final String lastName="LastName";
    public static final String gender="Gender";
    public static final String employeeTypeId="EmployeeTypeId";
    public static final String DOB="DOB";
    public static final String eAddress1="EAddress1";
    public static final String eAddress2="eAddress2";
    public static final String cityId="CityId";
    public static final String cityName="CityName";
    public static final String epincode="epincode";
    public static final String eMobile="eMobile";
    public static final String eEmail="eEmail";

    //Employee login session
    public static final String emp_userid="Userid";
    public static final String userName="UserName";
    public static final String UPassword="UPassword";
    /**
     * Key for the status string written by checkStatus; createSession neither sets nor clears it,
     * so an earlier status remains after a new login.
     */
    public static final String chkstatus="Checkstatus";




    public SessionforYesbal(Context context){
        this.context=context;
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences=context.getSharedPreferences(pref_Name,private_mode);
        // The editor is created once here, so edits from different methods share it until a commit
        // flushes them.
        editor=preferences.edit();
    }



    //createing session

    public  void createSession(String employeeid,String employeeCode,String eFirstName,String lastName,
                               String gender,String employeeTypeId,String dob,String EAddress1,String eAddress2,String CityId,String CityName,
                               String epincode,String eMobile,String eEmailid,String emp_userid,String username,String UPassword){


        // The flag is set in the same batch as the profile, so is_loggedinM turns true only once
        // the profile data has been committed with it.
        editor.putBoolean(log_chk,true);

        // The parameters shadow the static key names, so this.employeeid is the key "Employeeid"
        // and plain employeeid is the value being stored; dropping the this. would use the value
        // as its own key.
        editor.putString(this.employeeid,employeeid);
        editor.putString(this.employeeCode,employeeCode);
        editor.putString(this.efirstName,eFirstName);
        editor.putString(this.lastName,lastName);
        editor.putString(this.gender,gender);
        editor.putString(this.employeeTypeId,employeeTypeId);
        editor.putString(this.DOB,dob);
        editor.putString(this.eAddress1,EAddress1);
        editor.putString(this.eAddress2,eAddress2);
        editor.putString(this.cityId,CityId);
        editor.putString(this.cityName,CityName);
        editor.putString(this.epincode,epincode);
        editor.putString(this.eMobile,eMobile);
        editor.putString(this.eEmail,eEmailid);

        editor.putString(this.emp_userid,emp_userid);
        editor.putString(this.userName,username);
        // The password is not kept on the device.
        editor.remove(this.UPassword);
        // The remove of UPassword above also deletes any password left from an earlier session;
        // commit writes the whole batch synchronously before returning.
        editor.commit();
    }





    //getting stored session data

    public  HashMap<String,String> getKeyDetails(){
        // A fresh map is built on each call, so changes made to it never reach the stored file.
        HashMap<String,String> user=new HashMap<String, String>();

        // Absent keys are put with a null value rather than left out, so the map always holds all
        // 17 keys.
        user.put(this.employeeid,preferences.getString(this.employeeid,null));
        user.put(this.employeeCode,preferences.getString(this.employeeCode,null));
        user.put(this.efirstName,preferences.getString(this.efirstName,null));
        user.put(this.lastName,preferences.getString(this.lastName,null));
        user.put(this.gender,preferences.getString(this.gender,null));
        user.put(this.employeeTypeId,preferences.getString(this.employeeTypeId,null));
        user.put(this.DOB,preferences.getString(this.DOB,null));
        user.put(this.eAddress1,preferences.getString(this.eAddress1,null));
        user.put(this.eAddress2,preferences.getString(this.eAddress2,null));
        user.put(this.cityId,preferences.getString(this.cityId,null));
        user.put(this.cityName,preferences.getString(this.cityName,null));
        user.put(this.epincode,preferences.getString(this.epincode,null));
        user.put(this.eMobile,preferences.getString(this.eMobile,null));
        user.put(this.eEmail,preferences.getString(this.eEmail,null));

        user.put(this.emp_userid,preferences.getString(this.emp_userid,null));
        user.put(this.userName,preferences.getString(this.userName,null));
        // After createSession this entry is null, because that method removes the password key.
        user.put(this.UPassword,preferences.getString(this.UPassword,null));

        return  user;

    }

    /**
     * Each getter reads the file directly and returns null if the key was never written, for
     * example before the first createSession.
     */
    public String getEmployeeid(){return preferences.getString(this.employeeid,null);}
    public String getEmpcode(){return  preferences.getString(this.employeeCode,null);}
    public String geteFirstName(){return preferences.getString(this.efirstName,null);}
    public String getLastName(){return preferences.getString(this.lastName,null);}
    public String getgender(){return preferences.getString(this.gender,null);}

    public String getEmployeeTypeId(){return preferences.getString(this.employeeTypeId,null);}
    public String getDOB(){return preferences.getString(this.DOB,null);}
    public String getCityKey(){return preferences.getString(this.cityId,null);}
    public String getCityname(){return preferences.getString(this.cityName,null);}

    public String geteAddress1(){return preferences.getString(this.eAddress1,null);}
    public String geteAddress2(){return preferences.getString(this.eAddress2,null);}
    public String getepincode(){return preferences.getString(this.epincode,null);}
    public String geteMobile(){return preferences.getString(this.eMobile,null);}
    /**
     * Reads the value stored by checkStatus, not anything set at login.
     */
    public String getCchkstaus(){return preferences.getString(this.chkstatus,null);}
    public String geteEmail(){return preferences.getString(this.eEmail,null);}

    public String getEmp_userid(){return preferences.getString(this.emp_userid,null);}
    public String getUserName(){return preferences.getString(this.userName,null);}
    public String getUPassword(){return preferences.getString(this.UPassword,null);}

    public boolean  is_loggedinM(){

        // Defaults to false when no session has been created.
        return preferences.getBoolean(log_chk,false);
    }



    /**
     * Writes only the status key; any other edits still pending on the shared editor are committed
     * along with it.
     */
    public void checkStatus(String status_update){
        editor.putString(this.chkstatus,status_update);
        editor.commit();
    }



}
