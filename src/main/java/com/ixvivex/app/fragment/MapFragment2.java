/*
 * Lets the user pick a location by tapping a map and hands it back to the form that opened this
 * screen. A confirmed single tap is turned from screen pixels into a map point, projected to WGS84
 * degrees and marked with a red dot. setLocation then writes latitude, longitude and their joined
 * text into the caller's static fields and pops the back stack. onStart puts MainActivity's shared
 * toolbar into picking mode, and setLocation restores the caller's title. The MapView is paused,
 * resumed and disposed along with the fragment.
 */
package com.ixvivex.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.SessionManager;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;

/**
 * Location picker for the add and edit forms: a map on which one tap sets the calling form's
 * lat, langut (degrees, as text) and location text, then goes back to the form. The type passed to
 * newInstance names the caller: 1 AddPropertyFragment, 2 EditPropertyFragment, 3
 * AddServiceFragment, 4 EditServiceFragment.
 */
public class MapFragment2 extends Fragment {

    protected static final String TAG = MapFragment2.class.getSimpleName();
    /**
     * ButterKnifeLite.bind in onCreateView fills this field, so it stays null until the view
     * exists; onDestroy checks for that case.
     */
    @BindView(R.id.map)
    MapView mMapView;
    /**
     * Collects one red marker per handled tap and is created afresh with each view.
     */
    GraphicsOverlay graphicsOverlay;
    View mainLayout;

    /**
     * The type picks which form receives the location; a value other than 1 to 4 writes nothing,
     * but setLocation still pops the back stack.
     */
    public static MapFragment2 newInstance(int type) {
        MapFragment2 fragment = new MapFragment2();
        Bundle args = new Bundle();
        args.putInt(ConstParams.Type, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.fragment_map2, null);
        // Must run before mMapView is touched below, since that field is filled by the @BindView
        // binding.
        ButterKnifeLite.bind(this, mainLayout);

        // The same start as the home map: Kuwait at level 9, with the cities layer for country "1".
        ArcGISMap map = new ArcGISMap(Basemap.Type.OPEN_STREET_MAP, 29.3759, 47.9774, 9);
        // The country id is compared as text, so any id other than "1" gets only the OpenStreetMap
        // basemap.
        if (new SessionManager(getActivity()).getCountryId().equals("1")) {
            ArcGISTiledLayer citiesLayer = new ArcGISTiledLayer(getResources().getString(R.string.world_cities_service));
            citiesLayer.setOpacity(1.0f);
            map.getOperationalLayers().add(citiesLayer);
        }
        mMapView.setMap(map);
        graphicsOverlay = new GraphicsOverlay();
        mMapView.getGraphicsOverlays().add(graphicsOverlay);
        // Extending DefaultMapViewOnTouchListener keeps the map's pan and zoom gestures; only the
        // confirmed single tap is overridden, so a double-tap zoom does not set a location.
        mMapView.setOnTouchListener(new DefaultMapViewOnTouchListener(getActivity(), mMapView) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // The pixel position becomes a point in the map's own spatial reference; a null
                // result is skipped, and the tap is still reported as handled.
                Point tapped = mMapView.screenToLocation(new android.graphics.Point((int) event.getX(), (int) event.getY()));
                if (tapped != null) {
                    // Projecting to WGS84 gives degrees, with X as longitude and Y as latitude;
                    // the basemap's own reference is in projected units, not degrees.
                    Point point = (Point) GeometryEngine.project(tapped, SpatialReferences.getWgs84());
                    graphicsOverlay.getGraphics().add(new Graphic(point, new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 12)));
                    // Y goes first as lat and X as langut; for a tap at the start centre this
                    // passes "29.3759" and "47.9774".
                    setLocation(String.valueOf(point.getY()), String.valueOf(point.getX()));
                }
                // Returning true consumes the tap, so the default listener does nothing more with
                // it.
                return true;
            }
        });
        return mainLayout;
    }

    /**
     * Writes the location into the caller's static fields, in its "lat , langut" text form, puts
     * the caller's title back (as ListFragment does) and goes back to it.
     */
    private void setLocation(String lat, String langut) {
        // For example "29.3759" and "47.9774" give "29.3759 , 47.9774"; String.valueOf on a double
        // can add many more decimal digits.
        String text = lat + " , " + langut;
        switch (getArguments().getInt(ConstParams.Type)) {
            case 1:
                AddPropertyFragment.lat = lat;
                AddPropertyFragment.langut = langut;
                AddPropertyFragment.loc_et.setText(text);
                MainActivity.title.setText(getString(R.string.add_yourproperty));
                // The add screens (1 and 3) hide the back button again on return; the edit screens
                // (2 and 4) keep the visible state that onStart set.
                MainActivity.back.setVisibility(View.INVISIBLE);
                break;
            case 2:
                EditPropertyFragment.lat = lat;
                EditPropertyFragment.langut = langut;
                EditPropertyFragment.loc_et.setText(text);
                MainActivity.title.setText(getString(R.string.edit_yourproperty));
                break;
            case 3:
                AddServiceFragment.lat = lat;
                AddServiceFragment.langut = langut;
                AddServiceFragment.loc_et.setText(text);
                MainActivity.title.setText(getString(R.string.add_service));
                MainActivity.back.setVisibility(View.INVISIBLE);
                break;
            case 4:
                EditServiceFragment.lat = lat;
                EditServiceFragment.langut = langut;
                EditServiceFragment.loc_et.setText(text);
                MainActivity.title.setText(getString(R.string.edit_service));
                break;
        }
        // Runs after the fields are written, so the caller already holds the new values when it
        // comes back on screen.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Puts the shared toolbar into this screen's state each time the screen starts;
        // setLocation puts back only the title and, for the add screens, the back button.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.list_btn.setVisibility(View.INVISIBLE);
        MainActivity.title.setText(getString(R.string.select_location));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The MapView is told about the lifecycle so it stops work while the fragment is paused.
        mMapView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            // Frees the map view's resources; the null check covers a fragment whose view was
            // never created.
            mMapView.dispose();
        }
    }
}
