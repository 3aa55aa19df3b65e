/*
 * Supplies the pages and tab titles of a fragment pager, choosing how many from the language
 * stored in shared preferences. The constructor builds four pages and titles, then may replace
 * both arrays. An empty or "zh" language gives three pages, an "en" language gives two, and any
 * other value keeps all four. getItem and getPageTitle index the two arrays by the same position
 * while getCount uses the title count, so the arrays must stay the same length.
 */
package com.jalnenia.dar.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.fragment.HotFragment;
import com.jalnenia.dar.ui.fragment.NewFragment;
import com.jalnenia.dar.ui.fragment.RecFragment;
import com.jalnenia.dar.ui.fragment.UserProjectFragment;
import com.project.library.util.SharedPreferenceUtil;
import com.project.library.util.StringUtil;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    private String[] tabTitles;
    private Context context;
    private Fragment[] fragments;

    public SimpleFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // This four-page default is kept only when the language is non-empty and contains neither
        // "zh" nor "en".
        fragments = new Fragment[]{
                new RecFragment(),
                new HotFragment(),
                new NewFragment(),
                new UserProjectFragment()
        };
        this.context = context;
        tabTitles = new String[]{
                context.getString(R.string.recommend),
                context.getString(R.string.hot),
                context.getString(R.string.newest),
                context.getString(R.string.project)
        };

        String language = SharedPreferenceUtil.getInstance().getString("Language");
        // The test uses contains, so values such as "zh_CN" or "en_US" also match. "zh" is tested
        // first, so a value holding both takes the three-page branch.
        if (StringUtil.isEmpty(language) || language.contains("zh")) {
            tabTitles = new String[]{
                    context.getString(R.string.recommend),
                    context.getString(R.string.hot),
                    context.getString(R.string.project)
            };
            fragments = new Fragment[]{
                    new RecFragment(),
                    new HotFragment(),
                    new UserProjectFragment()
            };

        } else if (language.contains("en")) {
            tabTitles = new String[]{
                    context.getString(R.string.recommend),
                    context.getString(R.string.project)
            };
            fragments = new Fragment[]{
                    new RecFragment(),
                    new UserProjectFragment()
            };
        }

    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same fragment instance on each call. position must be below getCount.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
