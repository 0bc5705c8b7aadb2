/*
 * Credential exception that fixes its type string to the unsupported get-credential type and
 * carries the caller's message.
 */
package credentials;

public final class UnsupportedCredentialException extends CredentialException {
    public UnsupportedCredentialException(CharSequence msg) {
        super("androidx.credentials.TYPE_GET_CREDENTIAL_UNSUPPORTED_EXCEPTION", msg);
    }
}
