/*
 * A failure of the request layer itself, with its code (for example 401 when the token is refused).
 */
package exception;

public class SystemException extends RuntimeException {
    private final int code;

    public SystemException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
