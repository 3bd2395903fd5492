package net.lorvorix.android.abs.commons.utils;

import android.app.Activity;
import android.content.res.Resources;

import com.google.android.material.tabs.TabLayout;

import net.lorvorix.android.abs.commons.widget.BaseViewPager;

/**
 * Ties a tab row to a step pager: a page change selects its tab, and a tab shows its page only
 * once the pager allows paging.
 */
public class CommonTabConfiguration {

    private final BaseViewPager viewPager;
    public CommonTabConfiguration(BaseViewPager viewPager, Resources resources) {
        this.viewPager = viewPager;
    }

    public void configureTab(TabLayout tabLayout, Activity activity) {
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                // With paging off the pager keeps its page, so the tab row goes back to that page's tab.
                if (viewPager.getCurrentItem() != tab.getPosition()) {
                    tabLayout.getTabAt(viewPager.getCurrentItem()).select();
                }
            }
        });
    }
}
