/*
 * Where the login page hands the user on to the other login methods: the region code they open
 * with (empty: the phone screens keep the one their layout shows).
 */
package stats;

public class LoginSource {
    private static final LoginSource instance = new LoginSource();

    public static LoginSource getInstance() {
        return instance;
    }

    public String getSource() {
        return "";
    }
}
