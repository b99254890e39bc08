/*
 * Robolectric tests of the reading path: the subject list, each subject's titles, a title's
 * content, long-press copy and share, the About text, per-screen size and alignment, and
 * ArabicFileReader's paragraph split. Every list has a header view at position 0, so data rows
 * start at 1, and the helpers here account for that offset. Screens are reached by clicking and
 * then following the started intent, as a user would. SUBJECTS, QUESTION, tap and row are also
 * used by MainTest.
 */
package com.welletro.almasael;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

	/**
	 * These are the subject rows in list order; rows() must equal this exactly, so a subject
	 * listed twice or out of order fails.
	 */
	static final String[] SUBJECTS = { "مقدمة الكتاب", "الطهارة", "الصلاة", "الصوم", "الزكاة", "الحج",
			"البيوع", "النكاح", "الميراث", "خاتمة الكتاب" };
	/**
	 * QUESTION and ANSWER are the two paragraphs of the content reached through subject row 2 and
	 * its first title, whose header is the line before them.
	 */
	static final String QUESTION = "س: ما حكم المسألة 721 في الطهارة؟";
	static final String ANSWER = "ج: حكمها في باب الطهارة من الكتاب.";

	static ListSubjects subjects() {
		return Screens.click(MainTest.main(), R.id.btSubjects, ListSubjects.class);
	}

	/** Taps a row (0 is the header) and returns the screen it opens. */
	static <T extends Activity> T tap(Activity from, int listId, int position, Class<T> expected) {
		// The shadow fires the list's item-click listener with this position, including the
		// header's 0; follow then checks and launches the intent that the tap started.
		shadowOf((ListView) from.findViewById(listId)).performItemClick(position);
		return Screens.follow(from, expected).get();
	}

	/** Subjects, then the first title of the subject at that row, then its content. */
	static ListContent content(ListSubjects subjects, int subject) {
		// The subject index counts the header, so 2 picks the second subject; position 1 is always
		// the first title.
		return tap(tap(subjects, R.id.listView1, subject, ListSubSubjects.class), R.id.listView2, 1, ListContent.class);
	}

	static String[] rows(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		// getCount includes the header, so ten subjects give a count of 11 and an array of 10, and
		// the loop reads positions 1 through 10.
		String[] rows = new String[list.getAdapter().getCount() - 1];
		for (int i = 0; i < rows.length; i++)
			rows[i] = (String) list.getItemAtPosition(i + 1);
		return rows;
	}

	static TextView row(Activity activity, int listId) {
		// Child 0 is the header view, so child 1 is the first data row while the list is at its
		// top.
		return (TextView) ((ListView) activity.findViewById(listId)).getChildAt(1);
	}

	static int align(TextView view) {
		// The vertical bits are masked off, so only LEFT or RIGHT is compared.
		return view.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
	}

	@Test
	public void subjectsAreListedOnceAndOpenTheirTitles() {
		ListSubjects subjects = subjects();
		assertArrayEquals(SUBJECTS, rows(subjects, R.id.listView1));
		// With nothing stored, the header starts at Size2.
		assertEquals(Screens.dimen(R.dimen.Size2), subjects.txtHeader.getTextSize(), 0);

		ListSubSubjects titles = tap(subjects, R.id.listView1, 2, ListSubSubjects.class);
		// Row 2 passes the subject's name in the "subject" extra, which the titles screen uses as
		// its header.
		assertEquals("الطهارة", titles.getIntent().getStringExtra("subject"));
		// Tapping the header row at position 0 finishes the screen, acting as a back button.
		shadowOf((ListView) subjects.findViewById(R.id.listView1)).performItemClick(0);
		assertTrue(subjects.isFinishing());
	}

	@Test
	public void titlesOfBothLineFormsOpenTheirFiles() {
		ListSubjects subjects = subjects();
		ListSubSubjects prayer = tap(subjects, R.id.listView1, 3, ListSubSubjects.class);
		assertEquals("الصلاة", prayer.txtHeader.getText().toString());
		String[] titles = rows(prayer, R.id.listView2);
		assertEquals(25, titles.length);
		assertEquals("المسألة 746", titles[0]);
		assertEquals("المسألة 770", titles[24]);
		// Position 1 is title 746, so position 2 is 747 and opens pid747; the file name follows
		// the title's number.
		assertEquals("pid747", tap(prayer, R.id.listView2, 2, ListContent.class).getIntent().getStringExtra("fileName"));

		// "Title:pidNNN.txt" is its own subject with one title.
		ListSubSubjects intro = tap(subjects, R.id.listView1, 1, ListSubSubjects.class);
		assertArrayEquals(new String[] { "مقدمة الكتاب" }, rows(intro, R.id.listView2));
		// The extra carries the name without the .txt ending.
		assertEquals("pid720", tap(intro, R.id.listView2, 1, ListContent.class).getIntent().getStringExtra("fileName"));
		shadowOf((ListView) intro.findViewById(R.id.listView2)).performItemClick(0);
		assertTrue(intro.isFinishing());
	}

	@Test
	public void contentShowsTheFirstLineAsHeaderAndEachParagraphAsARow() {
		ListContent content = content(subjects(), 2);
		// The file's first line becomes the header, and the paragraphs after it become the rows.
		assertEquals("المسألة 721", content.txtHeader.getText().toString());
		assertArrayEquals(new String[] { QUESTION, ANSWER },
				rows(content, R.id.listView_contents));
		content.txtHeader.performClick();
		assertTrue(content.isFinishing());
	}

	@Test
	public void longPressCopiesOrSharesARow() {
		ListContent content = content(subjects(), 2);
		ListView list = (ListView) content.findViewById(R.id.listView_contents);
		// Child 2 is the second data row, ANSWER, and menu index 0 copies it.
		Screens.longPress(list, 2, 0);
		ClipboardManager clipboard = (ClipboardManager) content.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(ANSWER, clipboard.getText().toString());
		assertEquals("تم النسخ", ShadowToast.getTextOfLatestToast());

		// Index 1 shares: a chooser wraps a SEND intent that carries the same paragraph text.
		Screens.longPress(list, 2, 1);
		Intent chooser = shadowOf(content).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(ANSWER, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void holdingTheCentreKeyOnTheTopRowCopiesTheFirstParagraph() {
		ListContent content = content(subjects(), 2);
		ListView list = (ListView) content.findViewById(R.id.listView_contents);
		list.requestFocus();
		// Selection 0 is the top row, where the header sits; the test pins that holding the centre
		// key there copies QUESTION.
		list.setSelection(0);
		content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		// No key-up is sent; advancing the main looper a second runs the delayed long-press check
		// posted by the key-down, which opens the context menu.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Screens.longPressed(0);
		ClipboardManager clipboard = (ClipboardManager) content.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(QUESTION, clipboard.getText().toString());
	}

	@Test
	public void aboutShowsTheAboutText() {
		About about = Screens.click(MainTest.main(), R.id.btAbout, About.class);
		String text = ((TextView) about.findViewById(R.id.tvAbout)).getText().toString();
		// Only the ends are compared, and the full text is the failure message, so a mismatch
		// shows what was drawn.
		assertTrue(text, text.startsWith("كتاب المسائل\n") && text.endsWith("في الكتاب كله.\n"));
	}

	/** Chooses a size and reverses the alignment on a screen, then checks its header and rows. */
	static void sizeAndAlignment(Activity screen, int item, int size, TextView header, int listId) {
		// The expected value is read from the resource in pixels, the unit both the stored
		// preference and getTextSize use.
		float pixels = Screens.dimen(size);
		Screens.choose(screen, item);
		assertEquals(pixels, Screens.prefs().getFloat("FontSize", 0), 0);
		assertTrue(Screens.menuItem(screen, item).isChecked());
		assertEquals(pixels, header.getTextSize(), 0);
		assertEquals(pixels, row(screen, listId).getTextSize(), 0);

		// The preference is read before the flip, with true as its default, so a screen aligned
		// right is expected to turn LEFT and one aligned left to turn RIGHT.
		int flipped = Screens.prefs().getBoolean("RightLeftAlign", true) ? Gravity.LEFT : Gravity.RIGHT;
		Screens.choose(screen, R.id.reverseAlignment);
		assertEquals(flipped, align(header));
		assertEquals(flipped, align(row(screen, listId)));
	}

	@Test
	public void sizeAndAlignmentChosenOnEachScreenApplyAtOnce() {
		ListSubjects subjects = subjects();
		// Each screen picks a size different from the one before (Size1, then Size3, then Size2
		// after the default Size2), so every choice is a real change; the alignment flips three
		// times, each against the value stored at that moment.
		sizeAndAlignment(subjects, R.id.groupItem1, R.dimen.Size1, subjects.txtHeader, R.id.listView1);
		ListSubSubjects titles = tap(subjects, R.id.listView1, 2, ListSubSubjects.class);
		sizeAndAlignment(titles, R.id.groupItem3, R.dimen.Size3, titles.txtHeader, R.id.listView2);
		ListContent content = tap(titles, R.id.listView2, 1, ListContent.class);
		sizeAndAlignment(content, R.id.groupItem2, R.dimen.Size2, content.txtHeader, R.id.listView_contents);

		About about = Screens.click(MainTest.main(), R.id.btAbout, About.class);
		// About has no list, so only its text view's size is checked.
		Screens.choose(about, R.id.groupItem3);
		assertEquals(Screens.dimen(R.dimen.Size3), ((TextView) about.findViewById(R.id.tvAbout)).getTextSize(), 0);
	}

	@Test
	public void aScreenReturnedToPicksUpAChangeMadeOnAnother() {
		// The controllers are kept so that earlier screens can be stopped and restarted as they
		// would be in the back stack.
		ActivityController<Main> main = Robolectric.buildActivity(Main.class, new Intent("com.welletro.almasael.MAINMENU")).setup();
		main.get().btSubjects.performClick();
		ActivityController<ListSubjects> subjects = Screens.follow(main.get(), ListSubjects.class);
		shadowOf((ListView) subjects.get().findViewById(R.id.listView1)).performItemClick(2);
		ActivityController<ListSubSubjects> titles = Screens.follow(subjects.get(), ListSubSubjects.class);
		ListContent content = tap(titles.get(), R.id.listView2, 1, ListContent.class);
		// Stopping the earlier screens means they cannot see the change while visible and must
		// pick it up on restart.
		main.pause().stop();
		subjects.pause().stop();
		titles.pause().stop();

		Screens.choose(content, R.id.groupItem1);
		Screens.choose(content, R.id.reverseAlignment);
		float size1 = Screens.dimen(R.dimen.Size1);

		// Restart runs onRestart, onStart and onResume, so the titles screen must read the
		// preferences again there; LEFT follows from one reversal of the default right alignment.
		titles.restart();
		Screens.idle();
		assertEquals(size1, titles.get().txtHeader.getTextSize(), 0);
		assertEquals(Gravity.LEFT, align(titles.get().txtHeader));
		assertEquals(Gravity.LEFT, align(row(titles.get(), R.id.listView2)));
		subjects.restart();
		Screens.idle();
		assertEquals(size1, subjects.get().txtHeader.getTextSize(), 0);
		assertEquals(Gravity.LEFT, align(subjects.get().txtHeader));
		assertEquals(size1, row(subjects.get(), R.id.listView1).getTextSize(), 0);
		main.restart();
		// Main is checked only for size, since its buttons take no alignment here.
		assertEquals(size1, main.get().btSearch.getTextSize(), 0);
	}

	@Test
	public void fileReaderSplitsParagraphsAfterTheFirstLine() throws Exception {
		// Java's UTF-16 encoding writes a byte-order mark. After the first line, the blank lines
		// split this into two paragraphs: a line break inside a paragraph is kept, and runs of
		// blank lines and trailing blanks add no empty paragraph.
		byte[] text = "Title\n\nline a\nline b\n\n\n\npara 2.\n\n".getBytes("UTF-16");
		ArabicFileReader reader = new ArabicFileReader(new ByteArrayInputStream(text), "UNICODE");
		assertArrayEquals(new String[] { "line a\nline b", "para 2." }, reader.getContents());
		// getFirstLine is given a new stream, not the one getContents has read.
		reader.setInputStream(new ByteArrayInputStream(text));
		assertEquals("Title", reader.getFirstLine());
	}
}
