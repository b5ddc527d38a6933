/*
 * Runs MainActivity against a local YelpServer that listens on the port named in the app's search
 * URL resource, then drives the list, the details screen and the map through menu item ids and row
 * taps. startMain waits for the background search to finish and then idles the main looper, so the
 * rows exist before any assertion. open follows the last started intent into the next activity.
 * Map checks count marker hues on the stub GoogleMap: red for ticked spots, green for the rest.
 * The server is stopped after each test, so the next test can bind the same port.
 */
package com.norvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;

import yelpstub.YelpServer;

/** The list, map and details jobs, from MainActivity with the Yelp search stand-in serving it. */
@RunWith(RobolectricTestRunner.class)
public class TacoTourTest {
    // The stand-in's San Diego taco spots, in its data file's order.
    static final String[] SPOTS = {"Taqueria La Esquina", "El Pastor Dorado", "Mariscos del Puerto", "Beach Taco Stand"};

    /**
     * Stays null when a test starts without the server, which is why stopServer checks it.
     */
    HttpServer server;
    /**
     * Kept so that a test can take the same MainActivity through pause, stop and restart.
     */
    ActivityController<MainActivity> mainController;

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 stops the server at once, without waiting for exchanges still open.
            server.stop(0);
        }
    }

    MainActivity startMain(boolean serverUp) throws Exception {
        if (serverUp) {
            // The resource URL must name its port explicitly: Uri.getPort gives -1 otherwise, and
            // InetSocketAddress rejects -1.
            int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.yelp_search_url)).getPort();
            server = YelpServer.start(port, YelpServer.DATA);
        }
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // A snapshot taken before setup starts the search, so the loop below can tell when a new
        // task has completed.
        long done = pool.getCompletedTaskCount();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // DownloadJSON runs on AsyncTask's pool, then posts onPostExecute to the main looper.
        for (int i = 0; i < 200 && (pool.getCompletedTaskCount() == done || pool.getActiveCount() > 0); i++) {
            Thread.sleep(50);
        }
        // Runs the posted onPostExecute, which is what fills the list adapter.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main.listView).populateItems();
        return main;
    }

    void tapRow(MainActivity main, int position) {
        // The row position doubles as the item id.
        main.listView.performItemClick(main.listView.getChildAt(position), position, position);
    }

    <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the latest intent off Robolectric's queue, so a second call without a new start
        // returns null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T started = Robolectric.buildActivity(type, next).setup().get();
        // Runs posted work such as the map stub's onMapReady before the caller looks at the new
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    @Test
    public void listShowsARowPerTacoSpot() throws Exception {
        MainActivity main = startMain(true);
        ListView list = main.listView;
        assertEquals(SPOTS.length, list.getAdapter().getCount());
        assertEquals(SPOTS[0], ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Each row prefixes the phone and the rating with a label. The 4.5 comes from the first
        // data row.
        assertEquals("Phone: +16195550101", ((TextView) list.getChildAt(0).findViewById(R.id.phone)).getText().toString());
        assertEquals("Rating: 4.5", ((TextView) list.getChildAt(0).findViewById(R.id.rating)).getText().toString());
    }

    @Test
    public void searchServerDownGivesAnEmptyList() throws Exception {
        MainActivity main = startMain(false);
        assertEquals(0, main.listView.getAdapter().getCount());
    }

    @Test
    public void bodiesTheParserRefuses() {
        // These are an empty body (what YelpApi returns when the server is down), an object
        // without businesses, a business without location, and a location without coordinate. Each
        // must make the parser throw.
        for (String body : new String[] {"", "{\"total\":0}",
                "{\"businesses\":[{\"name\":\"No Place\"}]}",
                "{\"businesses\":[{\"name\":\"No Point\",\"location\":{\"city\":\"X\"}}]}"}) {
            try {
                TacoJSONParser2.getTaco(body);
                fail("parsed " + body);
            } catch (JSONException expected) {
                // the list keeps its earlier contents
            }
        }
    }

    @Test
    public void rowTapTicksAndUnticksAndTheTallyFollows() throws Exception {
        MainActivity main = startMain(true);
        // Rows 0 and 2 are ticked, so the tally reads 2. Tapping row 0 again unticks it, and the
        // tally drops to 1.
        tapRow(main, 0);
        tapRow(main, 2);
        assertTrue(((CheckBox) main.listView.getChildAt(2).findViewById(R.id.checkBox)).isChecked());
        assertEquals("2", main.tally.getText().toString());
        tapRow(main, 0);
        assertEquals(false, ((CheckBox) main.listView.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
        assertEquals("1", main.tally.getText().toString());
        SeekBar seekBar = main.seekBar;
        // The seek bar mirrors the tally. The setProgress(40) below is undone, so the bar follows
        // ticks only.
        assertEquals(1, seekBar.getProgress());
        seekBar.setProgress(40);
        assertEquals(1, seekBar.getProgress());

        // Back from another screen, the ticked row still shows ticked and a tap unticks it.
        shadowOf(main).clickMenuItem(4);
        // Runs the activity through a full leave-and-return cycle, the way coming back from the
        // started screen would.
        mainController.pause().stop().restart().start().resume();
        shadowOf(main.listView).populateItems();
        assertTrue(((CheckBox) main.listView.getChildAt(2).findViewById(R.id.checkBox)).isChecked());
        tapRow(main, 2);
        assertEquals("0", main.tally.getText().toString());
    }

    @Test
    public void additionalInfoShowsTheOneTickedSpot() throws Exception {
        MainActivity main = startMain(true);
        // Row 1 is ticked once and row 3 twice, so only row 1 stays ticked and additional info is
        // allowed.
        tapRow(main, 1);
        tapRow(main, 3);
        tapRow(main, 3);
        shadowOf(main).clickMenuItem(2);
        DetailsActivity details = open(main, DetailsActivity.class);
        assertEquals(SPOTS[1], details.title.getText().toString());
        assertEquals("Phone Number:  +16195550102", details.phone.getText().toString());
        assertEquals("YELP LINK:   http://localhost/biz/el-pastor-dorado", details.urldetails.getText().toString());
        assertEquals("4.0 Stars on Yelp!", details.ratings.getText().toString());
        // The spinner lists every spot and starts at the ticked spot's row, here 1.
        assertEquals(1, details.spinner.getSelectedItemPosition());
        assertEquals(SPOTS.length, details.spinner.getCount());
    }

    @Test
    public void additionalInfoWithNoneOrSeveralTickedShowsTheToast() throws Exception {
        MainActivity main = startMain(true);
        shadowOf(main).clickMenuItem(2);
        // With no row ticked, the same toast appears as with two.
        assertEquals("Please only select 1 Taco Spot", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tapRow(main, 0);
        tapRow(main, 1);
        shadowOf(main).clickMenuItem(2);
        assertEquals("Please only select 1 Taco Spot", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void detailsSpinnerPickAndChooseRandom() throws Exception {
        MainActivity main = startMain(true);
        tapRow(main, 0);
        shadowOf(main).clickMenuItem(2);
        DetailsActivity details = open(main, DetailsActivity.class);
        Spinner spinner = details.spinner;
        // The spinner's selection callback is posted, so the title only changes after the looper
        // is idled.
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SPOTS[2], details.title.getText().toString());
        // Menu item 3 picks a random spot, so the test only checks that the title matches whatever
        // the spinner landed on.
        shadowOf(details).clickMenuItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SPOTS[spinner.getSelectedItemPosition()], details.title.getText().toString());
        // Menu items 1, 4 and 2 open the map, the reviews and the main list, in that order.
        shadowOf(details).clickMenuItem(1);
        open(details, MapActivity.class);
        shadowOf(details).clickMenuItem(4);
        open(details, ReviewActivity.class);
        shadowOf(details).clickMenuItem(2);
        open(details, MainActivity.class);
    }

    GoogleMap mapOf(MapActivity mapActivity) {
        // The stub fragment returns the same GoogleMap it hands to getMapAsync, so markers added
        // in onMapReady are visible here.
        return ((MapFragment) mapActivity.getFragmentManager().findFragmentById(R.id.the_map)).getMap();
    }

    int count(GoogleMap map, float hue) {
        int n = 0;
        for (Marker marker : map.markers) {
            // Exact float comparison works because both sides come from the same hue constants.
            n += marker.icon.hue == hue ? 1 : 0;
        }
        return n;
    }

    MapActivity openMapWithTicked(int... positions) throws Exception {
        MainActivity main = startMain(true);
        for (int position : positions) {
            tapRow(main, position);
        }
        // Menu item 3 on the main screen opens the map.
        shadowOf(main).clickMenuItem(3);
        return open(main, MapActivity.class);
    }

    @Test
    public void mapShowsRedTickedAndGreenOtherSpots() throws Exception {
        // Rows 0 and 2 are ticked, so the map shows 2 red markers and 4 − 2 = 2 green markers, 4
        // in all.
        MapActivity mapActivity = openMapWithTicked(0, 2);
        GoogleMap map = mapOf(mapActivity);
        assertEquals(2, count(map, BitmapDescriptorFactory.HUE_RED));
        assertEquals(2, count(map, BitmapDescriptorFactory.HUE_GREEN));
        assertEquals(4, map.markers.size());
        assertEquals("Top Tacos in Town! Red = Done, Green = To Go", mapActivity.ribbon.getText().toString());
    }

    @Test
    public void mapMenuShowsVisitedYetToVisitAllAndReturns() throws Exception {
        MapActivity mapActivity = openMapWithTicked(1);
        GoogleMap map = mapOf(mapActivity);
        // Menu item 1 shows the visited spots only: 1 ticked spot, with every green marker
        // removed.
        shadowOf(mapActivity).clickMenuItem(1);
        assertEquals("You've Eaten 1 Different Tacos!", mapActivity.ribbon.getText().toString());
        assertEquals(0, count(map, BitmapDescriptorFactory.HUE_GREEN));
        shadowOf(mapActivity).clickMenuItem(2);
        // Menu item 2 shows the spots still to visit: 4 − 1 = 3 green markers and no red.
        assertEquals("You still have 3 Tacos to Eat", mapActivity.ribbon.getText().toString());
        assertEquals(0, count(map, BitmapDescriptorFactory.HUE_RED));
        assertEquals(3, count(map, BitmapDescriptorFactory.HUE_GREEN));
        // Menu item 3 puts every marker back, and menu item 4 returns to the main list.
        shadowOf(mapActivity).clickMenuItem(3);
        assertEquals("Top Tacos in Town! Red = Done, Green = To Go", mapActivity.ribbon.getText().toString());
        assertEquals(1, count(map, BitmapDescriptorFactory.HUE_RED));
        assertEquals(3, count(map, BitmapDescriptorFactory.HUE_GREEN));
        shadowOf(mapActivity).clickMenuItem(4);
        open(mapActivity, MainActivity.class);
    }

    @Test
    public void infoWindowTapOpensThatSpotsDetails() throws Exception {
        MapActivity mapActivity = openMapWithTicked(0);
        GoogleMap map = mapOf(mapActivity);
        Marker tapped = null;
        for (Marker marker : map.markers) {
            // Marker titles are the spot name with a "Name: " prefix.
            if (marker.getTitle().equals("Name: " + SPOTS[3])) {
                tapped = marker;
            }
        }
        // The stub map has no UI, so the test calls the stored listener directly, as a tap on the
        // info window would.
        map.infoWindowClickListener.onInfoWindowClick(tapped);
        DetailsActivity details = open(mapActivity, DetailsActivity.class);
        assertEquals(SPOTS[3], details.title.getText().toString());
        // The details screen opens on the tapped marker's spot, so the spinner sits at that spot's
        // row, 3.
        assertEquals(3, details.spinner.getSelectedItemPosition());
    }
}
