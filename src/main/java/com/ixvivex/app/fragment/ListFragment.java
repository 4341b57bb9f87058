/*
 * Shows one pick list inside a fragment, writes the user's choice into static fields of the screen
 * that opened it, and then pops itself off the back stack. newInstance stores a Type code, a
 * parent Id and a title; onCreateView reads Type and runs at most one branch. A branch either
 * builds a fixed list or fetches items through MapItAPICall's interface or the ArcGIS address
 * service under ConstParams.PACI_URL, then fills the shared ListView from parallel name and id
 * lists. Each click handler copies the chosen id and name into the calling screen, resets the
 * picks that depend on it to "0", and restores the MainActivity title and back button that onStart
 * changed.
 */
package com.ixvivex.app.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.AlertAdapterFA;
import com.ixvivex.app.adapter.ComponentAdapter;
import com.ixvivex.app.adapter.ComponentEditAdapter;
import com.ixvivex.app.adapter.FeatureAdapter;
import com.ixvivex.app.adapter.FeatureEditAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.FixControl;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.CountryResponse;
import com.ixvivex.app.model.model.Features;
import com.ixvivex.app.model.model.KuwaitInfoResponse;
import com.ixvivex.app.model.model.PACIAddressSearch;
import com.ixvivex.app.model.model.PropertySettingResponse;
import com.ixvivex.app.model.model.PropertyTypesResponse;
import com.ixvivex.app.model.model.ServicesCatResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.ixvivex.app.model.networking.MapItAPIInterface;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ListFragment extends Fragment {
    /**
     * Log tag used by the catch blocks in onCreate and onCreateView, which log an exception's
     * message and carry on instead of rethrowing.
     */
    protected static final String TAG = "ListFragment";
    /**
     * Screen width and height from GlobalFunctions, filled once in onCreate; it stays null if that
     * setup throws, because the catch there only logs.
     */
    int[] XY;
    /**
     * Read by type 30 alone, where getLang() equal to "ar" picks the Arabic street title for each
     * row and any other value picks the English one.
     */
    LanguageSeassionManager languageSeassionManager;
    /**
     * Root view that onCreateView returns. If inflating throws, the outer catch logs it and this
     * is still null when returned, so the fragment then has no view.
     */
    View mainLayout;
    /**
     * Spinner made visible before any branch runs and hidden by the branch's callbacks. Some
     * success callbacks hide it only for a non-null list, so a null body leaves it showing.
     */
    @BindView(R.id.loading)
    ProgressBar mloading;
    /**
     * The single ListView every type fills. Types 16 and 19 swap its adapter and click listener in
     * place when a category has children, so one screen shows both levels.
     */
    @BindView(R.id.lv)
    ListView listView;
    /**
     * Holds the token that the ArcGIS requests send (types 5, 6, 10, 11 and 30). If onCreate's
     * setup threw, this is null and those branches fail inside the outer catch.
     */
    SessionManager mSessionManager;
    /**
     * Last list fetched from the app's own API. Each success callback clears it before adding, so
     * a reply holds just its own items and never piles onto a previous one. Type 30 fills it with
     * rows built from street features.
     */
    ArrayList<PropertyTypesResponse> governlist = new ArrayList<>();
    /**
     * Adapter for the calling form's component list, replaced on each property-type pick in types
     * 3 and 8; type 13 builds its own local edit adapter instead.
     */
    ComponentAdapter componentAdapter;
    /**
     * Like componentAdapter but for features: rebuilt on each type pick in types 3 and 8 and
     * handed to that screen's feature_rv.
     */
    FeatureAdapter featureAdapter;
    /**
     * Static activity used as the Context for adapters and for the "all" row's text. newInstance
     * sets it and onCreate sets it again, so it points at whichever activity created or attached a
     * ListFragment last.
     */
    static FragmentActivity act;
    /**
     * Static reference to the instance most recently built by newInstance; each call overwrites
     * it.
     */
    static ListFragment fragment;

    /**
     * Creates the list screen. Type chooses the branch in onCreateView as a decimal string from
     * "0" to "30"; Id is the parent key that city, area, block, street and ArcGIS lookups send;
     * the message becomes the toolbar title in onStart. All three go into the argument bundle, so
     * they are still there when the fragment is recreated from saved state.
     */
    public static ListFragment newInstance(FragmentActivity activity, String id, String id2, String message) {
        fragment = new ListFragment();
        act = activity;
        Bundle b = new Bundle();
        b.putString(ConstParams.Type, id);
        b.putString(ConstParams.Id, id2);
        b.putString("me.MESSAGE", message);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // act always follows the activity this fragment is currently attached to.
        act = getActivity();
        // Any exception while building the screen-size array or the two session managers is logged
        // and swallowed, so the fields after the failing call stay null for the rest of the
        // fragment's life.
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager=new LanguageSeassionManager(act);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Builds the list for the Type argument. Each branch calls setAdapter on listView, so the view
     * must be inflated and bound before any request starts, and the network callbacks arrive later
     * on the main thread. Retrofit 1 posts callbacks there by default on Android, which is why
     * they can touch views directly. Types 27 and 28 have empty branches: no request runs and the
     * spinner stays visible.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Inflated with a null parent and not attached here; the fragment manager adds the
            // returned view itself. With no parent, the root's XML layout parameters are not
            // resolved against a container.
            mainLayout = inflater.inflate(R.layout.filter_cat, null);
            // Binding must come before the next statement: mloading and listView are null until
            // ButterKnifeLite fills the @BindView fields from mainLayout.
            ButterKnifeLite.bind(this, mainLayout);
            mloading.setVisibility(View.VISIBLE);
            // Type is compared with equals on the stored String, so "05" or an int stored under
            // the same key never matches. A missing Type gives null here, the call throws
            // NullPointerException, and the outer catch logs it and returns the bare layout.
            if (getArguments().get(ConstParams.Type).equals("0")) {
                // Type 0, the governorate pick on the add-property screen: GetCities is sent the
                // Id argument as its parent key, and the rows show each item's English title.
                MapItAPICall.getCallingAPIInterface().GetCities(getArguments().getString(ConstParams.Id), ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                    @Override
                    public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                        // The spinner is hidden before the null check here, so a null body ends
                        // with no spinner and an empty list, while later branches keep the spinner
                        // showing in that case.
                        mloading.setVisibility(View.GONE);
                        if (headerCategories != null) {
                            // Clearing before addAll makes governlist hold only this reply, even
                            // if the callback body ran more than once on the same instance.
                            governlist.clear();
                            governlist.addAll(headerCategories);
                            // The two lists are filled in the same loop, so row position i in the
                            // adapter always maps to idList.get(i). For a reply [A with id "7", B
                            // with id "9"], nameList is [A's title, B's title] and idList is ["7",
                            // "9"], and tapping row 1 yields "9".
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            for (PropertyTypesResponse categories : governlist) {
                                nameList.add(categories.getTitleEN());
                                idList.add(categories.getId());
                            }
                            // The adapter gets names only; ids stay in idList, which the click
                            // listener below captures as a final local.
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            // Must run after setAdapter, because it measures the adapter's rows to
                            // size the ListView. Every later setAdapter call in this class repeats
                            // it for that reason.
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // The pick goes straight into AddPropertyFragment's static
                                    // fields and views. A new governorate makes the earlier area
                                    // and block wrong, so both go back to id "0" with their
                                    // placeholder text.
                                    AddPropertyFragment.govern_id = idList.get(i);
                                    AddPropertyFragment.govern_tv.setText(nameList.get(i));
                                    AddPropertyFragment.area_tv.setText(getString(R.string.select_city));
                                    AddPropertyFragment.area_id = "0";
                                    AddPropertyFragment.block_tv.setText(getString(R.string.select_block));
                                    AddPropertyFragment.block_id = "0";
                                    // Reveals the city row so the area pick (type 1) becomes
                                    // available once a governorate exists.
                                    AddPropertyFragment.linear_city.setVisibility(View.VISIBLE);
                                    // onStart set the title to this list's message and showed the
                                    // back button; the add-property screen's title and a hidden
                                    // back button are put back before leaving.
                                    MainActivity.title.setText(getString(R.string.add_yourproperty));
                                    MainActivity.back.setVisibility(View.INVISIBLE);
                                    // popBackStack only queues the pop, which runs after this
                                    // handler returns, so its place in a handler decides nothing;
                                    // the statements around it always run while this fragment is
                                    // still attached.
                                    getFragmentManager().popBackStack();

                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            }else if (getArguments().get(ConstParams.Type).equals("1")) {
                // Type 1, the area pick on the add-property screen: GetAreas with the chosen
                // governorate id passed in as Id.
                MapItAPICall.getCallingAPIInterface().GetAreas(getArguments().getString(ConstParams.Id), ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                    @Override
                    public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                        if (headerCategories != null) {
                            // Unlike type 0, the spinner is hidden only inside the null check, so
                            // a null body leaves it spinning over an empty list.
                            mloading.setVisibility(View.GONE);
                            governlist.clear();
                            governlist.addAll(headerCategories);
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            for (PropertyTypesResponse categories : governlist) {
                                nameList.add(categories.getTitleEN());
                                idList.add(categories.getId());
                            }
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Popping first is harmless because the pop is queued;
                                    // getString and the static writes that follow still run on an
                                    // attached fragment.
                                    getFragmentManager().popBackStack();
                                    AddPropertyFragment.area_id = idList.get(i);
                                    AddPropertyFragment.area_tv.setText(nameList.get(i));
                                    // Only the block depends on the area, so only block_id goes
                                    // back to "0"; the governorate stays as chosen.
                                    AddPropertyFragment.block_tv.setText(getString(R.string.select_block));
                                    AddPropertyFragment.block_id = "0";
                                    MainActivity.title.setText(getString(R.string.add_yourproperty));
                                    MainActivity.back.setVisibility(View.INVISIBLE);
                                    // Reveals the block row so type 2 can be opened next.
                                    AddPropertyFragment.linear_block.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            }else if (getArguments().get(ConstParams.Type).equals("2")) {
                // Type 2, the block pick: GetBlocks with the chosen area id. Blocks are the end of
                // this chain, so the handler resets nothing.
                MapItAPICall.getCallingAPIInterface().GetBlocks(getArguments().getString(ConstParams.Id), ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                    @Override
                    public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                        if (headerCategories != null) {
                            mloading.setVisibility(View.GONE);
                            governlist.clear();
                            governlist.addAll(headerCategories);
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            for (PropertyTypesResponse categories : governlist) {
                                nameList.add(categories.getTitleEN());
                                idList.add(categories.getId());
                            }
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    getFragmentManager().popBackStack();
                                    AddPropertyFragment.block_id = idList.get(i);
                                    AddPropertyFragment.block_tv.setText(nameList.get(i));
                                    MainActivity.title.setText(getString(R.string.add_yourproperty));
                                    MainActivity.back.setVisibility(View.INVISIBLE);
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            }else if (getArguments().get(ConstParams.Type).equals("3")) {
                // Type 3, the property-type pick on the add-property screen. GetPropertyTypes
                // takes no parent id. A pick then starts three separate requests (settings,
                // components, features) whose callbacks can finish in any order, since none waits
                // on another.
                MapItAPICall.getCallingAPIInterface().GetPropertyTypes(ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                    @Override
                    public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                        if (headerCategories != null) {
                            mloading.setVisibility(View.GONE);
                            governlist.clear();
                            governlist.addAll(headerCategories);
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            for (PropertyTypesResponse categories : governlist) {
                                nameList.add(categories.getTitleEN());
                                idList.add(categories.getId());
                            }
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    getFragmentManager().popBackStack();
                                    // types_id and the type label are set at once; the rows that
                                    // depend on the type change later, when the settings reply
                                    // arrives.
                                    AddPropertyFragment.types_id = idList.get(i);
                                    AddPropertyFragment.type_tv.setText(nameList.get(i));
                                    MainActivity.title.setText(getString(R.string.add_yourproperty));
                                    MainActivity.back.setVisibility(View.INVISIBLE);
                                    // type_layout is shown straight away, before the settings
                                    // callback decides which of its rows stay visible.
                                    AddPropertyFragment.type_layout.setVisibility(View.VISIBLE);
                                    // Settings for the picked type. Only element 0 of the reply is
                                    // read, so a non-null but empty list throws
                                    // IndexOutOfBoundsException inside this callback and no row
                                    // changes.
                                    MapItAPICall.getCallingAPIInterface().GetPropertySettings(idList.get(i), ConstParams.Key, new Callback<List<PropertySettingResponse>>() {
                                        @Override
                                        public void success(List<PropertySettingResponse> propertySettingResponses, Response response) {
                                            if (propertySettingResponses != null) {
                                                // For each setting, the first character decides
                                                // visibility: "0" hides the row and anything else
                                                // shows it. For a value "0_1", substring(0, 1) is
                                                // "0" and linear_area is hidden; for "1_0" it is
                                                // shown. An empty value throws
                                                // StringIndexOutOfBoundsException here.
                                                if (propertySettingResponses.get(0).getArea().substring(0, 1).equals("0")) {
                                                    AddPropertyFragment.linear_area.setVisibility(View.GONE);
                                                } else {
                                                    AddPropertyFragment.linear_area.setVisibility(View.VISIBLE);
                                                }
                                                // Sets linear_price from rent alone, but the check
                                                // just below always runs after it and overwrites the
                                                // result.
                                                if (propertySettingResponses.get(0).getRentPrice().substring(0, 1).equals("0")) {
                                                    AddPropertyFragment.linear_price.setVisibility(View.GONE);
                                                } else {
                                                    AddPropertyFragment.linear_price.setVisibility(View.VISIBLE);
                                                }
                                                // This is the visibility linear_price ends with:
                                                // hidden only when both selling and rent start with
                                                // "0". With selling "1_0" and rent "0_0" the row
                                                // stays visible.
                                                if (propertySettingResponses.get(0).getSellingPrice().substring(0, 1).equals("0") && propertySettingResponses.get(0).getRentPrice().substring(0, 1).equals("0")) {
                                                    AddPropertyFragment.linear_price.setVisibility(View.GONE);
                                                } else {
                                                    AddPropertyFragment.linear_price.setVisibility(View.VISIBLE);
                                                }
                                                // Monthly income, building age, details, component
                                                // and feature each follow the same first-character
                                                // rule, each on its own row; details toggles the
                                                // desc view rather than a linear_ row.
                                                if (propertySettingResponses.get(0).getMonthlyIncome().substring(0, 1).equals("0")) {
                                                    AddPropertyFragment.linear_income.setVisibility(View.GONE);
                                                } else {
                                                    AddPropertyFragment.linear_income.setVisibility(View.VISIBLE);
                                                }
                                                if (propertySettingResponses.get(0).getBuildingAge().substring(0, 1).equals("0")) {
                                                    AddPropertyFragment.linear_age.setVisibility(View.GONE);
                                                } else {
                                                    AddPropertyFragment.linear_age.setVisibility(View.VISIBLE);
                                                }
                                                if (propertySettingResponses.get(0).getDetails().substring(0, 1).equals("0")) {
                                                    AddPropertyFragment.desc.setVisibility(View.GONE);
                                                } else {
                                                    AddPropertyFragment.desc.setVisibility(View.VISIBLE);
                                                }
                                                if (propertySettingResponses.get(0).getComponent().substring(0, 1).equals("0")) {
                                                    AddPropertyFragment.linear_component.setVisibility(View.GONE);
                                                } else {
                                                    AddPropertyFragment.linear_component.setVisibility(View.VISIBLE);
                                                }
                                                if (propertySettingResponses.get(0).getFeature().substring(0, 1).equals("0")) {
                                                    AddPropertyFragment.linear_feature.setVisibility(View.GONE);
                                                } else {
                                                    AddPropertyFragment.linear_feature.setVisibility(View.VISIBLE);
                                                }

                                                // From index 2 on, the text picks each flag: exactly
                                                // "1" sets isArea false and anything else sets it
                                                // true. For "1_1", substring(2) is "1", so the flag
                                                // is false; for "1_0" it is true. Every value must
                                                // be at least two characters long or substring(2)
                                                // throws.
                                                if (propertySettingResponses.get(0).getArea().substring(2).equals("1")) {
                                                    AddPropertyFragment.isArea = false;
                                                } else {
                                                    AddPropertyFragment.isArea = true;
                                                }
                                                // isPrice is first taken from rent; the
                                                // selling-price test below may keep it or replace
                                                // it.
                                                if (propertySettingResponses.get(0).getRentPrice().substring(2).equals("1")) {
                                                    AddPropertyFragment.isPrice = false;
                                                } else {
                                                    AddPropertyFragment.isPrice = true;
                                                }
                                                // Three outcomes: if selling starts with "0" and
                                                // rent does not, the rent-based isPrice stays;
                                                // otherwise selling's text from index 2 decides. For
                                                // rent "1_1" and selling "0_0", isPrice stays false;
                                                // for rent "1_1" and selling "1_0", it becomes true.
                                                if (propertySettingResponses.get(0).getSellingPrice().substring(0, 1).equals("0") && !propertySettingResponses.get(0).getRentPrice().substring(0, 1).equals("0")) {
                                                    // Selling price is off for this type, so isPrice keeps the value set from rent price.
                                                } else if (propertySettingResponses.get(0).getSellingPrice().substring(2).equals("1")) {
                                                    AddPropertyFragment.isPrice = false;
                                                } else {
                                                    AddPropertyFragment.isPrice = true;
                                                }
                                                // isIncome, isAge and isDesc use the same index-2
                                                // rule as isArea, each from its own setting;
                                                // component and feature get no flag.
                                                if (propertySettingResponses.get(0).getMonthlyIncome().substring(2).equals("1")) {
                                                    AddPropertyFragment.isIncome = false;
                                                } else {
                                                    AddPropertyFragment.isIncome = true;
                                                }
                                                if (propertySettingResponses.get(0).getBuildingAge().substring(2).equals("1")) {
                                                    AddPropertyFragment.isAge = false;
                                                } else {
                                                    AddPropertyFragment.isAge = true;
                                                }
                                                if (propertySettingResponses.get(0).getDetails().substring(2).equals("1")) {
                                                    AddPropertyFragment.isDesc = false;
                                                } else {
                                                    AddPropertyFragment.isDesc = true;
                                                }
                                            }
                                        }

                                        // On failure nothing is reset, so the rows and flags keep
                                        // whatever the previous type pick or the form's initial
                                        // state left.
                                        @Override
                                        public void failure(RetrofitError error) {

                                        }

                                    });
                                    // Components for the picked type. The cast requires that the
                                    // delivered List is an ArrayList, or it throws
                                    // ClassCastException here. The third argument is true on the
                                    // add screen; filter type 8 passes false.
                                    MapItAPICall.getCallingAPIInterface().GetComponents(idList.get(i), ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                                        @Override
                                        public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                                            if (headerCategories != null) {
                                                componentAdapter = new ComponentAdapter(act, (ArrayList<PropertyTypesResponse>) headerCategories, true);
                                                AddPropertyFragment.component_rv.setAdapter(componentAdapter);
                                            }
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {

                                        }

                                    });
                                    // Features are fetched the same way and set on feature_rv;
                                    // featureAdapter is replaced, so the previous type's features
                                    // no longer reach the list.
                                    MapItAPICall.getCallingAPIInterface().GetFeatures(idList.get(i), ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                                        @Override
                                        public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                                            if (headerCategories != null) {
                                                featureAdapter = new FeatureAdapter(act, (ArrayList<PropertyTypesResponse>) headerCategories, true);
                                                AddPropertyFragment.feature_rv.setAdapter(featureAdapter);
                                            }
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                        }

                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            }else if (getArguments().get(ConstParams.Type).equals("4")) {
                // Type 4, the purpose pick on the add-property screen: GetPurposes with the key
                // only, and nothing in the chain is reset.
                MapItAPICall.getCallingAPIInterface().GetPurposes(ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                    @Override
                    public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                        if (headerCategories != null) {
                            mloading.setVisibility(View.GONE);
                            governlist.clear();
                            governlist.addAll(headerCategories);
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            for (PropertyTypesResponse categories : governlist) {
                                nameList.add(categories.getTitleEN());
                                idList.add(categories.getId());
                            }
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    getFragmentManager().popBackStack();
                                    AddPropertyFragment.purpose_id = idList.get(i);
                                    AddPropertyFragment.purpose_tv.setText(nameList.get(i));
                                    MainActivity.title.setText(getString(R.string.add_yourproperty));
                                    MainActivity.back.setVisibility(View.INVISIBLE);
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            }else if (getArguments().get(ConstParams.Type).equals("5")) {
                // Country "1" in the filter switches the governorate list from the app's own API
                // to the external ArcGIS address service. The RestAdapter is built for each
                // request, with logging off.
                if (FilterFragment.country_id.equals("1")) {
                    RestAdapter restAdapter = new RestAdapter.Builder()
                            .setLogLevel(RestAdapter.LogLevel.NONE)
                            .setEndpoint(ConstParams.PACI_URL + "/arcgisportal/rest/services/PACIAddressSearch/FeatureServer")
                            .build();
                    MapItAPIInterface apiService = restAdapter.create(MapItAPIInterface.class);
                    // GetGov sends only the session token. Each feature in the reply carries
                    // attributes whose English governorate name and gov_no become one row.
                    apiService.GetGov(mSessionManager.getToken(), new Callback<KuwaitInfoResponse>() {
                        @Override
                        public void success(final KuwaitInfoResponse kuwaitInfoResponse, Response response) {
                            if (kuwaitInfoResponse != null) {
                                final ArrayList<String> nameList = new ArrayList<>();
                                final ArrayList<String> idList = new ArrayList<>();
                                // The filter's governorate list starts with an "all" row whose id
                                // is "0", so row i shows feature i - 1. The name and id lists
                                // carry the same offset, and both branches of type 5 use this
                                // pattern.
                                nameList.add(act.getString(R.string.all));
                                idList.add("0");
                                // The adapter and listener are set only when at least one feature
                                // came back; with none, the list stays empty while the spinner is
                                // still hidden below.
                                if(kuwaitInfoResponse.getFeatures().size()>0){
                                    kuwaitInfoResponse.getFeatures().get(0).getAttributes();
                                    for (KuwaitInfoResponse.Feature categories : kuwaitInfoResponse.getFeatures()) {
                                        nameList.add(categories.getAttributes().getGovernorateenglish());
                                        idList.add(categories.getAttributes().getGov_no());
                                    }
                                    AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                                    listView.setAdapter(adapter);
                                    FixControl.setListViewHeightBasedOnChildren(listView);
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            Log.e("goverv",idList.get(i));
                                            // Picking "all" writes govern_id "0", which also marks
                                            // an empty pick elsewhere in this chain. City and
                                            // block go back to "0" and their placeholder text.
                                            FilterFragment.govern_id = idList.get(i);
                                            FilterFragment.govern_tv.setText(nameList.get(i));
                                            FilterFragment.city_tv.setText(getString(R.string.select_city1));
                                            FilterFragment.city_id = "0";
                                            FilterFragment.block_tv.setText(getString(R.string.select_block1));
                                            FilterFragment.block_id = "0";
                                            getFragmentManager().popBackStack();
                                            // getData is a static call on FilterFragment, so it
                                            // works while this fragment is still on screen, with
                                            // the pop still pending in the queue.
                                            FilterFragment.getData();
                                        }
                                    });
                                }

                            }
                            // Runs for both null and non-null replies, so in this branch the
                            // spinner always goes away once the request succeeds.
                            mloading.setVisibility(View.GONE);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            mloading.setVisibility(View.GONE);
                        }

                    });
                } else {
                    // For any country id other than "1", the filter's governorates come from the
                    // app's own GetCities, with the same "all" row, id "0", placed before them.
                    MapItAPICall.getCallingAPIInterface().GetCities(getArguments().getString(ConstParams.Id), ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                        @Override
                        public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                            if (headerCategories != null) {
                                mloading.setVisibility(View.GONE);
                                governlist.clear();
                                governlist.addAll(headerCategories);
                                final ArrayList<String> nameList = new ArrayList<>();
                                final ArrayList<String> idList = new ArrayList<>();
                                nameList.add(act.getString(R.string.all));
                                idList.add("0");
                                for (PropertyTypesResponse categories : governlist) {
                                    nameList.add(categories.getTitleEN());
                                    idList.add(categories.getId());
                                }
                                AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                                listView.setAdapter(adapter);
                                FixControl.setListViewHeightBasedOnChildren(listView);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        Log.e("qqqqqq1",nameList.get(i));
                                        FilterFragment.govern_id = idList.get(i);
                                        FilterFragment.govern_tv.setText(nameList.get(i));
                                        FilterFragment.city_tv.setText(getString(R.string.select_city1));
                                        FilterFragment.city_id = "0";
                                        FilterFragment.block_tv.setText(getString(R.string.select_block1));
                                        FilterFragment.block_id = "0";
                                        getFragmentManager().popBackStack();
                                        // Unlike the ArcGIS branch, this path also reveals the
                                        // filter's city row and restores the filter title; the
                                        // ArcGIS path does neither.
                                        FilterFragment.linear_city.setVisibility(View.VISIBLE);
                                        FilterFragment.getData();
                                        MainActivity.title.setText(getString(R.string.filter));
                                    }
                                });
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            mloading.setVisibility(View.GONE);
                        }

                    });
                }
            }else if (getArguments().get(ConstParams.Type).equals("6")) {
                // Type 6, the filter's area pick. For country "1" it asks the ArcGIS service for
                // neighborhoods of the governorate number passed in as Id.
                if (FilterFragment.country_id.equals("1")) {
                    RestAdapter restAdapter = new RestAdapter.Builder()
                            .setLogLevel(RestAdapter.LogLevel.NONE)
                            .setEndpoint(ConstParams.PACI_URL + "/arcgisportal/rest/services/PACIAddressSearch/FeatureServer")
                            .build();
                    MapItAPIInterface apiService = restAdapter.create(MapItAPIInterface.class);
                    // These lists are made and seeded with "all" before the request starts, and
                    // the callback appends to them. The adapter is set even with zero features, so
                    // the user can still pick "all".
                    final ArrayList<String> nameList = new ArrayList<>();
                    final ArrayList<String> idList = new ArrayList<>();
                    nameList.add(act.getString(R.string.all));
                    idList.add("0");
                    // GetArea takes the governorate number and the token; each feature's English
                    // neighborhood name and nhood_no become one row after "all".
                    apiService.GetArea(getArguments().getString(ConstParams.Id), mSessionManager.getToken(), new Callback<KuwaitInfoResponse>() {
                        @Override
                        public void success(KuwaitInfoResponse kuwaitInfoResponse, Response response) {
                            if (kuwaitInfoResponse != null) {
                                if(kuwaitInfoResponse.getFeatures().size()>0) {
                                    kuwaitInfoResponse.getFeatures().get(0).getAttributes();
                                    for (KuwaitInfoResponse.Feature categories : kuwaitInfoResponse.getFeatures()) {
                                        nameList.add(categories.getAttributes().getNeighborhoodenglish());
                                        idList.add(categories.getAttributes().getNhood_no());
                                    }
                                }
                                AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                                listView.setAdapter(adapter);
                                FixControl.setListViewHeightBasedOnChildren(listView);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // An area pick writes city_id, the filter's name for this
                                        // level, and sends the block back to "0" before asking
                                        // FilterFragment for fresh data.
                                        FilterFragment.city_id = idList.get(i);
                                        FilterFragment.city_tv.setText(nameList.get(i));
                                        FilterFragment.block_tv.setText(getString(R.string.select_block1));
                                        FilterFragment.block_id = "0";
                                        getFragmentManager().popBackStack();
                                        FilterFragment.getData();
                                    }
                                });
                            }
                            mloading.setVisibility(View.GONE);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            mloading.setVisibility(View.GONE);
                        }

                    });

                } else {
                    // For other countries, areas come from GetAreas with the Id argument, again
                    // led by an "all" row with id "0".
                    MapItAPICall.getCallingAPIInterface().GetAreas(getArguments().getString(ConstParams.Id), ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                        @Override
                        public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                            if (headerCategories != null) {
                                mloading.setVisibility(View.GONE);
                                governlist.clear();
                                governlist.addAll(headerCategories);
                                final ArrayList<String> nameList = new ArrayList<>();
                                final ArrayList<String> idList = new ArrayList<>();
                                nameList.add(act.getString(R.string.all));
                                idList.add("0");
                                for (PropertyTypesResponse categories : governlist) {
                                    nameList.add(categories.getTitleEN());
                                    idList.add(categories.getId());
                                }
                                AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                                listView.setAdapter(adapter);
                                FixControl.setListViewHeightBasedOnChildren(listView);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        getFragmentManager().popBackStack();
                                        FilterFragment.city_id = idList.get(i);
                                        FilterFragment.city_tv.setText(nameList.get(i));
                                        FilterFragment.block_tv.setText(getString(R.string.select_block1));
                                        FilterFragment.block_id = "0";
                                        // This path also reveals the block row, which the ArcGIS
                                        // path above leaves alone.
                                        FilterFragment.linear_block.setVisibility(View.VISIBLE);
                                        FilterFragment.getData();
                                        MainActivity.title.setText(getString(R.string.filter));

                                    }
                                });
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            mloading.setVisibility(View.GONE);
                        }

                    });
                }
            }else if (getArguments().get(ConstParams.Type).equals("7")) {
                // Type 7, the filter's block pick: GetBlocks with the chosen area id, led by
                // "all"; picking refreshes the filter and resets nothing.
                MapItAPICall.getCallingAPIInterface().GetBlocks(getArguments().getString(ConstParams.Id), ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                    @Override
                    public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                        if (headerCategories != null) {
                            mloading.setVisibility(View.GONE);
                            governlist.clear();
                            governlist.addAll(headerCategories);
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            nameList.add(act.getString(R.string.all));
                            idList.add("0");
                            for (PropertyTypesResponse categories : governlist) {
                                nameList.add(categories.getTitleEN());
                                idList.add(categories.getId());
                            }
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    getFragmentManager().popBackStack();
                                    FilterFragment.block_id = idList.get(i);
                                    FilterFragment.block_tv.setText(nameList.get(i));
                                    FilterFragment.getData();
                                    MainActivity.title.setText(getString(R.string.filter));
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            }else if (getArguments().get(ConstParams.Type).equals("8")) {
                // Type 8, the filter's property-type pick, led by an "all" row whose id is "0".
                MapItAPICall.getCallingAPIInterface().GetPropertyTypes(ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                    @Override
                    public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                        if (headerCategories != null) {
                            mloading.setVisibility(View.GONE);
                            governlist.clear();
                            governlist.addAll(headerCategories);
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            nameList.add(act.getString(R.string.all));
                            idList.add("0");
                            for (PropertyTypesResponse categories : governlist) {
                                nameList.add(categories.getTitleEN());
                                idList.add(categories.getId());
                            }
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    getFragmentManager().popBackStack();
                                    FilterFragment.types_id = idList.get(i);
                                    FilterFragment.type_tv.setText(nameList.get(i));
                                    FilterFragment.type_layout.setVisibility(View.VISIBLE);
                                    FilterFragment.getData();
                                    MainActivity.title.setText(getString(R.string.filter));
                                    // The "all" row hides all six type-specific rows and skips the
                                    // settings call, but the components and features requests
                                    // below still go out with id "0".
                                    if (idList.get(i).equals("0")) {
                                        FilterFragment.linear_area.setVisibility(View.GONE);
                                        FilterFragment.linear_price.setVisibility(View.GONE);
                                        FilterFragment.linear_income.setVisibility(View.GONE);
                                        FilterFragment.linear_age.setVisibility(View.GONE);
                                        FilterFragment.linear_component.setVisibility(View.GONE);
                                        FilterFragment.linear_feature.setVisibility(View.GONE);
                                    } else {
                                        // The filter uses only the first-character visibility
                                        // rule, for six rows; it sets no flags and has no details
                                        // row. The same two-step price rule applies: the row hides
                                        // only when selling and rent both start with "0".
                                        MapItAPICall.getCallingAPIInterface().GetPropertySettings(idList.get(i), ConstParams.Key, new Callback<List<PropertySettingResponse>>() {
                                            @Override
                                            public void success(List<PropertySettingResponse> propertySettingResponses, Response response) {
                                                if (propertySettingResponses != null) {
                                                    if (propertySettingResponses.get(0).getArea().substring(0, 1).equals("0")) {
                                                        FilterFragment.linear_area.setVisibility(View.GONE);
                                                    } else {
                                                        FilterFragment.linear_area.setVisibility(View.VISIBLE);
                                                    }
                                                    if (propertySettingResponses.get(0).getRentPrice().substring(0, 1).equals("0")) {
                                                        FilterFragment.linear_price.setVisibility(View.GONE);
                                                    } else {
                                                        FilterFragment.linear_price.setVisibility(View.VISIBLE);
                                                    }
                                                    if (propertySettingResponses.get(0).getSellingPrice().substring(0, 1).equals("0") && propertySettingResponses.get(0).getRentPrice().substring(0, 1).equals("0")) {
                                                        FilterFragment.linear_price.setVisibility(View.GONE);
                                                    } else {
                                                        FilterFragment.linear_price.setVisibility(View.VISIBLE);
                                                    }
                                                    if (propertySettingResponses.get(0).getMonthlyIncome().substring(0, 1).equals("0")) {
                                                        FilterFragment.linear_income.setVisibility(View.GONE);
                                                    } else {
                                                        FilterFragment.linear_income.setVisibility(View.VISIBLE);
                                                    }
                                                    if (propertySettingResponses.get(0).getBuildingAge().substring(0, 1).equals("0")) {
                                                        FilterFragment.linear_age.setVisibility(View.GONE);
                                                    } else {
                                                        FilterFragment.linear_age.setVisibility(View.VISIBLE);
                                                    }
                                                    if (propertySettingResponses.get(0).getComponent().substring(0, 1).equals("0")) {
                                                        FilterFragment.linear_component.setVisibility(View.GONE);
                                                    } else {
                                                        FilterFragment.linear_component.setVisibility(View.VISIBLE);
                                                    }
                                                    if (propertySettingResponses.get(0).getFeature().substring(0, 1).equals("0")) {
                                                        FilterFragment.linear_feature.setVisibility(View.GONE);
                                                    } else {
                                                        FilterFragment.linear_feature.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {

                                            }

                                        });
                                    }

                                    MapItAPICall.getCallingAPIInterface().GetComponents(idList.get(i), ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                                        @Override
                                        public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                                            if (headerCategories != null) {
                                                // false is passed where the add screen passes true,
                                                // on the same kind of component list.
                                                componentAdapter = new ComponentAdapter(act, (ArrayList<PropertyTypesResponse>) headerCategories, false);
                                                FilterFragment.component_rv.setAdapter(componentAdapter);
                                            }
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {

                                        }

                                    });

                                    MapItAPICall.getCallingAPIInterface().GetFeatures(idList.get(i), ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                                        @Override
                                        public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                                            if (headerCategories != null) {
                                                featureAdapter = new FeatureAdapter(act, (ArrayList<PropertyTypesResponse>) headerCategories, false);
                                                FilterFragment.feature_rv.setAdapter(featureAdapter);

                                            }
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {

                                        }

                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            }else if (getArguments().get(ConstParams.Type).equals("9")) {
                // Type 9, the filter's purpose pick, led by "all"; picking refreshes the filter
                // results through getData.
                MapItAPICall.getCallingAPIInterface().GetPurposes(ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                    @Override
                    public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                        if (headerCategories != null) {
                            mloading.setVisibility(View.GONE);
                            governlist.clear();
                            governlist.addAll(headerCategories);
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            nameList.add(act.getString(R.string.all));
                            idList.add("0");
                            for (PropertyTypesResponse categories : governlist) {
                                nameList.add(categories.getTitleEN());
                                idList.add(categories.getId());
                            }
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    getFragmentManager().popBackStack();
                                    Log.e("wwwwwwwww",""+i);
                                    FilterFragment.purpose_id = idList.get(i);
                                    FilterFragment.purpose_tv.setText(nameList.get(i));
                                    FilterFragment.getData();
                                    MainActivity.title.setText(getString(R.string.filter));
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            }else if (getArguments().get(ConstParams.Type).equals("10")) {
                // Type 10, the governorate pick on the edit screen. For country "1" the list has
                // no "all" row, so row i is feature i, which the click handler relies on when it
                // reads coordinates.
                if (EditPropertyFragment.country_id.equals("1")) {
                    RestAdapter restAdapter = new RestAdapter.Builder()
                            .setLogLevel(RestAdapter.LogLevel.NONE)
                            .setEndpoint(ConstParams.PACI_URL + "/arcgisportal/rest/services/PACIAddressSearch/FeatureServer")
                            .build();
                    MapItAPIInterface apiService = restAdapter.create(MapItAPIInterface.class);
                    apiService.GetGov(mSessionManager.getToken(), new Callback<KuwaitInfoResponse>() {
                        @Override
                        public void success(final KuwaitInfoResponse kuwaitInfoResponses, Response response) {
                            if (kuwaitInfoResponses != null) {
                                if(kuwaitInfoResponses.getFeatures().size()>0) {
                                    kuwaitInfoResponses.getFeatures().get(0).getAttributes();
                                    final ArrayList<String> nameList = new ArrayList<>();
                                    final ArrayList<String> idList = new ArrayList<>();
                                    for (KuwaitInfoResponse.Feature categories : kuwaitInfoResponses.getFeatures()) {
                                        nameList.add(categories.getAttributes().getGovernorateenglish());
                                        idList.add(categories.getAttributes().getGov_no());
                                    }
                                    AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                                    listView.setAdapter(adapter);
                                    FixControl.setListViewHeightBasedOnChildren(listView);
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            EditPropertyFragment.govern_id = idList.get(i);
                                            EditPropertyFragment.govern_tv.setText(nameList.get(i));
                                            EditPropertyFragment.city_tv.setText(getString(R.string.select_city));
                                            // A cleared city and block are "0", the "not chosen"
                                            // that the edit screen tests and its country picker,
                                            // type 18, writes too.
                                            EditPropertyFragment.city_id = "0";
                                            EditPropertyFragment.block_tv.setText(getString(R.string.select_block));
                                            EditPropertyFragment.block_id = "0";
                                            // The chosen governorate's centroid goes into the edit
                                            // screen's coordinates: centroid_y into lat and
                                            // centroid_x into langut, both read from the feature
                                            // at the tapped position.
                                            EditPropertyFragment.lat = kuwaitInfoResponses.getFeatures().get(i).getAttributes().getCentroid_y();
                                            EditPropertyFragment.langut = kuwaitInfoResponses.getFeatures().get(i).getAttributes().getCentroid_x();
                                            getFragmentManager().popBackStack();
                                            MainActivity.title.setText(getString(R.string.edit_yourproperty));
                                        }
                                    });
                                }
                            }
                            mloading.setVisibility(View.GONE);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            mloading.setVisibility(View.GONE);
                        }

                    });
                } else {
                    // For other countries the edit screen takes governorates from GetCities
                    // without an "all" row, and the coordinates are left unchanged.
                    MapItAPICall.getCallingAPIInterface().GetCities(getArguments().getString(ConstParams.Id), ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                        @Override
                        public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                            if (headerCategories != null) {
                                mloading.setVisibility(View.GONE);
                                governlist.clear();
                                governlist.addAll(headerCategories);
                                final ArrayList<String> nameList = new ArrayList<>();
                                final ArrayList<String> idList = new ArrayList<>();
                                for (PropertyTypesResponse categories : governlist) {
                                    nameList.add(categories.getTitleEN());
                                    idList.add(categories.getId());
                                }
                                AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                                listView.setAdapter(adapter);
                                FixControl.setListViewHeightBasedOnChildren(listView);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        EditPropertyFragment.govern_id = idList.get(i);
                                        EditPropertyFragment.govern_tv.setText(nameList.get(i));
                                        EditPropertyFragment.city_tv.setText(getString(R.string.select_city));
                                        EditPropertyFragment.city_id = "0";
                                        EditPropertyFragment.block_tv.setText(getString(R.string.select_block));
                                        EditPropertyFragment.block_id = "0";
                                        getFragmentManager().popBackStack();
                                        MainActivity.title.setText(getString(R.string.edit_yourproperty));
                                    }
                                });
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            mloading.setVisibility(View.GONE);
                        }

                    });
                }
            }else if (getArguments().get(ConstParams.Type).equals("11")) {
                // Type 11, the area pick on the edit screen. The ArcGIS path sends the governorate
                // number and the token, and the rows line up with features one to one.
                if (EditPropertyFragment.country_id.equals("1")) {
                    RestAdapter restAdapter = new RestAdapter.Builder()
                            .setLogLevel(RestAdapter.LogLevel.NONE)
                            .setEndpoint(ConstParams.PACI_URL + "/arcgisportal/rest/services/PACIAddressSearch/FeatureServer")
                            .build();
                    MapItAPIInterface apiService = restAdapter.create(MapItAPIInterface.class);
                    apiService.GetArea(getArguments().getString(ConstParams.Id), mSessionManager.getToken(), new Callback<KuwaitInfoResponse>() {
                        @Override
                        public void success(final KuwaitInfoResponse kuwaitInfoResponses, Response response) {
                            if (kuwaitInfoResponses != null) {
                                if(kuwaitInfoResponses.getFeatures().size()>0) {
                                    kuwaitInfoResponses.getFeatures().get(0).getAttributes();
                                    final ArrayList<String> nameList = new ArrayList<>();
                                    final ArrayList<String> idList = new ArrayList<>();
                                    for (KuwaitInfoResponse.Feature categories : kuwaitInfoResponses.getFeatures()) {
                                        nameList.add(categories.getAttributes().getNeighborhoodenglish());
                                        idList.add(categories.getAttributes().getNhood_no());
                                    }
                                    AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                                    listView.setAdapter(adapter);
                                    FixControl.setListViewHeightBasedOnChildren(listView);
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            // The pop is queued, so the id, label, block reset and
                                            // centroid writes below all still run.
                                            getFragmentManager().popBackStack();
                                            EditPropertyFragment.city_id = idList.get(i);
                                            EditPropertyFragment.city_tv.setText(nameList.get(i));
                                            EditPropertyFragment.block_tv.setText(getString(R.string.select_block));
                                            EditPropertyFragment.block_id = "0";
                                            MainActivity.title.setText(getString(R.string.edit_yourproperty));
                                            // The area pick overwrites the coordinates the
                                            // governorate pick set, so the edit screen keeps the
                                            // centroid of whatever level was chosen last.
                                            EditPropertyFragment.lat = kuwaitInfoResponses.getFeatures().get(i).getAttributes().getCentroid_y();
                                            EditPropertyFragment.langut = kuwaitInfoResponses.getFeatures().get(i).getAttributes().getCentroid_x();
                                        }
                                    });
                                }
                            }
                            mloading.setVisibility(View.GONE);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            mloading.setVisibility(View.GONE);
                        }

                    });

                } else {
                    // For other countries areas come from GetAreas; the coordinates are not
                    // touched.
                    MapItAPICall.getCallingAPIInterface().GetAreas(getArguments().getString(ConstParams.Id), ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                        @Override
                        public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                            if (headerCategories != null) {
                                mloading.setVisibility(View.GONE);
                                governlist.clear();
                                governlist.addAll(headerCategories);
                                final ArrayList<String> nameList = new ArrayList<>();
                                final ArrayList<String> idList = new ArrayList<>();
                                for (PropertyTypesResponse categories : governlist) {
                                    nameList.add(categories.getTitleEN());
                                    idList.add(categories.getId());
                                }
                                AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                                listView.setAdapter(adapter);
                                FixControl.setListViewHeightBasedOnChildren(listView);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        getFragmentManager().popBackStack();
                                        EditPropertyFragment.city_id = idList.get(i);
                                        EditPropertyFragment.city_tv.setText(nameList.get(i));
                                        EditPropertyFragment.block_tv.setText(getString(R.string.select_block));
                                        EditPropertyFragment.block_id = "0";
                                        MainActivity.title.setText(getString(R.string.edit_yourproperty));
                                    }
                                });
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            mloading.setVisibility(View.GONE);
                        }

                    });
                }
            }else if (getArguments().get(ConstParams.Type).equals("12")) {
                // Type 12, the block pick on the edit screen: GetBlocks with the area id, ending
                // the chain with no resets.
                MapItAPICall.getCallingAPIInterface().GetBlocks(getArguments().getString(ConstParams.Id), ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                    @Override
                    public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                        if (headerCategories != null) {
                            mloading.setVisibility(View.GONE);
                            governlist.clear();
                            governlist.addAll(headerCategories);
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            for (PropertyTypesResponse categories : governlist) {
                                nameList.add(categories.getTitleEN());
                                idList.add(categories.getId());
                            }
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    getFragmentManager().popBackStack();
                                    EditPropertyFragment.block_id = idList.get(i);
                                    EditPropertyFragment.block_tv.setText(nameList.get(i));
                                    MainActivity.title.setText(getString(R.string.edit_yourproperty));
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            }else if (getArguments().get(ConstParams.Type).equals("13")) {
                // Type 13, the property-type pick on the edit screen; a pick reshapes the edit
                // form through settings, components and features, as type 3 does on the add
                // screen.
                MapItAPICall.getCallingAPIInterface().GetPropertyTypes(ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                    @Override
                    public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                        if (headerCategories != null) {
                            mloading.setVisibility(View.GONE);
                            governlist.clear();
                            governlist.addAll(headerCategories);
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            for (PropertyTypesResponse categories : governlist) {
                                nameList.add(categories.getTitleEN());
                                idList.add(categories.getId());
                            }
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    getFragmentManager().popBackStack();
                                    EditPropertyFragment.types_id = idList.get(i);
                                    EditPropertyFragment.type_tv.setText(nameList.get(i));
                                    MainActivity.title.setText(getString(R.string.edit_yourproperty));
                                    EditPropertyFragment.type_layout.setVisibility(View.VISIBLE);
                                    // The same two rules as type 3: the first character toggles
                                    // each row, and the text from index 2 sets each flag. Only
                                    // element 0 is read, and every value needs at least two
                                    // characters.
                                    MapItAPICall.getCallingAPIInterface().GetPropertySettings(idList.get(i), ConstParams.Key, new Callback<List<PropertySettingResponse>>() {
                                        @Override
                                        public void success(List<PropertySettingResponse> propertySettingResponses, Response response) {
                                            if (propertySettingResponses != null) {
                                                if (propertySettingResponses.get(0).getArea().substring(0, 1).equals("0")) {
                                                    EditPropertyFragment.linear_area.setVisibility(View.GONE);
                                                } else {
                                                    EditPropertyFragment.linear_area.setVisibility(View.VISIBLE);
                                                }
                                                if (propertySettingResponses.get(0).getRentPrice().substring(0, 1).equals("0")) {
                                                    EditPropertyFragment.linear_price.setVisibility(View.GONE);
                                                } else {
                                                    EditPropertyFragment.linear_price.setVisibility(View.VISIBLE);
                                                }
                                                if (propertySettingResponses.get(0).getSellingPrice().substring(0, 1).equals("0") && propertySettingResponses.get(0).getRentPrice().substring(0, 1).equals("0")) {
                                                    EditPropertyFragment.linear_price.setVisibility(View.GONE);
                                                } else {
                                                    EditPropertyFragment.linear_price.setVisibility(View.VISIBLE);
                                                }
                                                if (propertySettingResponses.get(0).getMonthlyIncome().substring(0, 1).equals("0")) {
                                                    EditPropertyFragment.linear_income.setVisibility(View.GONE);
                                                } else {
                                                    EditPropertyFragment.linear_income.setVisibility(View.VISIBLE);
                                                }
                                                if (propertySettingResponses.get(0).getBuildingAge().substring(0, 1).equals("0")) {
                                                    EditPropertyFragment.linear_age.setVisibility(View.GONE);
                                                } else {
                                                    EditPropertyFragment.linear_age.setVisibility(View.VISIBLE);
                                                }
                                                if (propertySettingResponses.get(0).getDetails().substring(0, 1).equals("0")) {
                                                    EditPropertyFragment.desc.setVisibility(View.GONE);
                                                } else {
                                                    EditPropertyFragment.desc.setVisibility(View.VISIBLE);
                                                }
                                                if (propertySettingResponses.get(0).getComponent().substring(0, 1).equals("0")) {
                                                    EditPropertyFragment.linear_component.setVisibility(View.GONE);
                                                } else {
                                                    EditPropertyFragment.linear_component.setVisibility(View.VISIBLE);
                                                }
                                                if (propertySettingResponses.get(0).getFeature().substring(0, 1).equals("0")) {
                                                    EditPropertyFragment.linear_feature.setVisibility(View.GONE);
                                                } else {
                                                    EditPropertyFragment.linear_feature.setVisibility(View.VISIBLE);
                                                }

                                                if (propertySettingResponses.get(0).getArea().substring(2).equals("1")) {
                                                    EditPropertyFragment.isArea = false;
                                                } else {
                                                    EditPropertyFragment.isArea = true;
                                                }
                                                if (propertySettingResponses.get(0).getRentPrice().substring(2).equals("1")) {
                                                    EditPropertyFragment.isPrice = false;
                                                } else {
                                                    EditPropertyFragment.isPrice = true;
                                                }
                                                // Here selling always overwrites the rent-based
                                                // isPrice. For rent "1_1" and selling "0_0", isPrice
                                                // ends true, where type 3 would keep false.
                                                if (propertySettingResponses.get(0).getSellingPrice().substring(2).equals("1")) {
                                                    EditPropertyFragment.isPrice = false;
                                                } else {
                                                    EditPropertyFragment.isPrice = true;
                                                }
                                                if (propertySettingResponses.get(0).getMonthlyIncome().substring(2).equals("1")) {
                                                    EditPropertyFragment.isIncome = false;
                                                } else {
                                                    EditPropertyFragment.isIncome = true;
                                                }
                                                if (propertySettingResponses.get(0).getBuildingAge().substring(2).equals("1")) {
                                                    EditPropertyFragment.isAge = false;
                                                } else {
                                                    EditPropertyFragment.isAge = true;
                                                }
                                                if (propertySettingResponses.get(0).getDetails().substring(2).equals("1")) {
                                                    EditPropertyFragment.isDesc = false;
                                                } else {
                                                    EditPropertyFragment.isDesc = true;
                                                }
                                            }
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {

                                        }

                                    });
                                    MapItAPICall.getCallingAPIInterface().GetComponents(idList.get(i), ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                                        @Override
                                        public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                                            if (headerCategories != null) {
                                                // The edit adapter gets the fetched components
                                                // together with EditPropertyFragment's compEditList,
                                                // so it works from the property's saved list as well
                                                // as the new one.
                                                ComponentEditAdapter componentEditAdapter = new ComponentEditAdapter(act, (ArrayList<PropertyTypesResponse>) headerCategories, EditPropertyFragment.compEditList);
                                                EditPropertyFragment.component_rv.setAdapter(componentEditAdapter);
                                            }
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {

                                        }

                                    });
                                    MapItAPICall.getCallingAPIInterface().GetFeatures(idList.get(i), ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                                        @Override
                                        public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                                            if (headerCategories != null) {
                                                // A local FeatureEditAdapter is built with
                                                // featureeditList, leaving the featureAdapter field
                                                // unchanged on this path.
                                                FeatureEditAdapter featureAdapter = new FeatureEditAdapter(act, (ArrayList<PropertyTypesResponse>) headerCategories, EditPropertyFragment.featureeditList);
                                                EditPropertyFragment.feature_rv.setAdapter(featureAdapter);
                                            }
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {

                                        }

                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            }else if (getArguments().get(ConstParams.Type).equals("14")) {
                // Type 14, the purpose pick on the edit screen; no other pick depends on it.
                MapItAPICall.getCallingAPIInterface().GetPurposes(ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                    @Override
                    public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                        if (headerCategories != null) {
                            mloading.setVisibility(View.GONE);
                            governlist.clear();
                            governlist.addAll(headerCategories);
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            for (PropertyTypesResponse categories : governlist) {
                                nameList.add(categories.getTitleEN());
                                idList.add(categories.getId());
                            }
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    getFragmentManager().popBackStack();
                                    EditPropertyFragment.purpose_id = idList.get(i);
                                    EditPropertyFragment.purpose_tv.setText(nameList.get(i));
                                    MainActivity.title.setText(getString(R.string.edit_yourproperty));
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            }else if (getArguments().get(ConstParams.Type).equals("15")) {
                // Type 15 lists purposes from GetPurposes and stores the pick as MarketFragment's
                // type_id and type label.
                MapItAPICall.getCallingAPIInterface().GetPurposes(ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                    @Override
                    public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                        if (headerCategories != null) {
                            mloading.setVisibility(View.GONE);
                            governlist.clear();
                            governlist.addAll(headerCategories);
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            for (PropertyTypesResponse categories : governlist) {
                                nameList.add(categories.getTitleEN());
                                idList.add(categories.getId());
                            }
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    getFragmentManager().popBackStack();
                                    MarketFragment.type_id = idList.get(i);
                                    MarketFragment.type_tv.setText(nameList.get(i));
                                    MainActivity.title.setText(getString(R.string.market_news));
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            }else if (getArguments().get(ConstParams.Type).equals("16")) {
                // Type 16, the service category pick on the add-service screen.
                // GetServicesCategories is sent parent "0" and language "en" to get the top level.
                MapItAPICall.getCallingAPIInterface().GetServicesCategories("0", "en", ConstParams.Key, new Callback<List<ServicesCatResponse>>() {
                    @Override
                    public void success(List<ServicesCatResponse> ServicesCatResponses, Response response) {
                        if (ServicesCatResponses != null) {
                            mloading.setVisibility(View.GONE);
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            final List<ServicesCatResponse> datalist = new ArrayList<>();
                            for (ServicesCatResponse servicesCatResponses : ServicesCatResponses) {
                                // Entries with id "-1" are skipped. datalist grows in step with
                                // the name and id lists, so position i also finds the item's
                                // subcategories.
                                if (!servicesCatResponses.getId().equals("-1")) {
                                    datalist.add(servicesCatResponses);
                                    nameList.add(servicesCatResponses.getTitleEN());
                                    idList.add(servicesCatResponses.getId());
                                }
                            }
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    Log.e("swswsw",""+datalist.get(i).getSubCategories().size());
                                    // A category with children reloads this same ListView with
                                    // them: the title shows the parent's name and a new request
                                    // asks for children of the picked id. A category without
                                    // children is stored at once.
                                    if (datalist.get(i).getSubCategories().size() > 0) {
                                        MainActivity.title.setText(nameList.get(i));
                                        MapItAPICall.getCallingAPIInterface().GetServicesCategories(idList.get(i), "en", ConstParams.Key, new Callback<List<ServicesCatResponse>>() {
                                            @Override
                                            public void success(List<ServicesCatResponse> ServicesCatResponses, Response response) {
                                                if (ServicesCatResponses != null) {
                                                    // The spinner was not shown again for the child
                                                    // request, so hiding it here has no visible effect;
                                                    // the new lists shadow the outer ones inside this
                                                    // callback.
                                                    mloading.setVisibility(View.GONE);
                                                    final ArrayList<String> nameList = new ArrayList<>();
                                                    final ArrayList<String> idList = new ArrayList<>();
                                                    final List<ServicesCatResponse> datalist = new ArrayList<>();
                                                    for (ServicesCatResponse servicesCatResponses : ServicesCatResponses) {
                                                        if (!servicesCatResponses.getId().equals("-1")) {
                                                            datalist.add(servicesCatResponses);
                                                            nameList.add(servicesCatResponses.getTitleEN());
                                                            idList.add(servicesCatResponses.getId());
                                                        }
                                                    }
                                                    AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                                                    listView.setAdapter(adapter);
                                                    FixControl.setListViewHeightBasedOnChildren(listView);
                                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                        @Override
                                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                            Log.e("swswsw",""+datalist.get(i).getSubCategories().size());
                                                            // A child pick ends the flow; the back button is
                                                            // left as it is on this path, while the top-level
                                                            // path below hides it.
                                                            AddServiceFragment.cat_id = idList.get(i);
                                                            AddServiceFragment.cat_tv.setText(nameList.get(i));
                                                            getFragmentManager().popBackStack();
                                                            MainActivity.title.setText(getString(R.string.add_service));

                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {
                                                mloading.setVisibility(View.GONE);
                                            }

                                        });
                                    } else {
                                        // A leaf at the top level is stored at once, and the
                                        // add-service title and hidden back button come back.
                                        AddServiceFragment.cat_id = idList.get(i);
                                        AddServiceFragment.cat_tv.setText(nameList.get(i));
                                        getFragmentManager().popBackStack();
                                        MainActivity.title.setText(getString(R.string.add_service));
                                        MainActivity.back.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            }else if (getArguments().get(ConstParams.Type).equals("17")) {
                // Type 17, the country pick on the add-property screen: GetCountries with "0".
                MapItAPICall.getCallingAPIInterface().GetCountries("0", ConstParams.Key, new Callback<List<CountryResponse>>() {
                    @Override
                    public void success(final List<CountryResponse> headerCategories, Response response) {
                        mloading.setVisibility(View.GONE);
                        if (headerCategories != null) {
                            mloading.setVisibility(View.GONE);
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            for (CountryResponse categories : headerCategories) {
                                nameList.add(categories.getTitleEN());
                                idList.add(categories.getId());
                            }
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // A new country makes every lower pick wrong, so governorate,
                                    // area and block all go back to "0" with their placeholders,
                                    // and the governorate row is revealed.
                                    AddPropertyFragment.country_id = idList.get(i);
                                    AddPropertyFragment.country_tv.setText(nameList.get(i));
                                    AddPropertyFragment.govern_id = "0";
                                    AddPropertyFragment.govern_tv.setText(getString(R.string.select_govern));
                                    AddPropertyFragment.area_tv.setText(getString(R.string.select_city));
                                    AddPropertyFragment.area_id = "0";
                                    AddPropertyFragment.block_tv.setText(getString(R.string.select_block));
                                    AddPropertyFragment.block_id = "0";
                                    AddPropertyFragment.linear_govern.setVisibility(View.VISIBLE);
                                    MainActivity.title.setText(getString(R.string.add_yourproperty));
                                    MainActivity.back.setVisibility(View.INVISIBLE);
                                    // Country id "1" reveals linear_paci. The same id switches the
                                    // filter and edit lists (types 5, 6, 10 and 11) to the ArcGIS
                                    // service.
                                    if(idList.get(i).equals("1")){
                                        AddPropertyFragment.linear_paci.setVisibility(View.VISIBLE);
                                    }else{
                                        AddPropertyFragment.linear_paci.setVisibility(View.GONE);
                                    }
                                    getFragmentManager().popBackStack();
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            }else if (getArguments().get(ConstParams.Type).equals("18")) {
                // Type 18, the country pick on the edit screen; unlike type 17 it reveals no rows.
                MapItAPICall.getCallingAPIInterface().GetCountries("0", ConstParams.Key, new Callback<List<CountryResponse>>() {
                    @Override
                    public void success(final List<CountryResponse> headerCategories, Response response) {
                        mloading.setVisibility(View.GONE);
                        if (headerCategories != null) {
                            mloading.setVisibility(View.GONE);
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            for (CountryResponse categories : headerCategories) {
                                nameList.add(categories.getTitleEN());
                                idList.add(categories.getId());
                            }
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // The edit screen's country pick resets its chain with "0",
                                    // as the governorate pick does.
                                    EditPropertyFragment.country_id = idList.get(i);
                                    EditPropertyFragment.country_tv.setText(nameList.get(i));
                                    EditPropertyFragment.govern_id = "0";
                                    EditPropertyFragment.govern_tv.setText(getString(R.string.select_govern));
                                    EditPropertyFragment.city_tv.setText(getString(R.string.select_city));
                                    EditPropertyFragment.city_id = "0";
                                    EditPropertyFragment.block_tv.setText(getString(R.string.select_block));
                                    EditPropertyFragment.block_id = "0";
                                    MainActivity.title.setText(getString(R.string.edit_yourproperty));
                                    getFragmentManager().popBackStack();
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            }else if (getArguments().get(ConstParams.Type).equals("19")) {
                // Type 19 repeats type 16's two-level category pick but stores the result in
                // EditServiceFragment and restores the edit-service title.
                MapItAPICall.getCallingAPIInterface().GetServicesCategories("0", "en", ConstParams.Key, new Callback<List<ServicesCatResponse>>() {
                    @Override
                    public void success(List<ServicesCatResponse> ServicesCatResponses, Response response) {
                        if (ServicesCatResponses != null) {
                            mloading.setVisibility(View.GONE);
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            final List<ServicesCatResponse> datalist = new ArrayList<>();
                            for (ServicesCatResponse servicesCatResponses : ServicesCatResponses) {
                                if (!servicesCatResponses.getId().equals("-1")) {
                                    datalist.add(servicesCatResponses);
                                    nameList.add(servicesCatResponses.getTitleEN());
                                    idList.add(servicesCatResponses.getId());
                                }
                            }
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    Log.e("swswsw",""+datalist.get(i).getSubCategories().size());
                                    if (datalist.get(i).getSubCategories().size() > 0) {
                                        MainActivity.title.setText(nameList.get(i));
                                        MapItAPICall.getCallingAPIInterface().GetServicesCategories(idList.get(i), "en", ConstParams.Key, new Callback<List<ServicesCatResponse>>() {
                                            @Override
                                            public void success(List<ServicesCatResponse> ServicesCatResponses, Response response) {
                                                if (ServicesCatResponses != null) {
                                                    mloading.setVisibility(View.GONE);
                                                    final ArrayList<String> nameList = new ArrayList<>();
                                                    final ArrayList<String> idList = new ArrayList<>();
                                                    final List<ServicesCatResponse> datalist = new ArrayList<>();
                                                    for (ServicesCatResponse servicesCatResponses : ServicesCatResponses) {
                                                        if (!servicesCatResponses.getId().equals("-1")) {
                                                            datalist.add(servicesCatResponses);
                                                            nameList.add(servicesCatResponses.getTitleEN());
                                                            idList.add(servicesCatResponses.getId());
                                                        }
                                                    }
                                                    AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                                                    listView.setAdapter(adapter);
                                                    FixControl.setListViewHeightBasedOnChildren(listView);
                                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                        @Override
                                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                            Log.e("swswsw",""+datalist.get(i).getSubCategories().size());
                                                            EditServiceFragment.cat_id = idList.get(i);
                                                            EditServiceFragment.cat_tv.setText(nameList.get(i));
                                                            MainActivity.title.setText(getString(R.string.edit_service));
                                                            getFragmentManager().popBackStack();

                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {
                                                mloading.setVisibility(View.GONE);
                                            }

                                        });
                                    } else {
                                        // A top-level leaf is stored directly; neither path here
                                        // changes the back button.
                                        EditServiceFragment.cat_id = idList.get(i);
                                        EditServiceFragment.cat_tv.setText(nameList.get(i));
                                        MainActivity.title.setText(getString(R.string.edit_service));
                                        getFragmentManager().popBackStack();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            }else if (getArguments().get(ConstParams.Type).equals("20")) {
                // Type 20, the filter's country pick. It resets governorate, city and block to
                // "0", refreshes results with getData, and reveals the governorate row.
                MapItAPICall.getCallingAPIInterface().GetCountries("0", ConstParams.Key, new Callback<List<CountryResponse>>() {
                    @Override
                    public void success(final List<CountryResponse> headerCategories, Response response) {
                        mloading.setVisibility(View.GONE);
                        if (headerCategories != null) {
                            mloading.setVisibility(View.GONE);
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            for (CountryResponse categories : headerCategories) {
                                nameList.add(categories.getTitleEN());
                                idList.add(categories.getId());
                            }
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    FilterFragment.country_id = idList.get(i);
                                    FilterFragment.country_tv.setText(nameList.get(i));
                                    FilterFragment.govern_id = "0";
                                    FilterFragment.govern_tv.setText(getString(R.string.select_govern1));
                                    FilterFragment.city_tv.setText(getString(R.string.select_city1));
                                    FilterFragment.city_id = "0";
                                    FilterFragment.block_tv.setText(getString(R.string.select_block1));
                                    FilterFragment.block_id = "0";
                                    FilterFragment.getData();
                                    FilterFragment.linear_govern.setVisibility(View.VISIBLE);
                                    getFragmentManager().popBackStack();
                                    MainActivity.title.setText(getString(R.string.filter));
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            }else if (getArguments().get(ConstParams.Type).equals("21")) {
                // Types 21 and 24 make no request. Two fixed rows, individual with id "1" and
                // company with id "2", are shown at once, so the spinner is hidden first.
                mloading.setVisibility(View.GONE);
                final ArrayList<String> nameList = new ArrayList<>();
                final ArrayList<String> idList = new ArrayList<>();
                nameList.add(act.getString(R.string.individual));
                idList.add("1");
                nameList.add(act.getString(R.string.company));
                idList.add("2");
                AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                listView.setAdapter(adapter);
                FixControl.setListViewHeightBasedOnChildren(listView);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Writes the add-service type; nothing depends on it, so nothing is reset.
                        AddServiceFragment.type_id = idList.get(i);
                        AddServiceFragment.type_tv.setText(nameList.get(i));
                        MainActivity.title.setText(getString(R.string.add_service));
                        MainActivity.back.setVisibility(View.INVISIBLE);
                        getFragmentManager().popBackStack();
                    }
                });
            }else if (getArguments().get(ConstParams.Type).equals("22")) {
                // Type 22, the country pick on the add-service screen; only the governorate
                // depends on it and goes back to "0".
                MapItAPICall.getCallingAPIInterface().GetCountries("0", ConstParams.Key, new Callback<List<CountryResponse>>() {
                    @Override
                    public void success(final List<CountryResponse> headerCategories, Response response) {
                        mloading.setVisibility(View.GONE);
                        if (headerCategories != null) {
                            mloading.setVisibility(View.GONE);
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            for (CountryResponse categories : headerCategories) {
                                nameList.add(categories.getTitleEN());
                                idList.add(categories.getId());
                            }
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    AddServiceFragment.country_id = idList.get(i);
                                    AddServiceFragment.country_tv.setText(nameList.get(i));
                                    AddServiceFragment.govern_id = "0";
                                    AddServiceFragment.govern_tv.setText(getString(R.string.select_govern));
                                    MainActivity.title.setText(getString(R.string.add_service));
                                    MainActivity.back.setVisibility(View.INVISIBLE);
                                 getFragmentManager().popBackStack();
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            }else if (getArguments().get(ConstParams.Type).equals("23")) {
                // Type 23, the governorate pick on the add-service screen: GetCities with the Id
                // argument and no "all" row.
                MapItAPICall.getCallingAPIInterface().GetCities(getArguments().getString(ConstParams.Id), ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                    @Override
                    public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                        if (headerCategories != null) {
                            mloading.setVisibility(View.GONE);
                            governlist.clear();
                            governlist.addAll(headerCategories);
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            for (PropertyTypesResponse categories : governlist) {
                                nameList.add(categories.getTitleEN());
                                idList.add(categories.getId());
                            }
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    AddServiceFragment.govern_id = idList.get(i);
                                    AddServiceFragment.govern_tv.setText(nameList.get(i));
                                    MainActivity.title.setText(getString(R.string.add_service));
                                    MainActivity.back.setVisibility(View.INVISIBLE);
                                 getFragmentManager().popBackStack();
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            }else if (getArguments().get(ConstParams.Type).equals("24")) {
                // Type 24 shows the same two fixed rows as type 21 but writes to
                // EditServiceFragment.
                mloading.setVisibility(View.GONE);
                final ArrayList<String> nameList = new ArrayList<>();
                final ArrayList<String> idList = new ArrayList<>();
                nameList.add(act.getString(R.string.individual));
                idList.add("1");
                nameList.add(act.getString(R.string.company));
                idList.add("2");
                AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                listView.setAdapter(adapter);
                FixControl.setListViewHeightBasedOnChildren(listView);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        EditServiceFragment.type_id = idList.get(i);
                        EditServiceFragment.type_tv.setText(nameList.get(i));
                        MainActivity.title.setText(getString(R.string.edit_service));
                        getFragmentManager().popBackStack();
                    }
                });
            }else if (getArguments().get(ConstParams.Type).equals("25")) {
                // Type 25, the country pick on the edit-service screen; it resets the governorate
                // to "0" and leaves the back button alone.
                MapItAPICall.getCallingAPIInterface().GetCountries("0", ConstParams.Key, new Callback<List<CountryResponse>>() {
                    @Override
                    public void success(final List<CountryResponse> headerCategories, Response response) {
                        mloading.setVisibility(View.GONE);
                        if (headerCategories != null) {
                            mloading.setVisibility(View.GONE);
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            for (CountryResponse categories : headerCategories) {
                                nameList.add(categories.getTitleEN());
                                idList.add(categories.getId());
                            }
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    EditServiceFragment.country_id = idList.get(i);
                                    EditServiceFragment.country_tv.setText(nameList.get(i));
                                    EditServiceFragment.govern_id = "0";
                                    EditServiceFragment.govern_tv.setText(getString(R.string.select_govern));
                                    MainActivity.title.setText(getString(R.string.edit_service));
                                getFragmentManager().popBackStack();
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            }else if (getArguments().get(ConstParams.Type).equals("26")) {
                // Type 26, the governorate pick on the edit-service screen, built like type 23.
                MapItAPICall.getCallingAPIInterface().GetCities(getArguments().getString(ConstParams.Id), ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                    @Override
                    public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                        if (headerCategories != null) {
                            mloading.setVisibility(View.GONE);
                            governlist.clear();
                            governlist.addAll(headerCategories);
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            for (PropertyTypesResponse categories : governlist) {
                                nameList.add(categories.getTitleEN());
                                idList.add(categories.getId());
                            }
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    EditServiceFragment.govern_id = idList.get(i);
                                    EditServiceFragment.govern_tv.setText(nameList.get(i));
                                    MainActivity.title.setText(getString(R.string.edit_service));
                                getFragmentManager().popBackStack();
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            } else if (getArguments().get(ConstParams.Type).equals("27")) {
            } else if (getArguments().get(ConstParams.Type).equals("28")) {
            } else if (getArguments().get(ConstParams.Type).equals("29")) {
                // Type 29, the area pick for MarketFragment: GetAreas with the Id argument,
                // writing area_id and the area label.
                MapItAPICall.getCallingAPIInterface().GetAreas(getArguments().getString(ConstParams.Id), ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                    @Override
                    public void success(final List<PropertyTypesResponse> headerCategories, Response response) {
                        if (headerCategories != null) {
                            mloading.setVisibility(View.GONE);
                            governlist.clear();
                            governlist.addAll(headerCategories);
                            final ArrayList<String> nameList = new ArrayList<>();
                            final ArrayList<String> idList = new ArrayList<>();
                            for (PropertyTypesResponse categories : governlist) {
                                nameList.add(categories.getTitleEN());
                                idList.add(categories.getId());
                            }
                            AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                            listView.setAdapter(adapter);
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    getFragmentManager().popBackStack();
                                    MarketFragment.area_id = idList.get(i);
                                    MarketFragment.area_tv.setText(nameList.get(i));
                                    MainActivity.title.setText(getString(R.string.market_news));
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }

                });
            }else if (getArguments().get(ConstParams.Type).equals("30")) {
                    // Type 30, the street pick. Id must hold two parts joined by "-", for example
                    // "a-b", giving "a" and "b" as the first two request arguments. With no "-",
                    // afd[1] throws ArrayIndexOutOfBoundsException before any request, the outer
                    // catch logs it, and the spinner stays.
                    String[] afd=getArguments().getString(ConstParams.Id).split("-");
                    // Unlike the other ArcGIS branches, the endpoint stops at the services root,
                    // so the street request names its own service path.
                    RestAdapter restAdapter = new RestAdapter.Builder()
                            .setLogLevel(RestAdapter.LogLevel.NONE)
                            .setEndpoint(ConstParams.PACI_URL + "/arcgisportal/rest/services")
                            .build();
                    MapItAPIInterface apiService = restAdapter.create(MapItAPIInterface.class);
                    // Besides the two parts and the token, it sends "*", false and "pjson" as the
                    // remaining query values.
                    apiService.getStreets(afd[0],afd[1],mSessionManager.getToken(),"*",false,"pjson",new Callback<PACIAddressSearch>() {
                        @Override
                        public void success(PACIAddressSearch paciAddressSearch, Response response) {
                            if (paciAddressSearch != null) {
                                mloading.setVisibility(View.GONE);
                                governlist.clear();
                                ArrayList<Features> features =paciAddressSearch.getFeatures();
                                // Each street feature becomes a PropertyTypesResponse with an
                                // empty color, objectid as its id and both street titles, so
                                // governlist keeps one entry per feature in the same order.
                                for(int i=0;i<features.size();i++){
                                    PropertyTypesResponse propertyTypesResponse=new PropertyTypesResponse();
                                    propertyTypesResponse.setColor("");
                                    propertyTypesResponse.setId(features.get(i).getAttributes().getObjectid());
                                    propertyTypesResponse.setTitleAR(features.get(i).getAttributes().getStreetarabic());
                                    propertyTypesResponse.setTitleEN(features.get(i).getAttributes().getStreetenglish());
                                    governlist.add(propertyTypesResponse);
                                }
                                final ArrayList<String> nameList = new ArrayList<>();
                                for (PropertyTypesResponse categories : governlist) {
                                    // Names follow the current language. Both this list and
                                    // governlist keep the features' order, so row i is
                                    // features.get(i) in the handler.
                                    if(languageSeassionManager.getLang().equals("ar")){
                                        nameList.add(categories.getTitleAR());
                                    }else {
                                        nameList.add(categories.getTitleEN());
                                    }
                                }
                                AlertAdapterFA adapter = new AlertAdapterFA(act, nameList);
                                listView.setAdapter(adapter);
                                FixControl.setListViewHeightBasedOnChildren(listView);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        getFragmentManager().popBackStack();
                                        AddPropertyFragment.street.setText(nameList.get(i));
                                        // Spaces are removed and the location is split at commas.
                                        // "12.5, 34.5" becomes "12.5,34.5", giving lat "12.5" and
                                        // langut "34.5". With fewer than two parts the coordinates
                                        // are left alone, while the street text is already set.
                                        String[] qqq=features.get(i).getAttributes().getLocation().replace(" ","").split(",");
                                        if(qqq.length>1){
                                            AddPropertyFragment.lat=qqq[0];
                                            AddPropertyFragment.langut=qqq[1];
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            mloading.setVisibility(View.GONE);
                        }

                    });
            }
        } catch (Exception e) {
            // Catches anything thrown while a branch is being set up, not inside callbacks, which
            // run later. A failure leaves the list empty and the spinner as it was.
            Log.e(TAG, e.getMessage());
        }

        // Returned even when the try block failed; it is null only if inflating failed.
        return mainLayout;
    }

    /**
     * Runs on every start of this fragment: the back button appears and the title becomes the
     * message from newInstance. Each pick handler sets both back for the calling screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.title.setText(getArguments().getString("me.MESSAGE"));
    }

    /**
     * Adds nothing to the base behavior; static fields written by picks stay set after this
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Bound to R.id.relative by ButterKnifeLite.bind in onCreateView; with an empty body, a click
     * on that view only reaches this handler and does nothing.
     */
    @OnClick({R.id.relative,})
    private void relative(){

    }

}
