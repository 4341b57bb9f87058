/*
 * Provides a property search filter screen. The user picks purpose, type, country, governorate,
 * city and block through ListFragment screens opened with Navigator, and types numeric ranges and
 * a street. From there the user either opens HomeFragment with all values packed into a filter
 * Bundle or saves the location choice as a server watchlist entry. Selections live in public
 * static id strings, text views and id lists, so code outside this class can set them, and
 * onCreateView resets the six ids to "0", meaning nothing chosen. The static getData asks the
 * server for a matching property count and writes it onto the filter button; it reads the static
 * views, act and mSessionManager, so it only works after onCreate and onCreateView have run.
 */
package com.ixvivex.app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ixvivex.app.LoginActivity;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.Const;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.PropertyTypesResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.ixvivex.app.views.map.HomeFragment;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

public class FilterFragment extends Fragment {
    protected static final String TAG = "FilterFragment";
    /**
     * Host activity used for strings, navigation and the login transition; newInstance sets it and
     * onCreate sets it again, and the static getData reads it.
     */
    static FragmentActivity act;
    static FilterFragment fragment;
    View mainLayout;
    /**
     * These bound views are static so the static getData can reach them without an instance; each
     * new binding overwrites the views of any earlier instance.
     */
    @BindView(R.id.linear_age)
    public static LinearLayout linear_age;
    @BindView(R.id.linear_area)
    public static LinearLayout linear_area;
    @BindView(R.id.linear_income)
    public static LinearLayout linear_income;
    @BindView(R.id.linear_price)
    public static LinearLayout linear_price;
    @BindView(R.id.linear_govern)
    public static LinearLayout linear_govern;
    @BindView(R.id.linear_city)
    public static LinearLayout linear_city;
    @BindView(R.id.linear_block)
    public static LinearLayout linear_block;
    @BindView(R.id.linear_component)
    public static LinearLayout linear_component;
    @BindView(R.id.linear_feature)
    public static LinearLayout linear_feature;
    @BindView(R.id.component_rv)
    public static RecyclerView component_rv;
    @BindView(R.id.feature_rv)
    public static RecyclerView feature_rv;
    @BindView(R.id.type_layout)
    public static LinearLayout type_layout;
    @BindView(R.id.price_from)
    EditText price_from;
    @BindView(R.id.price_to)
    EditText price_to;
    @BindView(R.id.income_from)
    EditText income_from;
    @BindView(R.id.income_to)
    EditText income_to;
    @BindView(R.id.area_from)
    EditText area_from;
    @BindView(R.id.area_to)
    EditText area_to;
    @BindView(R.id.age_from)
    EditText age_from;
    @BindView(R.id.age_to)
    EditText age_to;
    @BindView(R.id.street)
    EditText street;
    @BindView(R.id.area_unit)
    TextView area_unit;
    @BindView(R.id.purpose_tv)
    public static   TextView purpose_tv;
    @BindView(R.id.type_tv)
    public static   TextView type_tv;
    @BindView(R.id.country_tv)
    public static   TextView country_tv;
    @BindView(R.id.govern_tv)
    public static   TextView govern_tv;
    @BindView(R.id.city_tv)
    public static   TextView city_tv;
    @BindView(R.id.block_tv)
    public static   TextView block_tv;
    /**
     * The filter button, whose label getData rewrites with the current property count.
     */
    @BindView(R.id.tv_filter_ad)
    static   TextView tv_filter_ad;
    @BindView(R.id.more_arrow)
    ImageView more_arrow;
    @BindView(R.id.loading)
    ProgressBar mloading;
    ArrayList<PropertyTypesResponse> purposeslist = new ArrayList<PropertyTypesResponse>();
    ArrayList<PropertyTypesResponse> typeslist = new ArrayList<PropertyTypesResponse>();

