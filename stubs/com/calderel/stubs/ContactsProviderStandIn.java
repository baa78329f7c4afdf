/*
 * Contacts last only as long as this one instance, and a query ignores selection, its arguments
 * and sort order, returning every row in list order, unlike the real contacts provider, which
 * filters and sorts by them.
 */
package com.calderel.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Stand-in for the phone's contacts provider, which is part of the device and can't be had under
 * Robolectric. One instance serves the authorities "com.android.contacts" and the legacy "contacts"
 * from one store, so a contact inserted the legacy way shows up in the new queries, as on a phone.
 * It answers only the calls that CaldeRel makes: the query of the phone entries and of the contacts,
 * the delete of a contact through its lookup key, and the legacy insert of a person and its phones.
 * It starts empty.
 */
public class ContactsProviderStandIn extends ContentProvider {
	private static final int PHONES = 1, CONTACTS = 2, CONTACT_LOOKUP = 3, PEOPLE = 4, PERSON_PHONES = 5;
	private static final String[] PHONE_COLUMNS = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone._ID };
	private static final String[] CONTACT_COLUMNS = { ContactsContract.Contacts._ID,
			ContactsContract.Contacts.LOOKUP_KEY };

	private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	private final List<Contact> contacts = new ArrayList<Contact>();
	private long nextId = 1;

	private static class Contact {
		final long id;
		final String name;
		/** Each phone entry: its row id and its number. */
		final List<Object[]> phones = new ArrayList<Object[]>();

		Contact(long id, String name) {
			this.id = id;
			this.name = name;
		}

		String lookupKey() {
			return String.valueOf(id);
		}
	}

	/** Registers one instance for both authorities, as the start and the tests do. */
	public static ContactsProviderStandIn register() {
		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY + ";" + Contacts.AUTHORITY;
		return Robolectric.buildContentProvider(ContactsProviderStandIn.class).create(info).get();
	}

	@Override
	public boolean onCreate() {
		matcher.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
		matcher.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
		matcher.addURI(ContactsContract.AUTHORITY, "contacts/lookup/*", CONTACT_LOOKUP);
		matcher.addURI(Contacts.AUTHORITY, "people", PEOPLE);
		matcher.addURI(Contacts.AUTHORITY, "people/#/phones", PERSON_PHONES);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int table = matcher.match(uri);
		String[] columns = table == PHONES ? PHONE_COLUMNS : table == CONTACTS ? CONTACT_COLUMNS : null;
		if (columns == null) {
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
		MatrixCursor cursor = new MatrixCursor(projection != null ? projection : columns);
		for (Contact contact : contacts) {
			if (table == CONTACTS) {
				addRow(cursor, columns, contact.id, contact.lookupKey());
			} else {
				for (Object[] phone : contact.phones) {
					addRow(cursor, columns, contact.name, phone[1], phone[0]);
				}
			}
		}
		return cursor;
	}

	/** Adds the values, given in the order of columns, in the order of the cursor's projection. */
	private static void addRow(MatrixCursor cursor, String[] columns, Object... values) {
		List<String> names = Arrays.asList(columns);
		MatrixCursor.RowBuilder row = cursor.newRow();
		for (String column : cursor.getColumnNames()) {
			int index = names.indexOf(column);
			row.add(index < 0 ? null : values[index]);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		switch (matcher.match(uri)) {
		case PEOPLE:
			Contact contact = new Contact(nextId++, values.getAsString(Contacts.People.NAME));
			contacts.add(contact);
			return ContentUris.withAppendedId(Contacts.People.CONTENT_URI, contact.id);
		case PERSON_PHONES:
			long personId = Long.parseLong(uri.getPathSegments().get(1));
			Long phoneId = values.getAsLong(Contacts.People.Phones._ID);
			if (phoneId == null) {
				phoneId = nextId;
			}
			nextId = Math.max(nextId, phoneId + 1);
			for (Contact person : contacts) {
				if (person.id == personId) {
					person.phones.add(new Object[] { phoneId, values.getAsString(Contacts.People.NUMBER) });
					return ContentUris.withAppendedId(uri, phoneId);
				}
			}
			return null;
		default:
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (matcher.match(uri) != CONTACT_LOOKUP) {
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
		int count = 0;
		for (Iterator<Contact> it = contacts.iterator(); it.hasNext();) {
			if (it.next().lookupKey().equals(uri.getLastPathSegment())) {
				it.remove();
				count++;
			}
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Every update throws here, while the real contacts provider accepts updates.
		throw new UnsupportedOperationException("CaldeRel makes no update");
	}

	@Override
	public String getType(Uri uri) {
		// Gives null for every uri, where the real provider reports a MIME type for the uris it
		// serves.
		return null;
	}
}
