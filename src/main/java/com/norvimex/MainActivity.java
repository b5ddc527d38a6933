/*
 * Lists taco spots fetched from Yelp in the background, lets the user tick the ones visited, and
 * hands the selection to the map or details screen. DownloadJSON fills TList off the main thread
 * and, once done, builds the row adapter and puts every spot in uncheckedTacos. A row click moves
 * its spot between checkedTacos and uncheckedTacos, flips its checkbox and moves the visited count
 * shown on the tally and the seek bar. The menu packs these collections into numbered intent
 * extras, one per spot.
 */
package com.norvimex;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Replaced wholesale by the parsed list in DownloadJSON, so an adapter made earlier keeps the
     * list it was given.
     */
    ArrayList<Taco> TList = new ArrayList<Taco>();
    ListView listView;
    TextView descript;
    TextView tally;
    SeekBar seekBar;
    JSONObject jsonObject;
    JSONArray jsonArray;
    String business;
    /**
     * Hash sets hold a spot at most once, and the arrays built from them in applyMenuOption come
     * out in no fixed order; membership rests on Taco's equals and hashCode.
     */
    Set<Taco> checkedTacos;
    Set<Taco> uncheckedTacos;
    CustomBaseAdapter adapter;
    /**
     * Number of ticked spots, changed by one per row click and mirrored on the tally text and the
     * seek bar.
     */
    int visited = 0;
    ArrayList<String> parseList = new ArrayList<String>();
    int count = 0;
    int posit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        checkedTacos = new HashSet<>();
        uncheckedTacos = new HashSet<>();
        seekBar = (SeekBar) findViewById(R.id.seekbar);


        //Textviews and Listview
        descript = (TextView) findViewById(R.id.description);
        tally = (TextView) findViewById(R.id.tally);
        listView = (ListView) findViewById(R.id.tacolistview);

        initSeekBar();
        //API

        new DownloadJSON().execute();



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, final long id) {

                CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                // The box state before this click sets the direction: a ticked row is unticked and
                // the count drops, an unticked one is ticked and the count rises.
                boolean checked = checkBox.isChecked();

                    if(checked) {

                        checkedTacos.remove(TList.get(position));
                        uncheckedTacos.add(TList.get(position));
                        visited--;
                        seekBar.setProgress(visited);
                        String visit = Integer.toString(visited);
                        tally.setText(visit);
                    }
                    else{
                        checkedTacos.add(TList.get(position));
                        uncheckedTacos.remove(TList.get(position));
                        visited++;
                        seekBar.setProgress(visited);
                        String visit = Integer.toString(visited);
                        tally.setText(visit);
                    }
                // Flipping the box after the sets are updated also fires the adapter's listener,
                // which stores the new state for this row so it survives scrolling.
                checkBox.setChecked(!checked);


            }

            // Creates on click action for taco list view

        });
        }



    public void initSeekBar() {

        seekBar = (SeekBar) findViewById(R.id.seekbar);

        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Pins the bar to visited on every change, so a drag by the user snaps
                        // back and only row clicks move it.
                        seekBar.setProgress(visited);

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // do nothing
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // do nothing
                    }
                });
    }

    // Seekbar that tracks the number of tacos ticked off.


