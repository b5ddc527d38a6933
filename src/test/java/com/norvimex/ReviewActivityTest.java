/*
 * Drives ReviewActivity under Robolectric by typing a title and a description, pressing its add
 * button and reading the rows back from the list. openReviews reaches the screen as a user would,
 * through MainActivity's menu item 4. add makes the ListView build its child rows so getChildAt
 * returns them. The tests check that reviews outlive the activity instance, that view-details
 * needs exactly one ticked row, and that clearing empties the storage for later instances too.
 */
package com.norvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The review jobs, from the main menu's "My Reviews". */
@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {

    ReviewActivity openReviews() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The argument is the menu item's id, not its position in the menu.
        shadowOf(main).clickMenuItem(4);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), next.getComponent().getClassName());
        // The intent MainActivity started is handed on, so the review screen starts exactly as it
        // would from the menu.
        return Robolectric.buildActivity(ReviewActivity.class, next).setup().get();
    }

    void add(ReviewActivity reviews, String title, String description) {
        reviews.edittext.setText(title);
        reviews.edittext2.setText(description);
        reviews.addbutt.performClick();
        // Robolectric does not lay out list rows by itself, so without this getChildAt returns
        // null.
        shadowOf(reviews.listview).populateItems();
    }

    String titleAt(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void addedReviewsAreListedAndKept() {
        ReviewActivity reviews = openReviews();
        add(reviews, "Carnitas", "Crisp and juicy");
        add(reviews, "Fish taco", "Best in town");
        assertEquals(2, reviews.listview.getAdapter().getCount());
        // Titles are shown with a trailing tab. Row 1 is the second review added, so rows keep the
        // order in which they were added.
        assertEquals("Fish taco\t", titleAt(reviews.listview, 1));

        // Built without any intent, this instance still lists both reviews, so they are stored
        // outside the activity.
        ReviewActivity again = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        shadowOf(again.listview).populateItems();
        assertEquals(2, again.listview.getAdapter().getCount());
        assertEquals("Carnitas\t", titleAt(again.listview, 0));

        again.edittext.setText("typed");
        // Tapping the title field clears whatever was typed in it.
        again.edittext.performClick();
        assertEquals("", again.edittext.getText().toString());
    }

    @Test
    public void viewDetailsNeedsExactlyOneSelected() {
        ReviewActivity reviews = openReviews();
        add(reviews, "Carnitas", "Crisp and juicy");
        add(reviews, "Fish taco", "Best in town");
        ListView list = reviews.listview;

        shadowOf(reviews).clickMenuItem(1);
        assertEquals("You must have exactly one item selected to use this feature", ShadowToast.getTextOfLatestToast());

        // The item click ticks row 1, which makes exactly one row selected.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(reviews).clickMenuItem(1);
        Intent next = shadowOf(reviews).getNextStartedActivity();
        ViewActivity view = Robolectric.buildActivity(ViewActivity.class, next).setup().get();
        assertEquals("Fish taco\t", view.viewTitle.getText().toString());
        assertEquals("Best in town\t", view.viewDescription.getText().toString());
        // The back button finishes the detail screen with RESULT_OK.
        view.viewBack.performClick();
        assertTrue(view.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());

        ShadowToast.reset();
        // This ticks row 0 as well, so two rows are selected and the menu refuses again.
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        shadowOf(reviews).clickMenuItem(1);
        assertEquals("You must have exactly one item selected to use this feature", ShadowToast.getTextOfLatestToast());
        // The intent started at the earlier step was already taken off the queue, so null here
        // means the refused press started nothing.
        assertEquals(null, shadowOf(reviews).getNextStartedActivity());
    }

    @Test
    public void clearEmptiesTheTableAndRestartOpensTheList() {
        ReviewActivity reviews = openReviews();
        add(reviews, "Carnitas", "Crisp and juicy");
        add(reviews, "Fish taco", "Best in town");
        // Menu item 2 clears the reviews. The fresh instance built next shows that the stored rows
        // are gone, not just the adapter's.
        shadowOf(reviews).clickMenuItem(2);
        assertEquals(0, reviews.listview.getAdapter().getCount());
        ReviewActivity again = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        assertEquals(0, again.listview.getAdapter().getCount());

        shadowOf(again).clickMenuItem(3);
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Runs whatever is still posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
