/*
 * The phonebook's contacts of a given name, each with its phone numbers (the call transfer screen
 * saves the transfer numbers as one contact and looks them up by its name).
 */
package util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.List;

public class ContactLookup {
    public static class ContactEntry {
        public final List<String> numbers = new ArrayList<>();
    }

    public static ArrayList<ContactEntry> queryByName(Context context, String name) {
        ArrayList<ContactEntry> entries = new ArrayList<>();
        try (Cursor contacts = context.getContentResolver().query(Data.CONTENT_URI, new String[] {Data.RAW_CONTACT_ID},
                Data.MIMETYPE + "=? AND " + StructuredName.GIVEN_NAME + "=?", new String[] {StructuredName.CONTENT_ITEM_TYPE, name}, null)) {
            while (contacts != null && contacts.moveToNext()) {
                ContactEntry entry = new ContactEntry();
                try (Cursor phones = context.getContentResolver().query(Data.CONTENT_URI, new String[] {Phone.NUMBER},
                        Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", new String[] {contacts.getString(0), Phone.CONTENT_ITEM_TYPE}, null)) {
                    while (phones != null && phones.moveToNext()) {
                        entry.numbers.add(phones.getString(0));
                    }
                }
                entries.add(entry);
            }
        }
        return entries;
    }
}
