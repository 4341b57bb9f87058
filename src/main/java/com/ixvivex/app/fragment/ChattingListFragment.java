/*
 * Builds the chat list screen as two tabs over a pager. onCreate creates the session and language
 * helpers from the hosting activity. onCreateView inflates the layout and binds the tab strip and
 * pager. onStart then sets the shared header, fills the pager with two child fragments and
 * restyles the tab titles. The pager can only be wired in onStart or later, because the bound
 * views exist only after onCreateView has run.
 */
package com.ixvivex.app.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.TabsPagerAdapter;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;

import java.util.Timer;

/**
 * Chat list screen: a tab layout over a pager holding the Properties and Services tabs. onStart also sets
 * the shared MainActivity header for this screen.
 */
public class ChattingListFragment extends Fragment {
    protected static final String TAG = ChattingListFragment.class.getSimpleName();
    /**
     * Static, so every instance shares it; newInstance sets it first and onCreate replaces it with
     * the activity that actually hosts the fragment.
     */
    static FragmentActivity act;
    /**
     * Holds whichever instance newInstance created last.
     */
    static ChattingListFragment fragment;
    View mainLayout;
    int[] XY;
    boolean isFragmentLoaded = false;
    TabsPagerAdapter tabsPagerAdapter;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    LanguageSeassionManager languageSeassionManager;
    SessionManager mSessionManager;
    @BindView(R.id.pager)
    ViewPager viewPager;
    private Timer timer;
    private int slideShowInterval = 5000;

    public ChattingListFragment() {
    }

    public static ChattingListFragment newInstance(FragmentActivity act) {
        fragment = new ChattingListFragment();
        ChattingListFragment.act = act;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        // If any helper fails to construct, the error is only logged and the later helpers stay
        // null.
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Inflated without a parent; the fragment manager attaches the returned view. If
            // inflation or binding throws, null is returned and the fragment has no view.
            mainLayout = inflater.inflate(R.layout.fragment_chat_list, null);
            ButterKnifeLite.bind(this, mainLayout);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // These header views are static fields on MainActivity, so each screen that starts resets
        // them for itself.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.chat));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);
        // Linking before any adapter exists still works, because the tab layout listens for
        // adapter changes and rebuilds its tabs when setAdapter runs in setupViewPager.
        tabLayout.setupWithViewPager(viewPager);
        setupViewPager(viewPager);
        // Apply the language-specific font to every tab title
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        // Child 0 of the TabLayout is its tab strip, and each of its children is one tab view
        // whose TextView holds the title.
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    // English uses the Montserrat asset and every other language uses DroidKufi; a
                    // new Typeface is loaded for each title view.
                    if (MainActivity.isEnglish) {
                        ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(act.getAssets(), "Montserrat-Regular.ttf"));
                    } else {
                        ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(act.getAssets(), "DroidKufi-Regular.ttf"));

                    }
                }
            }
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


    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager nests the tab pages in this fragment's lifecycle instead of
        // the activity's.
        tabsPagerAdapter = new TabsPagerAdapter(getChildFragmentManager());
        tabsPagerAdapter.addFrag(ChatPropertiesFragment.newInstance(act), getResources().getString(R.string.properties2));
        tabsPagerAdapter.addFrag(ChatServicesFragment.newInstance(act), getResources().getString(R.string.building_service));
        // The limit equals the page count, so with 2 pages the limit is 2. Neither tab is
        // destroyed when the user swipes away from it.
        viewPager.setOffscreenPageLimit(tabsPagerAdapter.getCount());
        viewPager.setAdapter(tabsPagerAdapter);

    }


}
