/*
 * Hosts one fragment per bottom-bar tab in R.id.parent and switches tabs by hiding and showing
 * fragments rather than replacing them. initItems turns Tab records into BottomItems for
 * PageBottom, which calls onCheckedChange for the initial position and for each later selection. A
 * tab's fragment is created from its class the first time the tab is selected, then looked up by
 * its tag. Optional per-position OnStateListeners are told when their fragment is shown again or
 * hidden. position holds the currently shown tab and is -1 before any tab is shown.
 */
package cn.gartevel.ddsj.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import cn.gartevel.ddsj.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentMainActivity extends FragmentActivity implements PageBottom.OnCheckedChangeListener {

    private PageBottom bottom;
    private FragmentManager manager;
    private int position = -1;
    private ArrayList<Tab> tabs;
    private ArrayList<BottomItem> items;
    private HashMap<Integer, OnStateListener> ls;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        manager = getSupportFragmentManager();
        items = new ArrayList<BottomItem>();
        // bottom must be found here, before a caller invokes initItems, or init would be called on
        // null.
        bottom = (PageBottom) findViewById(R.id.bottom);
    }

    public void initItems(ArrayList<Tab> tabs, int bgColor, int position) {
        this.tabs = tabs;
        items.clear();
        for (Tab tab : tabs) {
            // resIds[0] is the unchecked image and resIds[1] the checked image, so every Tab needs
            // at least two ids.
            items.add(new BottomItem(tab.resIds[0], tab.resIds[1], tab.text));
        }
        // A colour of 0 is replaced by white. For example, initItems(tabs, 0, 0) gives a white bar
        // with the first tab selected.
        bottom.init(items, this, bgColor == 0 ? Color.WHITE : bgColor, position);
    }

    @Override
    public void onCheckedChange(int position) {
        // Selecting the tab that is already shown does nothing.
        if (position != this.position) {
            Tab tab = tabs.get(position);
            Fragment bf = manager.findFragmentByTag(tab.tag);
            if (bf == null) {
                Class<? extends Fragment> cls = tabs.get(position).cls;
                try {
                    // newInstance needs a public no-argument constructor. If it throws, the error
                    // is only printed, no fragment is added, and position is still moved to the
                    // new tab below.
                    manager.beginTransaction()
                            .add(R.id.parent, cls.newInstance(), tab.tag)
                            .commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (bf.isHidden()){
                manager.beginTransaction().show(bf).commit();
                // The listener hears true only when a hidden fragment is shown again, not on the
                // first creation of that fragment.
                if(ls != null && ls.get(position) != null){
                    ls.get(position).stateListener(true);
                }
            }
            // When the first tab is selected, position is -1 and there is no previous fragment to
            // hide.
            if (this.position != -1) {
                if(ls != null && ls.get(this.position) != null){
                    ls.get(this.position).stateListener(false);
                }
                Fragment show = manager.findFragmentByTag(tabs
                        .get(this.position).tag);
                // The show and hide run as separate commits, each in its own transaction.
                manager.beginTransaction().hide(show).commit();
            }
            this.position = position;
        }
    }

    @SuppressLint("UseSparseArrays")
    public void setStateListener(int position, OnStateListener l){
        if(ls == null){
            // The map is created on the first registration. A second listener for the same
            // position replaces the first.
            ls = new HashMap<Integer, OnStateListener>();
        }
        ls.put(position, l);
    }

    public interface OnStateListener{
        public void stateListener(boolean isShow);
    }

    public class Tab {
        public String text;
        public int[] resIds;
        public String tag;
        public Class<? extends Fragment> cls;

        public Tab(String text, int[] resIds, String tag,
                   Class<? extends Fragment> cls) {
            this.text = text;
            this.resIds = resIds;
            this.tag = tag;
            this.cls = cls;
        }
    }
}
