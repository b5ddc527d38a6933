/*
 * Keeps user-entered reviews in a SQLite table and shows them in a checkbox list that is rebuilt
 * from the table after every change. Adding inserts a row, and clearing deletes every listed row.
 * Selection is held only on the in-memory Review objects, set by tapping a row or its checkbox.
 * The menu opens a details screen for exactly one selected review, clears all reviews, or returns
 * to the main screen. A returned result carrying a new title and description rewrites the rows of
 * the selected reviews.
 */
package com.norvimex;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ReviewActivity extends AppCompatActivity {

    //Create variable to hold new database
    private static String SAMPLE_TABLE_NAME = "REVIEW_TABLE";

    /**
     * Opened in onCreate and used by every read and write below. If opening fails it stays null,
     * and the later table calls would throw.
     */
    private SQLiteDatabase sampleDB = null;
    private Cursor cursor = null;

    //Initialize important variables
    String rowname;
    int numItems;
    String titleMove;
    String descriptMove;
    EditText edittext;
    EditText edittext2;
    String tit;
    String descrip;


    ListView listview;
    Button addbutt;
    Button viewbutt;
    Button deletebutt;

    /**
     * Cleared and refilled by initListView. The adapter takes its own copy, so later changes here
     * only show once a new adapter is built.
     */
    ArrayList<Review> ReviewList = new ArrayList<>();
    CustomAdapter1 myAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        //Connect to or create database
        try {
            // Runs before initListView in onCreate, because the list is filled by querying this
            // database.
            sampleDB = this.openOrCreateDatabase("NAME",MODE_PRIVATE, null);
            createTable();
        } catch (SQLiteException se) {
            Log.e(getClass().getSimpleName(), "Could not create or Open the database");
        }

        //Set list view
        listview = (ListView) findViewById(R.id.list);

        //Fill the list from the table
        initListView();

        //Create add button
        initAdd();

        //Create text input
        initEdit1();
        initEdit2();


    }

    //Create table if needed
    private void createTable() {
        Log.d(getLocalClassName(), "in create table");
        // IF NOT EXISTS lets this run on every launch without failing once the table already
        // exists.
        sampleDB.execSQL("CREATE TABLE IF NOT EXISTS " + SAMPLE_TABLE_NAME
                + " (TITLE VARCHAR,   DESCRIPTION VARCHAR,  CHECKED VARCHAR);");
    }


    //Deletes all items from the list and the table
    public void initDelete() {

        // Removes items from a snapshot, not from ReviewList itself, since removing from a list
        // while iterating it with for-each throws ConcurrentModificationException.
        ArrayList<Review> toDel = new ArrayList<Review>();
       for (Review item : ReviewList){
            toDel.add(item);
        }

       for (Review x : toDel){
           rowname = x.getTitle();
           // Deletes by title, so one call removes every row sharing that title, and later items
           // with the same title match no rows.
           deleteData(rowname);
           ReviewList.remove(x);

       }

        // Rebuilds the list and adapter from the now-empty table, so the screen no longer shows
        // the deleted items.
        initListView();

    }


    //Function for removing data from table
    private void deleteData(String name) {

        sampleDB.delete(SAMPLE_TABLE_NAME, "TITLE=?", new String[] {name});
    }

    //Depending on what the user enters in the textbox, will add data into table
    public void initAdd() {
        addbutt = (Button)findViewById(R.id.add_button);

        addbutt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //Get user entry
                String newTitle = edittext.getText().toString() + "\t";
                String newDescription = edittext2.getText().toString() + "\t";
                // The CHECKED column gets "0" here, but initListView reads only TITLE and
                // DESCRIPTION.
                String newChecked = "0";

                //SQL add data
                insertData(newTitle, newDescription, newChecked);
                // Reloads from the table so the new row shows. This also drops every current
                // selection.
                initListView();

            }
        });

    }

    //Function for adding data to table
    private void insertData(String title, String description, String checked) {

        //Use values to avoid SQL injections
        ContentValues values = new ContentValues();
        values.put("TITLE", title);
        values.put("DESCRIPTION", description);
        values.put("CHECKED", checked);

        sampleDB.insert(SAMPLE_TABLE_NAME, null, values);

    }


    //Initializes section to hold user title input
    public void initEdit1() {

        // Looked up after initListView and initAdd run in onCreate. The add button only reads it
        // when clicked, by which time it is set.
        edittext = (EditText)findViewById(R.id.edit);

        //Resets text to blank if user clicks on view
        edittext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                edittext.setText("");
            }
        });
    }

    public void initEdit2() {
        edittext2 = (EditText)findViewById(R.id.edit2);

        //Resets text to blank if user clicks on view
        edittext2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                edittext2.setText("");
            }
        });
    }

    public void initListView() {
        // Cleared first so rows are not listed twice after repeated reloads. The new Review
        // objects all start unselected.
        ReviewList.clear();

        //Read all rows from the table
        cursor = sampleDB.rawQuery("SELECT TITLE, DESCRIPTION FROM " + SAMPLE_TABLE_NAME, null);

        //Loop through rows to rebuild the list
        if (cursor != null) {
            // moveToFirst returns false on an empty table, so the do-while body is skipped and the
            // list stays empty.
            if  (cursor.moveToFirst()) {
                do {
                    // get the information from the cursor
                    String titleVal = cursor.getString(cursor.getColumnIndex("TITLE"));
                    String descriptVal = cursor.getString(cursor.getColumnIndex("DESCRIPTION"));
                    Review review = new Review(titleVal, descriptVal);

                    ReviewList.add(review); //Used to fill the list view

                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        //Add items to list view
        myAdapter = new CustomAdapter1(this, R.layout.reviewcont, ReviewList);
        ListView lv = (ListView) findViewById(R.id.list);
        lv.setAdapter(myAdapter);

        // Clicking a row checks its box and selects the review
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Review Review1 = (Review) parent.getItemAtPosition(position);
                // Uses the outer ViewHolder only as a place to hold the tapped row's views.
                // Tapping a row always checks its box and marks the review selected. It never
                // clears either.
                ReviewActivity.ViewHolder holder = new ReviewActivity.ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.description = (TextView) view.findViewById(R.id.description);
                holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
                holder.checkbox.setChecked(true);
                Review1.setSelected(holder.checkbox.isChecked());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rows change only for request code 2 with RESULT_OK. Other results fall through
        // untouched.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                try {
                    Bundle myResults = data.getExtras();
                    tit = myResults.getString("title");
                    descrip = myResults.getString("description");

                    for (Review ite : ReviewList) {
                        if (ite.isSelected()) {
                            ContentValues cv = new ContentValues();
                            cv.put("TITLE", tit);
                            cv.put("DESCRIPTION", descrip);
                            // Each selected review's rows, matched by its current title, get the
                            // returned title and description. Duplicate titles are all updated
                            // together.
                            sampleDB.update(SAMPLE_TABLE_NAME, cv, "TITLE=?", new String[] {ite.getTitle()});
                        }
                    }

                    // Reloading shows the new values and resets every selection to false.
                    initListView();

                } catch (Exception e) {
                    edittext.setText("Didn't return the proper info");
                }
            }
        }
    }

    //Menu options
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        populateMenu(menu);
    }

    //Menu options
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        populateMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    //Populates menu options.
    public void populateMenu(Menu menu) {
        // Menu.FIRST is 1, so the three items get ids 1, 2 and 3, matching the checks in
        // applyMenuOption.
        int base = Menu.FIRST;
        menu.add(0, base, base, "View Details");
        menu.add(0, base+1, base+1, "Clear Past Reviews");
        menu.add(0, base+2, base+2, "Start the Taco Tour Again");
    }



    //Click to make menu options work
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return applyMenuOption(item);
    }

    //Click to make menu option work
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return applyMenuOption(item);
    }

    //Menu options activity
    public boolean applyMenuOption(MenuItem item) {
        int id = item.getItemId();

        //Show the details of the single selected review
        if (id == 1) {

            numItems = 0;
            for (Review itl : ReviewList) {
                if (itl.isSelected()) {
                    numItems ++;
                }
            }

            if (numItems != 1) {
                Toast.makeText(getApplicationContext(), "You must have exactly one item selected to use this feature", Toast.LENGTH_LONG).show();
            }

            else {
                // With exactly one selected, the loop leaves that single review's title and
                // description in the fields.
                for (Review ite : ReviewList) {
                    if (ite.isSelected()) {
                        titleMove = ite.getTitle();
                        descriptMove = ite.getDescription();
                    }
                }

                Intent intent1View = new Intent(this, ViewActivity.class);
                Bundle myData = new Bundle();
                myData.putString("title", titleMove);
                myData.putString("description", descriptMove);
                intent1View.putExtras(myData);
                // Launched with request code 1. The details screen returns the same extras it was
                // given.
                startActivityForResult(intent1View, 1);
            }

        }

        else if (id == 2) {
            initDelete();
        }

        else if (id == 3) {
            Intent mainy = new Intent(this, MainActivity.class);
            startActivity(mainy);
        }

        // Returns true for any id, so every item is reported as handled, including unknown ids.
        return true;
    }


    /**
     * Shows each Review in a row holding a checkbox, a title and a description. Rows are reused
     * through a ViewHolder kept in each view's tag.
     */
    private class CustomAdapter1 extends ArrayAdapter<Review> {

        /**
         * This copy shadows the activity's list and is what getView reads. Removals from the
         * activity's list do not reach it.
         */
        private ArrayList<Review> ReviewList = new ArrayList<Review>();


        public CustomAdapter1(Context context, int textViewResourceId,
                              ArrayList<Review> ReviewList) {
            super(context, textViewResourceId, ReviewList);
            this.ReviewList.addAll(ReviewList);
        }

        private class ViewHolder {
            TextView title;
            TextView description;
            CheckBox checkbox;
            TextView date;

        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            Log.v("ConvertView", String.valueOf(position));
            if (convertView == null) {

                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = vi.inflate(R.layout.reviewcont, null);

                holder = new ViewHolder();
                holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.description = (TextView) convertView.findViewById(R.id.description);
                convertView.setTag(holder);

                // The listener is attached once, when the row is inflated. It finds the Review
                // through the checkbox tag, which is why getView resets that tag every time a
                // recycled row is bound.
                holder.checkbox
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                CheckBox cb = (CheckBox) v;
                                Review Review1 = (Review) cb.getTag();
                                Review1.setSelected(cb.isChecked());
                            }
                        });
            } else {
                // A recycled row reuses its cached views instead of searching the layout again.
                holder = (ViewHolder) convertView.getTag();
            }

            Review Review1 = ReviewList.get(position);
            // The checked state is set on every bind, so a recycled row does not keep the previous
            // review's check.
            holder.checkbox.setChecked(Review1.isSelected());
            holder.checkbox.setTag(Review1);
            holder.title.setText(Review1.getTitle() );
            holder.description.setText(Review1.getDescription() );

            return convertView;

        }
    }
    /**
     * Used only by the row-click listener in initListView. The adapter uses its own private
     * holder.
     */
    class ViewHolder
    {
        TextView title;
        TextView description;
        CheckBox checkbox;
    }

}
