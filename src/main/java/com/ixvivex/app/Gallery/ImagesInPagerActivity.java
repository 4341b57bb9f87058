/*
 * A fragment that shows a list of image address strings in a swipe pager that also supports
 * right-to-left layouts. newInstance puts the list into the fragment arguments under "img", and
 * onCreate reads it back into paintings. onCreateView inflates the gallery layout. onViewCreated
 * then gives paintings to an ImagesPagerAdapter on the pager. onCreate runs before onViewCreated,
 * so the list is already loaded when the adapter is built.
 */
package com.ixvivex.app.Gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.ixvivex.app.R;

import java.util.ArrayList;

public class ImagesInPagerActivity extends Fragment {

    private View mainLayout;
    private RtlViewPager viewPager;
    private ArrayList<String> paintings = new ArrayList<>();

    /**
     * Keeping the list in the arguments Bundle lets the framework rebuild this fragment with the
     * same list after recreation.
     */
    public static ImagesInPagerActivity newInstance(FragmentActivity ctx , ArrayList<String> img){
        ImagesInPagerActivity fr=new ImagesInPagerActivity();
        Bundle b = new Bundle();
        b.putStringArrayList("img",img);
        fr.setArguments(b);
        return fr;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.image_gallery, container, false);
        return mainLayout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, so that the arguments exist and carry the "img"
        // key.
        paintings = getArguments().getStringArrayList("img");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mainLayout is the view that onCreateView returned, which is the same view passed in
        // here.
        viewPager = mainLayout.findViewById(R.id.paintings_view_pager);
        viewPager.setAdapter(new ImagesPagerAdapter(getActivity(), paintings));
    }
}
