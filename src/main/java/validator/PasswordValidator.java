/*
 * The password rule of the account screens: 6 to 16 characters, letters and digits only, with at
 * least one of each.
 */
package validator;

public class PasswordValidator {
    public static boolean isValid(String password) {
        return password != null && password.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$");
    }
}
