/*
 * Keys of the login settings kept in PreferenceStore: the mobile last used to sign in.
 */
package zd;

public class LoginKeys {
    public static final String mobileKey = "login_mobile";
}