    int[] XY;
    boolean isFragmentLoaded = false;
    /**
     * Static so getData can pass the user code; it stays null until onCreate creates it.
     */
    static   SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;
    /**
     * Selected ids kept as strings, where "0" means nothing chosen; addWish refuses to send while
     * country, governorate or city is still "0".
     */
    public static String purpose_id = "0";
    public static String types_id = "0";
    public static String country_id = "0";
    public static String govern_id = "0";
    public static String city_id = "0";
    public static String block_id = "0";
    /**
     * more() shows feature_rv when this is true and hides it when false, then flips it; since it
     * starts false, the first click hides the list.
     */
    boolean ismore = false;
    /**
     * Selected component ids, their counts and selected feature ids, which filter() joins into
     * comma strings; nothing in this class clears them, so they carry over between instances.
     */
    public static ArrayList<String> compList = new ArrayList();
    public static ArrayList<String> compCountList = new ArrayList();
    public static ArrayList<String> featureList = new ArrayList();
    /**
     * Records the new instance and the activity in the static fields before returning it, so
     * static code can reach them even before attachment.
     */
    public static FilterFragment newInstance(FragmentActivity activity) {
        fragment = new FilterFragment();
        act = activity;
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Caches the screen size and creates the session and language managers; any exception is
        // only logged and the fragment carries on.
        super.onCreate(savedInstanceState);
        act = getActivity();
        try{
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);
        }catch (Exception e){
            Log.e(TAG,e.getMessage());
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try{
            // Inflates with no parent, so no container layout params apply; binding must come
            // before anything touches the annotated fields.
            mainLayout = inflater.inflate(R.layout.fragment_filter, null);
            ButterKnifeLite.bind(this, mainLayout);
            // Each freshly inflated view starts with no selection, so the ids match the text views
            // just bound from the layout.
            purpose_id = "0";
            types_id = "0";
            country_id = "0";
            govern_id = "0";
            city_id = "0";
            block_id = "0";
            // Components show as a single column list and features as a two column grid.
            component_rv.setLayoutManager(new LinearLayoutManager(act));
            feature_rv.setLayoutManager(new GridLayoutManager(act,2));
            // The flags overload of fromHtml exists only from API 24, so older devices use the
            // one-argument form; the sup tag draws the unit with a superscript 2, as in a squared
            // unit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                area_unit.setText(Html.fromHtml("<p style='font-size:15px;'>"+getString(R.string.area_unit) + "<sup>2</sup></p>", Html.FROM_HTML_MODE_COMPACT));
            } else {
                area_unit.setText(Html.fromHtml("<p style='font-size:15px;'>"+getString(R.string.area_unit) + "<sup>2</sup></p>"));
            }
        }catch (Exception e){
            Log.e(TAG,e.getMessage());
        }
             return mainLayout;
    }

    @Override
    public void onStart() {
        // Reconfigures MainActivity's shared header on every start: logo and back become visible,
        // the filter and bottom bar are removed, the list button is hidden but keeps its space,
        // and the title is set.
        super.onStart();
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.filter));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);
        MainActivity.bottom_bar.setVisibility(View.GONE);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @OnClick(R.id.linear_purpose)
    public void setPurpose_id() {
        // Opens a ListFragment in content_home with code "9", parent id "0" and the purpose title.
        Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(),"9","0",act.getString(R.string.purpose)),   R.id.content_home,true,"");
    }
    @OnClick(R.id.linear_type)
    public void setTypes_id() {
        Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(),"8","0",act.getString(R.string.type)),   R.id.content_home  , true,"");
    }
    @OnClick(R.id.linear_govern)
    public  void setGovern_id() {
        // A governorate list needs a country: while country_tv still shows the country prompt or
        // All, a snackbar asks for one; otherwise the list opens with code "5" and country_id as
        // parent.
        if(country_tv.getText().toString().equals(act.getString(R.string.select_country1))||country_tv.getText().toString().equals(act.getString(R.string.all))){
            Snackbar.make(mainLayout,getActivity().getString(R.string.select_country1),Snackbar.LENGTH_LONG).show();
        }else {
            Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(),"5",country_id,act.getString(R.string.select_govern1)),   R.id.content_home  , true,"");
        }
    }
    @OnClick(R.id.linear_country)
    public  void setCountry_id() {
        Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(),"20","0",act.getString(R.string.country)),   R.id.content_home   , true,"");
    }
    @OnClick(R.id.linear_city)
    public  void setCity_id() {
        Log.e("sssss" ,govern_id);
        // Same guard one level down: the city list opens with code "6" and govern_id as parent
        // only once a governorate name is shown.
        if(govern_tv.getText().toString().equals(act.getString(R.string.select_govern1))||govern_tv.getText().toString().equals(act.getString(R.string.all))){
            Snackbar.make(mainLayout,getActivity().getString(R.string.select_govern1),Snackbar.LENGTH_LONG).show();
        }else {
            Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(),"6",govern_id,act.getString(R.string.area1)),   R.id.content_home  , true,"");
        }

    }
    @OnClick(R.id.linear_block)
    public  void setBlock_id() {
        // The block list opens with code "7" and city_id as parent only once a city name is shown.
        if(city_tv.getText().toString().equals(act.getString(R.string.select_city1))||city_tv.getText().toString().equals(act.getString(R.string.all))){
            Snackbar.make(mainLayout,getActivity().getString(R.string.select_city1),Snackbar.LENGTH_LONG).show();
        }else {
            Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(),"7",city_id,act.getString(R.string.select_block1)),   R.id.content_home  , true,"");
        }
    }
    @OnClick(R.id.linear_more)
    public  void more() {
        if (ismore){
            feature_rv.setVisibility(View.VISIBLE);
            ismore = false;
            more_arrow.setImageResource(R.drawable.more_arrow_open);
        }else{
            feature_rv.setVisibility(View.GONE);
            ismore = true;
            more_arrow.setImageResource(R.drawable.more_arrow);
        }
    }
    @OnClick(R.id.add_wish)
    public  void addWish() {
        // Saving a watchlist entry requires a logged in session; otherwise a dialog offers the
        // login screen.
        if (mSessionManager.isLoggedin()){
            // Checks run in the order country, governorate, city and stop at the first id still
            // "0", each with its own snackbar; purpose and type may stay "0".
            if (country_id.equals("0")){
                Snackbar.make(purpose_tv, getString(R.string.country), Snackbar.LENGTH_LONG).show();
            }else  if (govern_id.equals("0")){
                Snackbar.make(purpose_tv, getString(R.string.select_govern), Snackbar.LENGTH_LONG).show();
            }else  if (city_id.equals("0")){
                Snackbar.make(purpose_tv, getString(R.string.select_city), Snackbar.LENGTH_LONG).show();
            }else {
                // Sends the user code, type, country, governorate, city and purpose ids and the
                // API key, in that positional order.
                MapItAPICall.getCallingAPIInterface().AddUserWatchList(mSessionManager.getUserCode(),types_id,country_id,govern_id,city_id,purpose_id, ConstParams.Key, new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        String outResponse = "";
                        TypedInput body = result.getBody();
                        BufferedReader reader;
                        StringBuilder sb;
                        try {
                            // Reads the whole body line by line, appending the line separator
                            // after each line; a read error leaves outResponse empty.
                            reader = new BufferedReader(new InputStreamReader(body.in()));
                            sb = new StringBuilder();
                            String line;
                            String separator = System.getProperty("line.separator");
                            while ((line = reader.readLine())!= null){
                                sb.append(line);
                                sb.append(separator);
                            }
                            outResponse = sb.toString();
                            Log.d("outResponse",""+outResponse);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                        if(outResponse!=null){
                            // Quotes and newlines are stripped before parsing: a body of "12" in
                            // quotes becomes 12, which is above zero and shows the success
                            // message. "-1" parses to -1, fails the first test and shows the
                            // failure message; "0" shows nothing, and non-numeric text is only
                            // logged.
                            String  valueCheck = outResponse.replace("\"","").replace("\n","");
                            Log.e("outResponse not null ",valueCheck);
                            try {
                            if(Integer.parseInt(valueCheck.toString())>0){
                                Log.e("outResponse not null ",valueCheck.toString());
                                Snackbar.make(purpose_tv, getString(R.string.added_success), Snackbar.LENGTH_LONG).show();
                            }else if (valueCheck.equals("-1")){
                                Snackbar.make(purpose_tv, getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                            }
                            } catch (NumberFormatException e) {
                                Log.e(TAG, "Unexpected response: " + valueCheck);
                            }

                        }
                        // The loading spinner is hidden whether the call succeeds or fails.
                        mloading.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.INVISIBLE);
                    }

                });
            }

        }else {
            // The dialog cannot be dismissed by back or an outside tap; OK starts LoginActivity
            // with a fade and finishes the host activity, while Cancel only closes the dialog.
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.Confirm))
                    .setMessage(getString(R.string.should_login))

                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,int which) {
                            startActivity(new Intent(getActivity(),LoginActivity.class));
                            act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            act.finish();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                           dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .setIcon(R.drawable.icon)
                    .show();
        }

    }
    @OnClick(R.id.tv_filter_ad)
    public  void filter() {
        String compString = "";
        String comCountString = "";
        // Each list is joined with a trailing comma, so ids "3" and "7" become "3,7," and an empty
        // list gives an empty string.
        for (String str : compList) {
            compString += str + ",";
        }

        for (String str : compCountList) {
            comCountString += str + ",";
        }
        String featureString = "";
        for (String str : featureList) {
            featureString += str + ",";
        }
        Log.e("qqqqqq",govern_id);
        Bundle args = new Bundle();
        args.putString("purposeId",purpose_id);
        args.putString("typeId", types_id);
        args.putString("countryId", country_id);
        // The governorate id is stored under the key cityId and the city id under areaId, while
        // the block id uses blockId.
        args.putString("cityId", govern_id);
        args.putString("areaId", city_id);
        args.putString("blockId", block_id);
        // Empty fields fall back to "0" and an empty street to an empty string, so every key
        // always carries a value.
        args.putString("tvStreet", street.getText().toString().length()>0? street.getText().toString():"");
        args.putString("areaFrom", area_from.getText().toString().length()>0? area_from.getText().toString():"0");
        args.putString("areaTo", area_to.getText().toString().length()>0? area_to.getText().toString():"0");
        args.putString("yearFrom", age_from.getText().toString().length()>0? age_from.getText().toString():"0");
        args.putString("yearTo", age_to.getText().toString().length()>0? age_to.getText().toString():"0");
        args.putString("priceFrom", price_from.getText().toString().length()>0? price_from.getText().toString():"0");
        args.putString("priceTo", price_to.getText().toString().length()>0? price_to.getText().toString():"0");
        args.putString("comIds", compString);
        args.putString("comValues", comCountString);
        args.putString("featureIds", featureString);

        // The address joins the governorate, city and block names that are neither a prompt nor
        // All; each later part gets a leading comma, so choosing only a city named X gives ",X".
        String  address = "";
        if(!govern_tv.getText().toString().equals(getString(R.string.select_govern1))&&!govern_tv.getText().toString().equals(getString(R.string.all))){
            address +=govern_tv.getText().toString();
        }
        if(!city_tv.getText().toString().equals(getString(R.string.select_city1))&&!city_tv.getText().toString().equals(getString(R.string.all))){
            address +=","+city_tv.getText().toString();
        }
        if(!block_tv.getText().toString().equals(getString(R.string.select_block1))&&!block_tv.getText().toString().equals(getString(R.string.all))){
            address +=","+block_tv.getText().toString();
        }
        args.putString("address", address);
        // CALLER_TAG marks the Bundle as coming from the filter so HomeFragment gets
        // Const.PARAM_FILTER_PROPERTIES.
        args.putInt(Const.CALLER_TAG, Const.PARAM_FILTER_PROPERTIES);
        args.putString("me.MESSAGE", "");
        Navigator.loadFragment2(getActivity(), HomeFragment.newInstance(getActivity(), args),   R.id.content_home,true,"");


    }
    /**
     * Static, so it depends on the bound static views, act and mSessionManager; it builds the same
     * address as filter() and requests a count for the current purpose, type and location.
     */
    public static  void getData() {
        String  address1 = "";
        if(!govern_tv.getText().toString().equals(act.getString(R.string.select_govern1))&&!govern_tv.getText().toString().equals(act.getString(R.string.all))){
            address1 +=govern_tv.getText().toString();
        }
        if(!city_tv.getText().toString().equals(act.getString(R.string.select_city1))&&!city_tv.getText().toString().equals(act.getString(R.string.all))){
            address1 +=","+city_tv.getText().toString();
        }
        if(!block_tv.getText().toString().equals(act.getString(R.string.select_block1))&&!block_tv.getText().toString().equals(act.getString(R.string.all))){
            address1 +=","+block_tv.getText().toString();
        }
        String govern = govern_id;
        String city = city_id;
        String block = block_id;

        // Only the purpose, type and location ids, the user code and the address vary here; every
        // range and other positional argument is fixed.
        MapItAPICall.getCallingAPIInterface().GetPropertiesCount("0","0", purpose_id, types_id, country_id, govern,city, block,
                "0", "0", "0", "0", "0", "0",
                "0", "0", "0", "0", "0", "0", "-1",
                mSessionManager.getUserCode(),address1, "0", ConstParams.Key, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                String outResponse = "";
                // Unlike addWish, the body is read from the second callback argument.
                TypedInput body = response.getBody();
                BufferedReader reader;
                StringBuilder sb;
                try {
                    reader = new BufferedReader(new InputStreamReader(body.in()));
                    sb = new StringBuilder();
                    String line;
                    String separator = System.getProperty("line.separator");
                    while ((line = reader.readLine())!= null){
                        sb.append(line);
                        sb.append(separator);
                    }
                    outResponse = sb.toString();
                    Log.d("outResponse",""+outResponse);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Worked example: "<a><int>42</int>" split on '>' gives "<a", "<int" and
                // "42</int", and the length check guarantees piece 2 exists before it is used.
                if (outResponse != null && outResponse.split(">").length > 2){
                    // the count is the text after the second '>' up to the next '<'
                    String[] extractValue = outResponse.split(">")[2].split("<");
                    String valueCheck = extractValue[0];
                    // A count of -1 leaves the label unchanged; otherwise it reads search_at2, the
                    // count and properties2 joined by spaces, for example the count 42 between the
                    // two strings.
                    if (!valueCheck.equals("-1")){
                        tv_filter_ad.setText(act.getString(R.string.search_at2) + " " + valueCheck +" "+ act.getString(R.string.properties2));
                    }
                }
            }

            // A failed request leaves the button label as it was.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

}
