/*
 * Drives each screen of the app under Robolectric the way a user would: it builds Home, clicks a
 * view found by its text, then builds the activity that the click started from the recorded intent
 * and checks what that screen shows or writes. Contacts live in ContactsProviderStandIn,
 * registered before every test, and backups are real files in the CaldeRel folder of external
 * storage, which the tests create, read and delete directly. AsyncTask work runs inline, but its
 * results and any dialogs appear only when the main looper idles, so every helper that clicks also
 * idles the looper before it returns. A backup file name packs the name, time, date and entry
 * count, each followed by "XXXXX&", and the list screens show only the name, the time and ".xml".
 */
package com.calderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calderel.stubs.ContactsProviderStandIn;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Each job of the app, started from the screen that opens it, with the contacts stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * Time part of the names that backupFile writes; a list row shows it after the name, so "Mine"
	 * is shown as "Mine 10hr_5min_3sec.xml", and the detail screen shows it alone.
	 */
	private static final String TIME = "10hr_5min_3sec";
	/**
	 * The folder does not exist when a test begins (the empty-folder test relies on mkdirs
	 * returning true); opening the Backup screen creates it.
	 */
	private File folder;

	@Before
	public void setUp() {
		// Each AsyncTask runs its work at once; its result comes when the main looper idles
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A provider is registered before every test, so each test starts from the empty contact
		// list that the provider begins with.
		ContactsProviderStandIn.register();
		folder = new File(Environment.getExternalStorageDirectory(), "CaldeRel");
	}

	@Test
	public void splashOpensHomeAfterThreeSeconds() {
		Activity splash = Robolectric.buildActivity(PoweredByTrigmaActivity.class).setup().get();
		// The 2900 ms and 100 ms idles bracket the 3-second delay: nothing has been started at 2.9
		// s, and Home has been started by 3.0 s.
		shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		open(splash, HomeActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashRecreatedDuringTheWaitOpensHomeOnce() {
		ActivityController<PoweredByTrigmaActivity> splash = Robolectric.buildActivity(PoweredByTrigmaActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		// Recreating after 1 s must not leave two pending moves to Home: after 3 more seconds
		// exactly one Home intent is recorded, and the second getNextStartedActivity call finds
		// none.
		splash.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		open(splash.get(), HomeActivity.class);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void backDuringSplashOpensNoHome() {
		Activity splash = Robolectric.buildActivity(PoweredByTrigmaActivity.class).setup().get();
		// Back before the 3 seconds end must both finish the splash and stop the later start of
		// Home.
		splash.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backupWritesEveryPhoneEntry() throws Exception {
		addContact("Ann", "555");
		addContact("Bob", "777");
		CaldeRelActivity backup = open(click(home(), "Backup"), CaldeRelActivity.class);
		EditText name = backup.findViewById(R.id.edtxt);
		// The name field starts filled with a default of the form Contact_ and digits; the test
		// replaces it with "Mine" so the file name can be matched exactly.
		assertTrue(name.getText().toString().matches("Contact_\\d+"));
		name.setText("Mine");
		backup.findViewById(R.id.btnok).performClick();
		// Idling delivers the backup task's result and its dialog before the folder is read.
		shadowOf(Looper.getMainLooper()).idle();

		String[] written = folder.list();
		assertEquals(1, written.length);
		// Expected parts: Mine, the time as digits with hr, min and sec, the date as
		// day_month_year with a 4-digit year, and the entry count 2, each followed by XXXXX&, then
		// .xml.
		assertTrue(written[0], written[0].matches("MineXXXXX&\\d+hr_\\d+min_\\d+secXXXXX&\\d+_\\d+_\\d{4}XXXXX&2XXXXX&\\.xml"));
		List<String> lines = Files.readAllLines(new File(folder, written[0]).toPath());
		assertEquals(2, lines.size());
		// Each line is number&name& and then a numeric third field, whose value this test does not
		// fix, so only its digits are checked.
		assertTrue(lines.get(0), lines.get(0).matches("555&Ann&\\d+"));
		assertTrue(lines.get(1), lines.get(1).matches("777&Bob&\\d+"));
		assertEquals("Backup Process Complete!!", latestMessage());
	}

	@Test
	public void backupIntoAMissingFolderSaysItFailed() {
		CaldeRelActivity backup = open(click(home(), "Backup"), CaldeRelActivity.class);
		// delete returning true shows that opening the screen had made the folder, and that it was
		// empty; with it gone, the write must fail and say so.
		assertTrue(folder.delete());
		backup.findViewById(R.id.btnok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Backup failed!!", latestMessage());
	}

	@Test
	public void cancelOnBackupWritesNoFile() {
		CaldeRelActivity backup = open(click(home(), "Backup"), CaldeRelActivity.class);
		backup.findViewById(R.id.btnCancel).performClick();
		assertTrue(backup.isFinishing());
		// folder.list() gives null for a missing folder, so this line would throw if opening the
		// screen had not created the folder.
		assertEquals(0, folder.list().length);
	}

	@Test
	public void restoreAddsTheMissingContactsOnce() throws Exception {
		addContact("Ann", "555");
		// The file holds one entry already on the phone (555) and one that is not (777); the
		// restore must add only the second, leaving the first once.
		backupFile("Mine", "555&Ann&1", "777&Bob&2");
		RestoreActivity restore = open(click(home(), "Restore"), RestoreActivity.class);
		// The row label drops the date and the count from the file name: Mine, a space, TIME, then
		// .xml.
		assertEquals("Mine " + TIME + ".xml", rowText(restore, R.id.lstcontacts, 0, R.id.tv_custom));

		clickRow(restore, R.id.lstcontacts, 0);
		assertEquals("Contacts restored successfully!!", latestMessage());
		assertEquals(Arrays.asList("Ann 555", "Bob 777"), phoneEntries());

		// A second restore of the same file finds every entry present and adds nothing, so the
		// count stays at 2.
		clickRow(restore, R.id.lstcontacts, 0);
		assertEquals("Contacts already restored!!", latestMessage());
		assertEquals(2, phoneEntries().size());
	}

	@Test
	public void restoreOfAShortLineSaysItFailed() throws Exception {
		// A line with no & fields gives no name to restore; the job must report "Restore failed!!"
		// through its dialog rather than end the test with an exception.
		backupFile("Mine", "555");
		RestoreActivity restore = open(click(home(), "Restore"), RestoreActivity.class);
		clickRow(restore, R.id.lstcontacts, 0);
		assertEquals("Restore failed!!", latestMessage());
	}

	@Test
	public void viewBackupShowsTheDetailsOfARow() throws Exception {
		backupFile("Mine", "555&Ann&1", "777&Bob&2");
		ViewBackupActivity view = open(click(home(), "View Backup"), ViewBackupActivity.class);
		assertEquals("Mine " + TIME + ".xml", rowText(view, R.id.lstviewbackup, 0, R.id.tv_cviewbackup));

		clickRow(view, R.id.lstviewbackup, 0);
		// The detail screen shows Mine plus .xml as the file name, 15_12_2026 as the date, TIME as
		// the time and 2 as the size, which here equals both the count in the name and the number
		// of lines.
		ViewBackupDetailActivity detail = open(view, ViewBackupDetailActivity.class);
		assertEquals("Mine.xml", text(detail, R.id.filename));
		assertEquals("15_12_2026", text(detail, R.id.date));
		assertEquals(TIME, text(detail, R.id.time));
		assertEquals("2", text(detail, R.id.size));
		detail.findViewById(R.id.ok).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void viewBackupOpensNothingForAFileNotNamedLikeABackup() throws Exception {
		folder.mkdirs();
		assertTrue(new File(folder, "notes.txt").createNewFile());
		ViewBackupActivity view = open(click(home(), "View Backup"), ViewBackupActivity.class);
		// A file without the XXXXX& parts still gets a row, but a click on it must start no detail
		// screen.
		clickRow(view, R.id.lstviewbackup, 0);
		assertNull(shadowOf(view).getNextStartedActivity());
	}

	@Test
	public void shareOffersTheFileToBluetoothAndGmailOnly() throws Exception {
		File file = backupFile("Mine", "555&Ann&1");
		// Three apps accept ACTION_SEND of text/plain; the notes app must be left out of the
		// chooser.
		shareTarget("com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity");
		shareTarget("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
		shareTarget("com.example.notes", "com.example.notes.NewNote");
		ShareBackupActivity share = open(click(home(), "Share Backup"), ShareBackupActivity.class);

		clickRow(share, R.id.lstsharebackup, 0);
		assertSharedTo(share, file);
		// The share icon inside the row must share the same file as a click on the row itself.
		row(share, R.id.lstsharebackup, 0).findViewById(R.id.shareimg).performClick();
		assertSharedTo(share, file);
	}

	@Test
	public void shareWithNoBluetoothOrGmailStartsNothing() throws Exception {
		backupFile("Mine", "555&Ann&1");
		shareTarget("com.example.notes", "com.example.notes.NewNote");
		ShareBackupActivity share = open(click(home(), "Share Backup"), ShareBackupActivity.class);
		clickRow(share, R.id.lstsharebackup, 0);
		// With neither Bluetooth nor Gmail present, the share job starts no chooser at all, not
		// even one with only the notes app.
		assertNull(shadowOf(share).getNextStartedActivity());
	}

	@Test
	public void deleteBackupRemovesTheFileAndItsRow() throws Exception {
		backupFile("A", "555&Ann&1");
		backupFile("B", "555&Ann&1");
		DeleteBackupActivity delete = open(click(home(), "Delete Backup"), DeleteBackupActivity.class);

		row(delete, R.id.lstdeletebackup, 0).findViewById(R.id.deleteimg).performClick();
		assertEquals("Are u sure you want to Delete ?", latestMessage());
		// Which of A and B is listed first depends on the folder's listing order, so the checks
		// below only require that the row left matches the file left.
		press(AlertDialog.BUTTON_POSITIVE);
		String[] left = folder.list();
		assertEquals(1, left.length);
		// The remaining file's first part plus a space, TIME and .xml must be the label of the
		// only row.
		assertEquals(left[0].split("XXXXX&")[0] + " " + TIME + ".xml",
				rowText(delete, R.id.lstdeletebackup, 0, R.id.tv_cdelete));

		clickRow(delete, R.id.lstdeletebackup, 0);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, folder.list().length);
		// Once the last file is gone, the list screen shows its no-record view.
		assertEquals(View.VISIBLE, delete.findViewById(R.id.Norecorddelete).getVisibility());
	}

	@Test
	public void aRecycledRowsIconSharesOrDeletesTheFileThatItNowShows() throws Exception {
		backupFile("A", "555&Ann&1");
		backupFile("B", "555&Ann&1");
		shareTarget("com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity");
		shareTarget("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
		HomeActivity home = home();
		ShareBackupActivity share = open(click(home, "Share Backup"), ShareBackupActivity.class);
		ListView list = share.findViewById(R.id.lstsharebackup);
		// getView(1, row 0's view, list) hands the adapter row 0's view to reuse for position 1,
		// as a ListView does while scrolling; the icon must then act on the file at position 1,
		// not the one that the view was first made for.
		list.getAdapter().getView(1, row(share, R.id.lstsharebackup, 0), list).findViewById(R.id.shareimg).performClick();
		assertSharedTo(share, new File(folder, (String) list.getAdapter().getItem(1)));

		DeleteBackupActivity delete = open(click(home, "Delete Backup"), DeleteBackupActivity.class);
		list = delete.findViewById(R.id.lstdeletebackup);
		// Read before the delete, so the name is still known after its row is gone.
		String second = (String) list.getAdapter().getItem(1);
		list.getAdapter().getView(1, row(delete, R.id.lstdeletebackup, 0), list).findViewById(R.id.deleteimg).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(folder, second).exists());
		assertEquals(1, folder.list().length);
	}

	@Test
	public void deleteAllContactsEmptiesThePhone() {
		addContact("Ann", "555");
		addContact("Bob", "777");
		click(home(), "Delete Contacts");
		// Two confirmations in a row: the first dialog's Yes leads to a second dialog, and only
		// the second's Yes deletes the contacts.
		press(AlertDialog.BUTTON_POSITIVE);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Contacts deleted successfully!!", latestMessage());
		assertTrue(phoneEntries().isEmpty());
	}

	@Test
	public void cancelInTheDeleteDialogsDeletesNothing() throws Exception {
		addContact("Ann", "555");
		HomeActivity home = home();
		click(home, "Delete Contacts");
		// Cancel is tried at both steps: on the first dialog, then on the second after the first
		// is confirmed.
		press(AlertDialog.BUTTON_NEGATIVE);
		click(home, "Delete Contacts");
		press(AlertDialog.BUTTON_POSITIVE);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, phoneEntries().size());

		backupFile("Mine", "555&Ann&1");
		DeleteBackupActivity delete = open(click(home, "Delete Backup"), DeleteBackupActivity.class);
		// Both ways to start a backup delete, a click on the row and a tap on its icon, are
		// cancelled, and the file must remain.
		clickRow(delete, R.id.lstdeletebackup, 0);
		press(AlertDialog.BUTTON_NEGATIVE);
		row(delete, R.id.lstdeletebackup, 0).findViewById(R.id.deleteimg).performClick();
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, folder.list().length);
	}

	@Test
	public void rateUsOpensTheStore() {
		// Rate Us and Other Apps each start a VIEW intent on a store page, so only the intent is
		// checked and no activity is built from it.
		Intent view = shadowOf(click(home(), "Rate Us")).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.calderel", view.getDataString());
	}

	@Test
	public void otherAppsOpensTheStore() {
		Intent view = shadowOf(click(home(), "Other Apps")).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", view.getDataString());
	}

	@Test
	public void aboutUsOpensAndItsBackArrowClosesIt() {
		AboutUsActivity about = open(click(home(), "About Us"), AboutUsActivity.class);
		about.findViewById(R.id.imgbackarrowaboutus).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void exitAsksAndYesClosesHome() {
		HomeActivity home = home();
		// Back and the header's back arrow both ask the same exit question; only Yes finishes
		// Home.
		home.onBackPressed();
		assertEquals("Are you sure you want to exit?", latestMessage());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(home.isFinishing());

		home.findViewById(R.id.imgbackarrowheader).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
		// Yes also starts a HomeActivity intent, and a Home built from that intent must be
		// finishing right after setup.
		assertTrue(open(home, HomeActivity.class).isFinishing());
	}

	@Test
	public void everyListScreenShowsNoRecordForAnEmptyFolderAndItsBackArrowClosesIt() {
		// mkdirs returning true also proves that the folder did not exist before this test.
		assertTrue(folder.mkdirs());
		HomeActivity home = home();
		Object[][] screens = { { "Restore", RestoreActivity.class, R.id.imgbackarrowrestore },
				{ "View Backup", ViewBackupActivity.class, R.id.imgbackarrowviewbackup },
				{ "Share Backup", ShareBackupActivity.class, R.id.imgbackarrowsharebackup },
				{ "Delete Backup", DeleteBackupActivity.class, R.id.imgbackarrowdelete } };
		for (Object[] screen : screens) {
			// Each list screen gets a folder that exists but is empty, and must show the view with
			// id Norecorddelete, which all four layouts contain.
			Activity list = open(click(home, (String) screen[0]), ((Class<?>) screen[1]).asSubclass(Activity.class));
			assertEquals(View.VISIBLE, list.findViewById(R.id.Norecorddelete).getVisibility());
			list.findViewById((Integer) screen[2]).performClick();
			assertTrue(list.isFinishing());
		}
	}

	/**
	 * A new Home on every call; setup() takes it through create, start and resume, so its views
	 * can be clicked.
	 */
	private static HomeActivity home() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** Builds the activity that the given one started last, and checks that it is of the given type. */
	private static <T extends Activity> T open(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from Robolectric's record, so a second call
		// for the same click returns null.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// Building from the recorded intent passes its extras on, so the new screen sees what the
		// screen that started it put in.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Clicks the view that shows the given text, as a user taps a button of Home. */
	private static Activity click(Activity activity, String text) {
		// The text is the assert message, so a failure names the text that no view showed.
		assertTrue(text, clickText(activity.getWindow().getDecorView(), text));
		// Idling lets anything that the click posted, such as a dialog or a task result, happen
		// before the caller looks.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static boolean clickText(View view, String text) {
		// contentEquals compares against the CharSequence that a TextView holds, which need not be
		// a String; Buttons match as well, since Button extends TextView.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view.performClick();
		}
		// Depth-first over the children in order, so the first matching view in layout order is
		// the one clicked, and the search stops there.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (clickText(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private static View row(Activity activity, int list, int position) {
		// Idling first lets pending work, such as a list refresh after a delete, reach the views;
		// getChildAt indexes the rows on screen, which match the positions only while the first
		// row is at the top.
		shadowOf(Looper.getMainLooper()).idle();
		return ((ListView) activity.findViewById(list)).getChildAt(position);
	}

	private static String rowText(Activity activity, int list, int position, int label) {
		return ((TextView) row(activity, list, position).findViewById(label)).getText().toString();
	}

	private static void clickRow(Activity activity, int list, int position) {
		ListView view = activity.findViewById(list);
		// performItemClick calls the list's OnItemClickListener with the row view, the position
		// and the id, as a tap on the row would.
		view.performItemClick(row(activity, list, position), position, view.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String latestMessage() {
		// Alert results and confirmation questions are both checked through the message of the
		// latest AlertDialog.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void press(int button) {
		// Clicking a dialog button runs its listener, and the idle then lets a following dialog or
		// task result appear.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Adds a contact the way the phone's contacts app would, through the provider's insert. */
	private static void addContact(String name, String number) {
		ContentValues person = new ContentValues();
		person.put(Contacts.People.NAME, name);
		// The person insert returns a uri that ends in the new id; the phone then goes under that
		// uri's phones directory.
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(Contacts.People.CONTENT_URI, person);
		ContentValues phone = new ContentValues();
		phone.put(Contacts.People.NUMBER, number);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY), phone);
	}

	/** The phone entries as "name number", in the order that the provider gives them. */
	private static List<String> phoneEntries() {
		List<String> entries = new ArrayList<String>();
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
				.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
		while (cursor.moveToNext()) {
			// Columns 0 and 1 are the name and the number because the query passes no projection
			// and the provider lists its phone columns in that order.
			entries.add(cursor.getString(0) + " " + cursor.getString(1));
		}
		cursor.close();
		return entries;
	}

	/** Writes a backup file named as the backup job names it, made at TIME on 15_12_2026. */
	private File backupFile(String name, String... lines) throws Exception {
		folder.mkdirs();
		// The parts go in the order that the regex of backupWritesEveryPhoneEntry checks: name,
		// time, date and line count, each followed by XXXXX&, then .xml.
		File file = new File(folder, name + "XXXXX&" + TIME + "XXXXX&15_12_2026XXXXX&" + lines.length + "XXXXX&.xml");
		try (FileWriter writer = new FileWriter(file)) {
			// Every line ends in \n, the last one too.
			writer.write(String.join("\n", lines) + "\n");
		}
		return file;
	}

	private static void shareTarget(String packageName, String activity) throws Exception {
		ComponentName target = new ComponentName(packageName, activity);
		// Registering the activity alone is not enough: the filter below is what lets a query for
		// a text/plain SEND find it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(target);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addIntentFilterForActivity(target, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
	}

	/** The chooser offers the file to the Bluetooth and Gmail targets, and to nothing else. */
	private static void assertSharedTo(Activity share, File file) {
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries one target in EXTRA_INTENT and the rest in EXTRA_INITIAL_INTENTS;
		// gathering both lets each target be checked.
		List<Intent> targets = new ArrayList<Intent>();
		targets.add((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));
		for (Parcelable more : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
			targets.add((Intent) more);
		}
		HashSet<String> packages = new HashSet<String>();
		for (Intent target : targets) {
			packages.add(target.getPackage());
			assertEquals(Uri.fromFile(file), target.getParcelableExtra(Intent.EXTRA_STREAM));
		}
		assertEquals(new HashSet<String>(Arrays.asList("com.android.bluetooth", "com.google.android.gm")), packages);
	}
}
