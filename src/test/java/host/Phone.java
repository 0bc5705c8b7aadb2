package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.function.Supplier;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Stand-ins for the phone's devices and services that this host lacks, as the start's phone has them: a back (0) and a
 * front (1) camera, and its camera app, which answers a picture's capture (ACTION_IMAGE_CAPTURE) by writing a picture
 * to the output uri that it is handed; a gallery of a few placeholder pictures (test resources gallery/*.png) that the
 * media store lists and the app may read; and Google Play's billing service (com.android.vending's InAppBillingService, the binder that
 * Play's billing library binds), which knows the products of this app's catalogue and ends every purchase unpaid.
 */
public final class Phone {
  /** The products that Play sells for this app (productId, goodsName, money as the price): the goods its server lists. */
  private static Supplier<Collection<Map<String, Object>>> catalogue;

  public static void install(Supplier<Collection<Map<String, Object>>> products) throws Exception {
    catalogue = products;
    Application app = RuntimeEnvironment.getApplication();
    Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    back.orientation = 90;
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    front.orientation = 270;
    ShadowCamera.addCameraInfo(0, back);
    ShadowCamera.addCameraInfo(1, front);
    ComponentName cameraApp = new ComponentName("com.android.camera", CameraApp.class.getName());
    IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
    capture.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(cameraApp);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(cameraApp, capture);

    // the public folders (DCIM ...) lie in the external storage, as on a phone (Robolectric keeps them apart)
    ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    pictures.mkdirs();
    for (int i = 1; i <= 3; i++) {
      try (InputStream in = Phone.class.getResourceAsStream("/gallery/picture" + i + ".png")) {
        Files.copy(in, new File(pictures, "picture" + i + ".png").toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
    }
    Robolectric.setupContentProvider(Gallery.class, "media");
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    ComponentName play = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
    Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(play.getPackageName());
    shadowOf(app.getPackageManager()).addServiceIfNotPresent(play);
    shadowOf(app.getPackageManager()).addIntentFilterForService(play, new IntentFilter(bind.getAction()));
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(bind).setComponent(play), play, new BillingService());
  }

  /** The camera app: takes a picture (the gallery's first placeholder) into the output uri, as the shutter would. */
  public static class CameraApp extends Activity {
    @Override
    protected void onCreate(Bundle state) {
      super.onCreate(state);
      Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
      try (InputStream in = Phone.class.getResourceAsStream("/gallery/picture1.png"); OutputStream out = getContentResolver().openOutputStream(output)) {
        in.transferTo(out);
        setResult(RESULT_OK);
      } catch (IOException e) {
        setResult(RESULT_CANCELED);
      }
      finish();
    }
  }

  /** The media store's pictures: each file of the camera folder, as the album pickers query them (videos: none). */
  public static class Gallery extends ContentProvider {
    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
      MatrixCursor rows = new MatrixCursor(projection);
      File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
      if (!uri.getPath().contains("/images/") || files == null) return rows;
      for (File f : files) {
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
          switch (projection[i]) {
            case "_data": row[i] = f.getPath(); break;
            case "bucket_display_name": row[i] = "Camera"; break;
            case "mime_type": row[i] = "image/png"; break;
            case "date_added": row[i] = f.lastModified() / 1000; break;
            case "_size": row[i] = f.length(); break;
            default: row[i] = 0;
          }
        }
        rows.addRow(row);
      }
      return rows;
    }

    @Override
    public String getType(Uri uri) {
      return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  /**
   * Play's billing service (IInAppBillingService, by its transaction codes): billing is supported, the catalogue's
   * products have their details, nothing is owned, and a purchase ends unpaid (the user cancelled: no payment is made).
   */
  static final class BillingService extends Binder {
    private static final int OK = 0, USER_CANCELED = 1, ITEM_NOT_OWNED = 8;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString("com.android.vending.billing.IInAppBillingService");
        return true;
      }
      data.enforceInterface("com.android.vending.billing.IInAppBillingService");
      data.readInt();
      data.readString();
      Bundle answer = new Bundle();
      reply.writeNoException();
      switch (code) {
        case 1: // isBillingSupported
        case 10: // isBillingSupportedExtraParams
          reply.writeInt(OK);
          return true;
        case 5: // consumePurchase
          reply.writeInt(ITEM_NOT_OWNED);
          return true;
        case 2: // getSkuDetails
        case 901: // getSkuDetailsExtraParams
          String type = data.readString();
          ArrayList<String> details = new ArrayList<>();
          ArrayList<String> ids = bundle(data).getStringArrayList("ITEM_ID_LIST");
          for (Map<String, Object> product : catalogue.get()) {
            if (ids.contains(product.get("productId"))) details.add(details(product, type));
          }
          answer.putStringArrayList("DETAILS_LIST", details);
          answer.putInt("RESPONSE_CODE", OK);
          break;
        case 3: // getBuyIntent
        case 8: // getBuyIntentExtraParams
          answer.putInt("RESPONSE_CODE", USER_CANCELED);
          answer.putString("DEBUG_MESSAGE", "Not paid.");
          break;
        case 4: // getPurchases
        case 9: // getPurchaseHistory
        case 11: // getPurchasesExtraParams
          answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
          answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
          answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
          answer.putInt("RESPONSE_CODE", OK);
          break;
        default: // consume and acknowledge with extra params: nothing is owned
          answer.putInt("RESPONSE_CODE", ITEM_NOT_OWNED);
      }
      reply.writeInt(1);
      answer.writeToParcel(reply, 0);
      return true;
    }

    private static Bundle bundle(Parcel data) {
      return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
    }

    private static String details(Map<String, Object> product, String type) {
      try {
        String name = String.valueOf(product.get("goodsName")), price = "$" + product.get("money");
        long micros = Math.round(Double.parseDouble(String.valueOf(product.get("money"))) * 1_000_000);
        JSONObject offer = new JSONObject().put("priceAmountMicros", micros).put("priceCurrencyCode", "USD").put("formattedPrice", price);
        return new JSONObject().put("productId", product.get("productId")).put("type", type).put("title", name).put("name", name)
            .put("description", name).put("price", price).put("price_amount_micros", micros).put("price_currency_code", "USD")
            .put("oneTimePurchaseOfferDetails", offer).toString();
      } catch (JSONException e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
