/*
 * Binder interface through which results come back, each paired with a Status. There is one method
 * per result kind: registration, presentation, document and credential.
 */
package identity;

import results.CredentialResult;
import results.DocumentResult;
import results.PresentationResult;
import results.RegistrationResult;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface {
    public abstract void onStatusList(Status status, RegistrationResult registrationResult);

    public abstract void onStatusQuery(Status status, PresentationResult presentationResult);

    public abstract void onStatusResult(Status status, DocumentResult documentResult);

    public abstract void onStatusValue(Status status, CredentialResult credentialResult);
}