@Override
    public void onResume(){
        super.onResume();


        // The adapter already made is kept, so its boxes still match checkedTacos and visited
        // after another screen.
        if (adapter == null) {
            // Before the download finishes this wraps the still-empty TList; onPostExecute later
            // sets an adapter over the parsed list.
            adapter = new CustomBaseAdapter(this, TList, R.layout.list_row);
        }
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

    }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            super.onCreateContextMenu(menu, v, menuInfo);
            populateMenu(menu);
        }


        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            populateMenu(menu);
            return super.onCreateOptionsMenu(menu);
        }

        public void populateMenu(Menu menu) {
            int groupId = 0;
            // Ids in display order are 3 map, 2 additional info and 4 reviews; applyMenuOption
            // tests only 4 and 3, so id 2 lands in the details branch.
            int menuItemId = 3;
            int order = 0;

            // For each MenuItem, define id, order, title
            menu.add(groupId, menuItemId, ++order, "Go to Map");
            menu.add(groupId, menuItemId - 1, ++order, "Additional Info");
            menu.add(groupId, menuItemId + 1, ++order, "My Reviews");
        }

        @Override
        public boolean onContextItemSelected(MenuItem item) {
            return applyMenuOption(item);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return applyMenuOption(item);
        }

    public boolean applyMenuOption(MenuItem item) {

        int id = item.getItemId();

            if(id == 4) {
                Intent rev = new Intent(this, ReviewActivity.class);
                startActivity(rev);
            }
            else if(id == 3) {

                Intent map = new Intent(getApplicationContext(), MapActivity.class);

                // Three groups are packed: "size" with "TacoDoneObject"+i for ticked spots,
                // "size2" with "TacoAllObject"+i for all, and "size3" with "TacoUndoneObject"+i
                // for the rest; with 5 spots and 2 ticked the sizes are 2, 5 and 3.
                Taco[] toSend = checkedTacos.toArray(new Taco[checkedTacos.size()]);


                map.putExtra("size", toSend.length);

                for(int i = 0; i < toSend.length; i++) {

                    map.putExtra("TacoDoneObject" + i, toSend[i]);
                }


                // TList keeps list order, so index i here matches the order DetailsActivity and
                // MapActivity rebuild.
                Taco[] toSend2 = TList.toArray(new Taco[TList.size()]);


                map.putExtra("size2", toSend2.length);

                for(int i = 0; i < toSend2.length; i++) {

                    map.putExtra("TacoAllObject" + i, toSend2[i]);
                }

                Taco[] toSend3 = uncheckedTacos.toArray(new Taco[uncheckedTacos.size()]);

                map.putExtra("size3", toSend3.length);

                for(int i = 0; i < toSend3.length; i++) {

                    map.putExtra("TacoUndoneObject" + i, toSend3[i]);
                }
                startActivity(map);
            }

            else if((checkedTacos.size() >= 0) && (checkedTacos.size() <= 1)) {


                // With nothing ticked, iterator().next() throws NoSuchElementException, caught
                // below to show the toast, so details open only when exactly one spot is ticked.
                try {
                    Intent details = new Intent(getApplicationContext(), DetailsActivity.class);

                    Taco toSend = checkedTacos.iterator().next();
                    details.putExtra("TacoMainObject", toSend);
                    // Index in TList, which DetailsActivity uses to preselect its spinner.
                    details.putExtra("pos",TList.indexOf(toSend));

                    Taco[] toSend2 = TList.toArray(new Taco[TList.size()]);
                    details.putExtra("sizer", toSend2.length);

                    for(int i = 0; i < toSend2.length; i++) {

                        details.putExtra("TacoAllObject" + i, toSend2[i]);
                    }

                    startActivity(details);
                }
                catch (Exception e){
                    Log.wtf("ouch", "out of bounds: " );
                    Toast.makeText(getApplicationContext(), "Please only select 1 Taco Spot", Toast.LENGTH_SHORT).show();
                }

            }
            else{

                // Reached when two or more spots are ticked.
                Toast.makeText(getApplicationContext(), "Please only select 1 Taco Spot", Toast.LENGTH_SHORT).show();
            }

            return true;
        }







    class DownloadJSON extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Runs off the main thread; the raw response string is kept in business for the
            // parser.
            business = YelpApi.getYelpApi(MainActivity.this).search1();

            try {
                // On a JSONException TList keeps its previous contents and the error is logged.
                TList = TacoJSONParser2.getTaco(business);
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }




            return null;
        }
        @Override
        protected void onPostExecute(Void args) {

            // onPostExecute runs on the main thread, so the list view can be updated here.
            adapter = new CustomBaseAdapter(MainActivity.this, TList, R.layout.list_row);
            listView.setAdapter(adapter);
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            for(int i = 0; i < TList.size(); i++){
                // Every fetched spot starts unticked, matching the adapter's all-false checkbox
                // state.
                uncheckedTacos.add(TList.get(i));
            }

        }
    }
}
