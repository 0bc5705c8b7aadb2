/*
 * The tabs of a main screen: the tab bar items, their fragments and titles, in the same order.
 */
package tabconfig;

import androidx.fragment.app.Fragment;

import com.eltalin.commonwidget.tablayout.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class TabConfig {
    private final List<TabEntity> tabData = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public void addTab(TabEntity tab, Fragment fragment) {
        tabData.add(tab);
        fragments.add(fragment);
        titles.add(tab.getTitle());
    }

    public List<TabEntity> getTabData() {
        return tabData;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public List<String> getTitles() {
        return titles;
    }
}
