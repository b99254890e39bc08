/*
 * Robolectric tests of the search screen. A found paragraph comes back as HTML with the word in
 * red bold, which the row renders as spans; Enter and the button both search, blank input does
 * nothing, and a miss shows a toast. Rotating mid-search cancels the task and its dialog, copying
 * strips the tags, and size and alignment apply to rows already shown. The last test calls
 * ArabicFileReader.SearchFiles directly to check whole-word matching. The static search helper is
 * also used by MainTest.
 */
package com.welletro.almasael;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * PLAIN is an answer's opening as copied or shared, with no tags.
	 */
	static final String PLAIN = "ج: حكمها في باب الصوم من الكتاب";
	/**
	 * MARKED is the markup wrapped around the found word in each result.
	 */
	static final String MARKED = "<b><font color=\"red\">الصوم</font></b>";

	Search search;

	@Before
	public void openSearch() {
		// The search runs in the test's thread; its result still reaches the screen through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		search = Screens.click(MainTest.main(), R.id.btSearch1, Search.class);
	}

	static EditText field(Search search, String word) {
		EditText field = (EditText) search.findViewById(R.id.etKeyText);
		field.setText(word);
		// The user types into the field, so it holds the focus (which Robolectric's activity does not track).
		field.requestFocus();
		shadowOf(search).setCurrentFocus(field);
		return field;
	}

	static ListView search(Search search, String word) {
		field(search, word);
		// The click starts the task, and idling the looper delivers its result to the list.
		search.findViewById(R.id.btSearch).performClick();
		Screens.idle();
		return (ListView) search.findViewById(R.id.listView3);
	}

	@Test
	public void searchListsEveryParagraphHoldingTheWordInRedBold() {
		ListView list = search(search, "الصوم");
		// Twenty-five paragraphs hold the word, and each begins with the answer sentence with the
		// word marked.
		assertEquals(25, list.getAdapter().getCount());
		for (int i = 0; i < 25; i++)
			assertTrue(((String) list.getItemAtPosition(i)).startsWith("ج: حكمها في باب " + MARKED + " من الكتاب"));
		// The progress dialog is gone once the results are shown.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());

		Spanned shown = (Spanned) ((TextView) list.getChildAt(0)).getText();
		// start is the word's index in the drawn text; the spans at its first character must be
		// bold and red, from the b and font tags.
		int start = shown.toString().indexOf("الصوم");
		assertEquals(Typeface.BOLD, shown.getSpans(start, start + 1, StyleSpan.class)[0].getStyle());
		assertEquals(Color.RED, shown.getSpans(start, start + 1, ForegroundColorSpan.class)[0].getForegroundColor());
	}

	@Test
	public void enterInTheFieldSearchesToo() {
		EditText field = field(search, "الحج");
		// Enter on the field starts the same search as the button.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Screens.idle();
		assertEquals(25, ((ListView) search.findViewById(R.id.listView3)).getAdapter().getCount());
	}

	@Test
	public void anEmptyFieldStartsNothingAndAMissingWordShowsAToast() {
		// Blank input counts as empty: no task is created and no dialog is shown.
		search(search, "  ");
		assertNull(search.searchTask);
		assertNull(ShadowDialog.getLatestDialog());

		// A word found nowhere leaves the list without an adapter.
		assertNull(search(search, "غائبة").getAdapter());
		assertEquals("لم يتم العثور على أي نتيجه", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void turningTheScreenDuringASearchCancelsItWithItsDialog() {
		List<Runnable> running = new ArrayList<Runnable>();
		// Tasks are only collected and not run, so the search is still pending when the screen is
		// recreated.
		ShadowPausedAsyncTask.overrideExecutor(running::add);
		ActivityController<Search> screen = Robolectric.buildActivity(Search.class).setup();
		ListView old = search(screen.get(), "الصوم");
		// Recreating stands in for turning the screen; the dialog must be hidden and, when the
		// held task runs later, the old list must stay empty.
		screen.recreate();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		running.get(0).run();
		Screens.idle();
		assertNull(old.getAdapter());
	}

	@Test
	public void longPressCopiesOrSharesAResultWithoutTheTags() {
		ListView list = search(search, "الصوم");
		Screens.longPress(list, 0, 0);
		ClipboardManager clipboard = (ClipboardManager) search.getSystemService(Context.CLIPBOARD_SERVICE);
		// Only the start is compared, since the rest of the paragraph follows PLAIN.
		assertTrue(clipboard.getText().toString().startsWith(PLAIN));

		Screens.longPress(list, 0, 1);
		Intent send = shadowOf(search).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(PLAIN));
	}

	@Test
	public void sizeAndAlignmentChosenAfterASearchApplyToTheResults() {
		ListView list = search(search, "الصوم");
		// The size and alignment are chosen after the rows exist, so they must be applied to
		// visible rows, not only to new ones.
		Screens.choose(search, R.id.groupItem3);
		assertEquals(Screens.dimen(R.dimen.Size3), ((TextView) list.getChildAt(0)).getTextSize(), 0);
		Screens.choose(search, R.id.reverseAlignment);
		assertEquals(android.view.Gravity.LEFT, ReadingTest.align((TextView) list.getChildAt(0)));
	}

	@Test
	public void aWordCountsOnlyBetweenSpacesAndParagraphsEndAtABlankLine() throws Exception {
		// "الطهارة" stands between spaces in each answer but before "؟" in each question.
		String[] found = new ArabicFileReader().SearchFiles(RuntimeEnvironment.getApplication().getResources(), "الطهارة");
		// All 25 found paragraphs are answers; since the word appears before "؟" in the questions,
		// none of them match.
		assertEquals(25, found.length);
		for (String paragraph : found)
			assertTrue(paragraph.startsWith("ج: حكمها في باب <b><font color=\"red\">الطهارة</font></b> من الكتاب"));
	}
}
