/*
 * Robolectric tests of the main menu and of the reshaping helper. They check that the stored font
 * size reaches the buttons and that each button opens its screen through the manifest. They also
 * check that a size picked from the menu is stored, applied and checked, and that on release 2.2
 * every screen draws the bundled font with shaped letters. The static main() and inBundledFont
 * helpers are also used by ReadingTest.
 */
package com.welletro.almasael;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	static Main main() {
		// The MAINMENU action intent is the one the manifest maps to Main; setup runs create,
		// start and resume, and idling drains work posted to the main looper so sizes and text are
		// settled before any assertion.
		Main main = Robolectric.buildActivity(Main.class, new Intent("com.welletro.almasael.MAINMENU")).setup().get();
		Screens.idle();
		return main;
	}

	@Test
	public void buttonsOpenTheirScreensInTheStoredSize() {
		// The size is stored before the activity is built, so the buttons can only have it if Main
		// reads the preference while it starts.
		Screens.prefs().edit().putFloat("FontSize", Screens.dimen(R.dimen.Size3)).commit();
		Main main = main();
		for (Button button : new Button[] { main.btSubjects, main.btSearch, main.btAbout })
			assertEquals(Screens.dimen(R.dimen.Size3), button.getTextSize(), 0);

		Screens.click(main, R.id.btSubjects, ListSubjects.class);
		Screens.click(main, R.id.btSearch1, Search.class);
		Screens.click(main, R.id.btAbout, About.class);
	}

	@Test
	public void sizeChosenFromTheMenuIsStoredAppliedAndChecked() {
		Main main = main();
		// With nothing stored, the buttons start at Size2.
		assertEquals(Screens.dimen(R.dimen.Size2), main.btAbout.getTextSize(), 0);
		// groupItem1 stands for Size1, as the stored value checked next shows; the stored value is
		// in pixels, not an index.
		Screens.choose(main, R.id.groupItem1);

		assertEquals(Screens.dimen(R.dimen.Size1), Screens.prefs().getFloat("FontSize", 0), 0);
		for (Button button : new Button[] { main.btSubjects, main.btSearch, main.btAbout })
			assertEquals(Screens.dimen(R.dimen.Size1), button.getTextSize(), 0);
		// Only the chosen item may be checked, so groupItem2 being unchecked shows the menu's
		// check state follows the stored size.
		assertTrue(Screens.menuItem(main, R.id.groupItem1).isChecked());
		assertFalse(Screens.menuItem(main, R.id.groupItem2).isChecked());
	}

	static void inBundledFont(TextView view, String text) {
		// The typeface is identified through its shadow's family name, and the text must equal
		// reshape of the plain text, so the view shows shaped letters and not the raw string.
		assertEquals("alnaskh4bold.ttf", shadowOf(view.getTypeface()).getFontDescription().getFamilyName());
		assertEquals(ArabicUtilities.reshape(text), view.getText().toString());
	}

	@Test
	public void onAndroid22EveryScreenTakesTheBundledFontAndShapedLetters() {
		// The release is set before Main is built, because the screens decide on shaping and font
		// as they are created.
		ShadowBuild.setVersionRelease("2.2");
		Main main = main();
		// This label is compared to literal code points rather than through reshape, so the
		// shaper's own output is pinned for one button.
		assertEquals("\uFE8D\uFEDF\uFEE4\uFEEE\uFE8D\uFEBF\uFEF4\uFECA", main.btSubjects.getText().toString());
		inBundledFont(main.btAbout, "عن البرنامج");

		// The reading path goes from subject row 2 to its first title and then to its content,
		// checking each header and the first row on the way.
		ListSubjects subjects = ReadingTest.subjects();
		inBundledFont(subjects.txtHeader, "فهرس المواضيع");
		inBundledFont(ReadingTest.row(subjects, R.id.listView1), ReadingTest.SUBJECTS[0]);
		ListSubSubjects titles = ReadingTest.tap(subjects, R.id.listView1, 2, ListSubSubjects.class);
		inBundledFont(titles.txtHeader, "الطهارة");
		ListContent content = ReadingTest.tap(titles, R.id.listView2, 1, ListContent.class);
		inBundledFont(content.txtHeader, "المسألة 721");
		inBundledFont(ReadingTest.row(content, R.id.listView_contents), ReadingTest.QUESTION);
		About about = Screens.click(main(), R.id.btAbout, About.class);
		assertEquals("alnaskh4bold.ttf", shadowOf(((TextView) about.findViewById(R.id.tvAbout)).getTypeface())
				.getFontDescription().getFamilyName());

		// Running the search task on the test thread makes the results exist once the click and
		// the looper idle are done.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Search search = Screens.click(main(), R.id.btSearch1, Search.class);
		inBundledFont((TextView) search.findViewById(R.id.btSearch), "بحث");
		ListView results = SearchTest.search(search, "الطهارة");
		// Result rows hold HTML tags, so the tags are stripped to get the plain text that the row
		// shows in shaped form.
		inBundledFont((TextView) results.getChildAt(0), results.getItemAtPosition(0).toString().replaceAll("<[^>]*>", ""));
	}

	@Test
	public void reshapeGivesEachLetterItsContextualForm() {
		// isolated beh; initial beh, medial yeh, final teh; lam-alef ligature; other text kept
		assertEquals("\uFE8F", ArabicUtilities.reshape("\u0628"));
		assertEquals("\uFE91\uFEF4\uFE96", ArabicUtilities.reshape("\u0628\u064A\u062A"));
		// Two input characters give one output character, so the result is shorter than the input;
		// this needs the grow-shrink option.
		assertEquals("\uFEFB", ArabicUtilities.reshape("\u0644\u0627"));
		// Latin letters, digits, spaces and punctuation come back unchanged.
		assertEquals("pid 720.", ArabicUtilities.reshape("pid 720."));
	}
}
