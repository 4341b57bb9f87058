/*
 * Plots market averages for a chosen property type and area as a line chart. Tapping the type or
 * area row pushes a ListFragment picker. The chosen ids and the two label TextViews are public
 * static fields, writable from outside this class. preview fetches only when both ids differ from
 * "0". getData then sends the area label text and type_id to GetMarketGraph and draws one point
 * per returned entry, labelled with its English title. format is a separate helper that shortens
 * large numbers with k, M, G, T, P or E suffixes.
 */
package com.ixvivex.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.HomeAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.MarketRespose;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MarketFragment extends Fragment {

    static MarketFragment fragment;
    protected static final String TAG = MarketFragment.class.getSimpleName();
    static FragmentActivity act;
    int[] XY;
    /**
     * "0" means nothing is chosen yet; being static, the choices persist across instances of this
     * screen.
     */
    public static String type_id = "0", area_id = "0";
    @BindView(R.id.graph)
    GraphView graph;
    LanguageSeassionManager languageSeassionManager;
    HomeAdapter mAdapter;
    boolean isFragmentLoaded = false;
    LineGraphSeries<DataPoint> series;
    LinearLayoutManager linearLayoutManager;
    View mainLayout;
    SessionManager mSessionManager;
    @BindView(R.id.loading)
    ProgressBar mloading;
    @BindView(R.id.type_tv)
    public static TextView type_tv;
    @BindView(R.id.area_tv)
    public static TextView area_tv;

    public static MarketFragment newInstance(FragmentActivity activity) {

        fragment = new MarketFragment();
        act = activity;
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the activity stored by newInstance with the one this fragment is actually
        // attached to.
        act = getActivity();
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);

        } catch (Exception e) {
            Log.e(TAG + "  onCreate" + ">>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            mainLayout = inflater.inflate(R.layout.fragment_market, null);

            ButterKnifeLite.bind(this, mainLayout);


            // Both axes scroll, so charts with many labelled points can be panned.
            graph.getViewport().setScrollable(true);
            graph.getViewport().setScrollableY(true);

        } catch (Exception e) {
            Log.e(TAG + "  onCreate" + ">>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }

        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();

        // MainActivity's static toolbar views must already be assigned, or these calls throw
        // NullPointerException.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.list_btn.setVisibility(View.INVISIBLE);


        MainActivity.title.setText(getString(R.string.market_news));
    }

    @OnClick(R.id.type_linear)
    public void setTypes_id() {
        // Both pickers are pushed onto the back stack in content_home, and the "15"/"29" and "0"
        // codes are passed to ListFragment unchanged.
        Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(), "15", "0", act.getString(R.string.type)), R.id.content_home, true, "");

    }

    @OnClick(R.id.area_linear)
    public void linear_area() {
        Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(), "29", "0", act.getString(R.string.area1)), R.id.content_home, true, "");

    }

    public void getData() {
        mloading.setVisibility(View.VISIBLE);
        // The area argument is the displayed text of area_tv, not area_id; the type argument is
        // type_id itself.
        MapItAPICall.getCallingAPIInterface().GetMarketGraph(area_tv.getText().toString(), type_id, ConstParams.Key,
                new Callback<List<MarketRespose>>() {
                    @Override
                    public void success(List<MarketRespose> marketResposes, Response response) {

                        // When the bound progress bar is null, the whole response is ignored and
                        // the chart is left untouched.
                        if (mloading != null) {
                            mloading.setVisibility(View.GONE);
                            Log.e("SSSSSSS", response.getBody().toString());
                            if (marketResposes != null) {
                                StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);

                                // Example: entries ("A","12.5") and ("B","8") give points (0,12.5)
                                // and (1,8) and labels ["A","B"]. Because x is the list index,
                                // label i sits under point i. Each average must be a numeric
                                // string or parseDouble throws.
                                DataPoint[] dp = new DataPoint[marketResposes.size()];
                                String[] labels = new String[marketResposes.size()];
                                int index = 0;
                                for (MarketRespose mark : marketResposes) {
                                    labels[index] = mark.getTitleEN();
                                    dp[index] = new DataPoint(index, Double.parseDouble(mark.getAverage()));
                                    index++;
                                }

                                staticLabelsFormatter.setHorizontalLabels(labels);
                                graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
                                // Labels are turned vertical and given 200 pixels of height so
                                // long titles fit below the axis.
                                graph.getGridLabelRenderer().setHorizontalLabelsAngle(90);
                                graph.getGridLabelRenderer().setLabelHorizontalHeight(200);


                                graph.getGridLabelRenderer().setHorizontalAxisTitleTextSize(11);
                                graph.getGridLabelRenderer().setVerticalAxisTitleTextSize(9);


                                series = new LineGraphSeries<>(dp);
                                // Existing series are removed first, so repeated previews replace
                                // the line instead of stacking new ones on top.
                                graph.removeAllSeries();
                                graph.addSeries(series);
                            }

                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                        mloading.setVisibility(View.GONE);
                        // The dialog appears only while attached and only for network errors other
                        // than timeouts; timeouts and HTTP or conversion errors just hide the
                        // spinner.
                        if (isAdded() && retrofitError.isNetworkError()) {
                            if (!(retrofitError.getCause() instanceof SocketTimeoutException)) {
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(MarketFragment.this.getString(R.string.Confirm1))

                                        .setMessage(MarketFragment.this.getString(R.string.no_internt))
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {


                                                dialog.dismiss();
                                            }
                                        })
                                        .setCancelable(false)
                                        .setIcon(R.drawable.icon)
                                        .show();

                            }
                        }

                    }
                });
    }

    @OnClick(R.id.btn_preview)
    private void preview() {
        // Both a type and an area must be chosen; otherwise the tap does nothing.
        if (!type_id.equals("0") && !area_id.equals("0")) {
            getData();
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


    /**
     * Keyed by powers of one thousand, so floorEntry finds the largest unit not above the value.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Example: 1234 maps to 1000 and "k", and truncated = 1234 / 100 = 12, giving "1.2k".
     * 1_000_000 gives truncated 10, whose tenth is zero, so the result is "1M". Negative numbers
     * recurse on their absolute value with "-" prepended, so -1234 becomes "-1.2k".
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only when the whole part is a single digit and the tenth is non-zero.
        // So 15_300 gives truncated 153 and "15k", while 999_999 gives "999k".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }
}
