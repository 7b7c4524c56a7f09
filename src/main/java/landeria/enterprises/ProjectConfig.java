package landeria.enterprises;

/**
 * Web service endpoints built on one base URL, so changing MAIN_URL moves all of them.
 */
public class ProjectConfig {
    // The system property "landeria.main_url" points the app at another server, such as the
    // stand-in in stubs/; a device has none and keeps the shop's URL.
    public static final String MAIN_URL = System.getProperty("landeria.main_url", "https://catalog.example/shop_admin/webservice/");
    /**
     * Each endpoint ends in "?" so callers can append query parameters directly.
     */
    public static final String Basic_Registration = MAIN_URL+"user_registration.php?";
    public static final String OTP = MAIN_URL+"match_otp.php?";
    public static final String Login = MAIN_URL+"user_login.php?";
    public static final String User_Status = MAIN_URL+"check_status.php?";

    public static final String Category_List = MAIN_URL+"category.php?";
    public static final String Product_List = MAIN_URL+"product_list.php?";
}
