/*
 * Shows one taco spot's name, phone, link and star rating, and lets the user switch to any other
 * spot that came with it. onCreate unpacks the intent: the chosen spot, its index and the full
 * list, sent as one numbered extra per spot. It then fills the labels and builds a spinner over
 * that list. The spinner, the random pick and the menu all end in setDetails, and spinner
 * positions index alltacoslist, so its order must match the sender's.
 */
package com.norvimex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class DetailsActivity extends ActionBarActivity {
    Button saveToBucket;
    Button saveToPlaces;
    Spinner spinner;
    ImageView imageView;
    TextView title;
    TextView phone;
    TextView ratings;
    TextView url;
    TextView urldetails;
    Button locate;
    Taco taco;
    int allsize;
    int posit;
    ArrayList<String> taconames;
    ArrayList<Taco> alltacoslist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_activity);
        taconames = new ArrayList<String>();
        title = (TextView) findViewById(R.id.nameDetails);
        phone = (TextView) findViewById(R.id.phoneDetails);
        urldetails = (TextView) findViewById(R.id.urlDetails);
        imageView = (ImageView) findViewById(R.id.shopImage);
        ratings = (TextView) findViewById(R.id.ratingBar);
        alltacoslist = new ArrayList<Taco>();


        Intent detailsIntent = getIntent();
        // "sizer" gives how many "TacoAllObject"+i extras follow; if it is missing the count is 0,
        // the list stays empty and the spinner has no entries.
        allsize = detailsIntent.getIntExtra("sizer", 0);

        taco = (Taco) detailsIntent.getSerializableExtra("TacoMainObject");
        // Index of the chosen spot in the full list, used only to preselect the spinner; defaults
        // to 0.
        posit = detailsIntent.getIntExtra("pos",0);

        for(int i = 0; i < allsize; i++) {
            alltacoslist.add((Taco) detailsIntent.getSerializableExtra("TacoAllObject" + i));
        }

        setDetails(taco);
        initSpinner();
    // Adds all the taco information to labels in the view after being brought here from a bundle.
    }

    public void randomizer(){

        Random r = new Random();
        int low = 0;
        int high = allsize;
        // Random.nextInt needs a positive bound, so this relies on allsize being at least 1; with
        // 5 spots, result is one of 0 to 4.
        int result = r.nextInt(high-low) + low;

        Taco randtaco = alltacoslist.get(result);
        setDetails(randtaco);
        // Moving the spinner as well keeps its shown name on the spot the labels now describe.
        spinner.setSelection(result);
    }

    public void setDetails(Taco taco){



        title.setText(taco.getName());
        phone.setText("Phone Number:  " + taco.getPhone());
        urldetails.setText("YELP LINK:   " + taco.getUrl());
        ratings.setText(taco.getStars() + " Stars on Yelp!");
    }

    public void initSpinner(){


              spinner = (Spinner) findViewById(R.id.spinner);
            // Names are added in list order, so spinner position i names alltacoslist entry i.
            for(Taco taco: alltacoslist){
                String tempn = taco.getName();
                taconames.add(tempn);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, taconames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setSelection(posit);

            spinner.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {

                            // The spinner index reads straight from the full list because both
                            // share one order.
                            Taco newtaco = alltacoslist.get(position);
                            setDetails(newtaco);


                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }

                    });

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

    /**
     * Ids 1 to 4 in display order are map, list, random and review; applyMenuOption tests these
     * numbers, so the two must change together.
     */
    public void populateMenu(Menu menu) {
        int groupId = 0;
        int menuItemId = 1;
        int order = 0;

        // For each MenuItem, define id, order, title
        menu.add(groupId, menuItemId, ++order, "Return to Map");
        menu.add(groupId, menuItemId + 1, ++order, "Return to List");
        menu.add(groupId, menuItemId + 2, ++order, "Choose Random");
        menu.add(groupId, menuItemId + 3, ++order, "Leave a Review");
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


            if(id == 1) {
                // No extras are attached, so MapActivity reads its counts as 0 and draws no
                // markers.
                Intent mapy = new Intent(this, MapActivity.class);
                startActivity(mapy);
            }
            else if(id == 4) {
                Intent rev = new Intent(this, ReviewActivity.class);
                startActivity(rev);
            }
            else if(id == 2) {
                Intent listy = new Intent(this, MainActivity.class);
                startActivity(listy);
            }
            else if(id == 3){
                randomizer();

            }


            // Ids outside 1 to 4 match no branch but are still reported as handled.
            return true;
        }
    }
