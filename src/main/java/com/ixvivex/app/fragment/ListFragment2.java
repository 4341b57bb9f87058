/*
 * Shows a multi-select grid of areas and writes the chosen ids and titles back into
 * AddServiceFragment or EditServiceFragment. newInstance packs a type code, the current selection
 * and the full area list into the arguments. onCreateView restores those lists. When no full list
 * was passed, it fetches the areas from the API and drops any entry whose id is "-1" before
 * binding WordsAdapter. The selection lives in the public static selected list, so it outlives
 * each instance. onStart installs the activity's done-button handler, which joins the selection
 * and sends it to the screen picked by the type argument.
 */
package com.ixvivex.app.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvivex.app.MainActivity;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.WordsAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.PropertyTypesResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;
import com.riontech.staggeredtextgridview.StaggeredTextGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ListFragment2 extends Fragment {
    protected static final String TAG = ListFragment2.class.getSimpleName();
    static FragmentActivity act;
    /**
     * Shared by every instance; onCreateView may swap in the list passed in the arguments, and
     * tv_done and the done handler clear it in place.
     */
    public static List<PropertyTypesResponse> selected = new ArrayList<>();
    static ListFragment2 fragment;
    int[] XY;
    LanguageSeassionManager languageSeassionManager;
    SessionManager mSessionManager;
    WordsAdapter adapter;
    View mainLayout;
    @BindView(R.id.staggeredTextView)
    StaggeredTextGridView listView;
    @BindView(R.id.loading)
    ProgressBar mloading;
    String ids = "";
    @BindView(R.id.relative)
    RelativeLayout relative;
    ArrayList<PropertyTypesResponse> governlist = new ArrayList<>();


    /**
     * Both lists are cast to Serializable, so callers must pass Serializable List implementations
     * such as ArrayList or the cast throws. A type of "1" sends the result to AddServiceFragment
     * and any other value sends it to EditServiceFragment.
     */
    public static ListFragment2 newInstance(FragmentActivity activity, String type, List<PropertyTypesResponse> messages, List<PropertyTypesResponse> packages) {

        fragment = new ListFragment2();
        act = activity;
        Bundle bundle = new Bundle();
        bundle.putString(ConstParams.Type, type);
        bundle.putSerializable("me.MESSAGE", (Serializable) messages);
        bundle.putSerializable("me.PACKAGE", (Serializable) packages);
        fragment.setArguments(bundle);


        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // act always follows the activity this fragment is currently attached to.
        act = getActivity();
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        try {

            mainLayout = inflater.inflate(R.layout.fragment_list2, null);

            ButterKnifeLite.bind(this, mainLayout);

            // Each key is checked for null first, so a missing list keeps the current default: the
            // static selection, or an empty governlist.
            if ((List<PropertyTypesResponse>) getArguments().getSerializable("me.MESSAGE") != null) {

                selected = (List<PropertyTypesResponse>) getArguments().getSerializable("me.MESSAGE");
            }
            if ((List<PropertyTypesResponse>) getArguments().getSerializable("me.PACKAGE") != null) {
                // The cast requires the stored object to be an ArrayList; any other List type
                // throws ClassCastException, which the catch below only logs.
                governlist = (ArrayList<PropertyTypesResponse>) getArguments().getSerializable("me.PACKAGE");

            }
            // Reset here because the done handler appends to ids without clearing it first.
            ids = "";
            // A non-empty list passed in skips the network call, so the fresh instance that
            // tv_done pushes reuses the areas already loaded.
            if (governlist.size() > 0) {

                adapter = new WordsAdapter(act, governlist);
                listView.setAdapter(adapter);
            } else {
                mloading.setVisibility(View.VISIBLE);
                MapItAPICall.getCallingAPIInterface().GetAreas("0", ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                    @Override
                    public void success(List<PropertyTypesResponse> list, Response result) {
                        if (list != null) {
                            mloading.setVisibility(View.GONE);
                            governlist.clear();
                            for (PropertyTypesResponse type : list) {
                                // Entries with id "-1" never reach governlist, so they are neither
                                // shown nor counted in the size check that picks the all-areas
                                // label.
                                if (!type.getId().equals("-1")) {

                                    governlist.add(type);

                                }
                            }
                            adapter = new WordsAdapter(act, governlist);

                            listView.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        mloading.setVisibility(View.GONE);

                    }
                });
            }


        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return mainLayout;
    }

    // Toggles between no areas and all areas selected, then reloads this list
    @OnClick(R.id.tv_done)
    private void tv_done() {
        // With five areas loaded, any selection at all is cleared, while an empty selection
        // becomes all five. Either way this screen is popped and a new instance is pushed with
        // both lists, so the grid redraws from memory.
        if (selected.size() > 0) {
            selected.clear();
            getFragmentManager().popBackStack();
            Navigator.loadFragment2(getActivity(), newInstance(getActivity(), getArguments().getString(ConstParams.Type), selected, governlist), R.id.content_home, true, "");

        }else {
            selected.clear();
            selected.addAll(governlist);
            getFragmentManager().popBackStack();
            Navigator.loadFragment2(getActivity(), newInstance(getActivity(), getArguments().getString(ConstParams.Type), selected, governlist), R.id.content_home, true, "");

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        // These are static views owned by MainActivity; they must already be assigned or this
        // throws NullPointerException.
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.done.setVisibility(View.VISIBLE);

        MainActivity.title.setText(getString(R.string.area_operating));

        // Each start replaces any earlier listener, so the screen started most recently owns the
        // done button.
        MainActivity.done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
                String tv = "";
                // Example: areas 4 "A" and 7 "B" picked out of five give ids "4,7," and tv "A,B,".
                // With all five picked, tv is reassigned to the all_areas text on every pass and
                // ends as that text, while ids still lists all five ids.
                for (PropertyTypesResponse type : selected) {
                    ids = ids + type.getId() + ",";
                    if (selected.size() > 0 &&
                            selected.size() == governlist.size()) {

                        tv = getString(R.string.all_areas);

                    } else {
                        tv = tv + type.getTitleEN() + ",";

                    }


                }
                // Clearing after the loop means the next picker starts with nothing selected
                // unless it is handed a list.
                selected.clear();
                if (getArguments().getString(ConstParams.Type).equals("1")) {
                    AddServiceFragment.areas_id = ids;
                    // An empty tv means nothing was selected, so the label falls back to the
                    // area_operating prompt.
                    if (tv.equals("")) {
                        AddServiceFragment.areas_tv.setText(getString(R.string.area_operating));

                    } else {

                        AddServiceFragment.areas_tv.setText(tv);
                    }
                } else {
                    EditServiceFragment.areas_id = ids;
                    if (tv.equals("")) {
                        EditServiceFragment.areas_tv.setText(getString(R.string.area_operating));

                    } else {

                        EditServiceFragment.areas_tv.setText(tv);
                    }


                }
                MainActivity.done.setVisibility(View.GONE);

            }
        });

    }


}
