/*
 * Draws the user's taco spots on a Google map, red for those ticked as visited and green for the
 * rest, and opens a spot's details from its info window. onCreate unpacks three numbered groups of
 * intent extras into visitedTacos, totalTacos and unvisitedTacos, then asks for the map
 * asynchronously. When the map has loaded, findTacoAll2 draws both colours; the menu redraws
 * either set alone or both. Each draw routine keeps its markers in a list so later redraws can
 * remove them first.
 */
package com.norvimex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback,
        GoogleMap.OnMapLoadedCallback, GoogleMap.OnMarkerClickListener {

    /**
     * Set in onMapReady; the draw routines fetch it from the fragment if it is still null.
     */
    private GoogleMap map;
    private LatLng myLocation;
    /**
     * Shared scratch position overwritten for every marker; the camera is aimed at it.
     */
    private LatLng latLng;
    TextView ribbon;
    double lat;
    double lng;
    /**
     * The visited and unvisited groups were built from hash sets, so their order is not fixed,
     * while totalTacos keeps the list order of the sender.
     */
    ArrayList<Taco> visitedTacos;
    ArrayList<Taco> unvisitedTacos;
    ArrayList<Taco> totalTacos;
    ArrayList<Marker> allMarkers;
    ArrayList<Marker> unvisitedMarkers;
    ArrayList<Marker> visitedMarkers;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);
        visitedTacos = new ArrayList<Taco>();
        unvisitedTacos = new ArrayList<Taco>();
        totalTacos = new ArrayList<Taco>();
        allMarkers = new ArrayList<Marker>();
        unvisitedMarkers = new ArrayList<Marker>();
        visitedMarkers = new ArrayList<Marker>();



        title = (TextView) findViewById(R.id.title);
        ribbon = (TextView) findViewById( R.id.ribbon);


        Intent tacs = getIntent();
        // Each count says how many numbered extras to read; a missing count defaults to 0, so an
        // intent without extras draws no markers.
        int visitedCount = tacs.getIntExtra("size",0);
        int totalCount = tacs.getIntExtra("size2",0);
        int unvisitedCount = tacs.getIntExtra("size3",0);


        for(int i = 0; i < visitedCount; i++) {
            visitedTacos.add((Taco) tacs.getSerializableExtra("TacoDoneObject" + i));
        }

        for(int i = 0; i < totalCount; i++) {
            totalTacos.add((Taco) tacs.getSerializableExtra("TacoAllObject" + i));
        }

        for(int i = 0; i < unvisitedCount; i++) {
            unvisitedTacos.add((Taco) tacs.getSerializableExtra("TacoUndoneObject" + i));
        }


        MapFragment mf = (MapFragment) getFragmentManager().findFragmentById(R.id.the_map);
        // Setup continues in onMapReady once the fragment's map is ready.
        mf.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Markers are drawn only in onMapLoaded, after the map has finished loading its first
        // view.
        map.setOnMapLoadedCallback(this);

        UiSettings mapSettings = map.getUiSettings();
        mapSettings.setZoomControlsEnabled(true);

        // Turns on the device location layer, which needs location permission at run time.
        map.setMyLocationEnabled(true);
    }

    @Override
    public void onMapLoaded() {


       findTacoAll2();





        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {
                // Titles are built as "Name: " plus the spot name, so the loop below looks for
                // that exact form in totalTacos.
                String title = marker.getTitle();



                Intent det = new Intent(getApplicationContext(), DetailsActivity.class);

               Taco[] toSend2 = totalTacos.toArray(new Taco[totalTacos.size()]);
                
                det.putExtra("sizer", toSend2.length);

                for(int i = 0; i < toSend2.length; i++) {

                    det.putExtra("TacoAllObject" + i, toSend2[i]);
                }

                // The first matching spot is sent with its totalTacos index as pos, which lines up
                // with DetailsActivity's spinner since both use this list order; with no match
                // nothing starts.
                for(int i = 0; i < (totalTacos.size()); i++){

                    if(title.equals("Name: " + totalTacos.get(i).getName())){
                        Taco toSend = totalTacos.get(i);

                        det.putExtra("TacoMainObject", toSend);
                        det.putExtra("pos",i);
                        startActivity(det);
                        break;
                }
                }





            }
        });

    }

        public void findTacoVisited() {

            int total = visitedTacos.size();
            String tot = Integer.toString(total);

            // When findTacoAll2 calls this, the ribbon text is replaced afterwards.
            ribbon.setText("You've Eaten " +tot + " Different Tacos!");

            for (int i = 0; i < visitedTacos.size(); i++) {
                Taco taco = visitedTacos.get(i);

                if (map == null) {
                    map = ((MapFragment) getFragmentManager().findFragmentById(R.id.the_map)).getMap();
                }

                lat = taco.getLat();
                lng = taco.getLon();

                latLng = new LatLng(lat, lng);
                // Red markers, titled in the "Name: " form the info window click handler compares
                // against.
                Marker marker = map.addMarker(new MarkerOptions().position(latLng)
                        .title("Name: " + visitedTacos.get(i).getName())
                        .snippet("Rating: " + visitedTacos.get(i).getStars())
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                visitedMarkers.add(marker);
                // Aims the camera at each marker in turn at zoom 12 over 3000 ms, so with several
                // spots it heads for the last one added.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12), 3000, null);
            }

        }

    public void findTacoUnvisited() {

        int total = unvisitedTacos.size();
        String tot = Integer.toString(total);

        ribbon.setText("You still have " +tot + " Tacos to Eat" );
        for (int i = 0; i < unvisitedTacos.size(); i++) {
            Taco taco = unvisitedTacos.get(i);

            if (map == null) {
                map = ((MapFragment) getFragmentManager().findFragmentById(R.id.the_map)).getMap();
            }

            lat = taco.getLat();
            lng = taco.getLon();

            latLng = new LatLng(lat, lng);
            Marker marker = map.addMarker(new MarkerOptions().position(latLng)
                    .title("Name: " + unvisitedTacos.get(i).getName())
                    .snippet("Rating: " + unvisitedTacos.get(i).getStars() )
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
            // Kept so option 1, option 2 and findTacoAll2 can remove these green markers before
            // redrawing.
            unvisitedMarkers.add(marker);
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12), 3000, null);
        }

    }

    public void findTacoAll2() {


        // Removing both colours first keeps repeated calls from stacking duplicate markers at the
        // same spots.
        for (Marker marker : unvisitedMarkers) {
            marker.remove();
        }
        for (Marker marker : visitedMarkers) {
            marker.remove();
        }
        findTacoUnvisited();
        findTacoVisited();

        // Set last, so it replaces the count text each draw routine wrote.
        ribbon.setText("Top Tacos in Town! Red = Done, Green = To Go");
    }

    /**
     * Draws every spot in violet into allMarkers, with the total in the ribbon; the redraws in
     * findTacoAll2 and the menu remove only the red and green lists.
     */
    public void findTacoAll() {

        int total = totalTacos.size();
        String tot = Integer.toString(total);

        ribbon.setText("The " +tot + " best tacos! Red = Eaten, Green = Still to Eat");
        for (int i = 0; i < totalTacos.size(); i++) {
            Taco taco = totalTacos.get(i);

            if (map == null) {
                map = ((MapFragment) getFragmentManager().findFragmentById(R.id.the_map)).getMap();
            }

            lat = taco.getLat();
            lng = taco.getLon();

            latLng = new LatLng(lat, lng);
            Marker marker = map.addMarker(new MarkerOptions().position(latLng)
                    .title("Name: " + totalTacos.get(i).getName())
                    .snippet("Rating: " + totalTacos.get(i).getStars() )
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET)));
            allMarkers.add(marker);
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12), 3000, null);
        }

    }


    @Override
    public boolean onMarkerClick(Marker marker) {

        boolean result = false;
        // Without myLocation this returns false, leaving the map's default marker click handling;
        // with it, a line is drawn from myLocation to the marker and the click is consumed.
        if (myLocation != null) {
            LatLng markerLatLng = marker.getPosition();
            map.addPolyline(new PolylineOptions()
                    .add(myLocation)
                    .add(markerLatLng));
            result = true;
        }
        return result;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        populateMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Ids 1 to 4 are visited, yet to visit, all and back to the list; applyMenuOption branches on
     * these numbers.
     */
    public void populateMenu(Menu menu) {
        int groupId = 0;
        int menuItemId = 1;
        int order = 0;

        // For each MenuItem, define id, order, title
        menu.add(groupId, menuItemId, ++order, "Show Visited");
        menu.add(groupId, menuItemId + 1, ++order, "Show Yet to Visit");
        menu.add(groupId, menuItemId + 2, ++order, "Show All");
        menu.add(groupId, menuItemId + 3, ++order, "Return to List");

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
                Intent back = new Intent(this, MainActivity.class);
                startActivity(back);
            }


        else if (id == 3){
            findTacoAll2();
        }

        else if (id == 2){

            // Removes the red markers and the green ones already shown, before findTacoUnvisited
            // adds the green set again.
            for (Marker marker : visitedMarkers) {
                marker.remove();
            }
            for (Marker marker : unvisitedMarkers) {
                marker.remove();
            }
            findTacoUnvisited();

        }

        else if (id == 1){

            // Clears both colours so only the red visited set remains after findTacoVisited.
            for (Marker marker : unvisitedMarkers) {
                marker.remove();
            }
            for (Marker marker : visitedMarkers) {
                marker.remove();
            }
            findTacoVisited();

        }
            // Every id, including unknown ones, is reported as handled.
            return true;
        }



}
