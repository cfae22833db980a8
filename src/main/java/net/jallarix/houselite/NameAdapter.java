/*
 * Supplies a five-page pager with NameList fragments, each given a different "chisort" argument
 * that the fragment later sends with its list request. getItem builds a fresh NameList and Bundle
 * for a position, getCount fixes how many pages the pager asks for, and getPageTitle numbers the
 * tabs from one.
 */
package net.jallarix.houselite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NameAdapter extends FragmentPagerAdapter {
    /**
     * Must match the cases in getItem: positions 0 to 4 each build a page, and any position
     * outside them falls through and returns null.
     */
    private static final int PAGE_COUNT = 5;
    private List<Fragment> fragmentList;

    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public NameAdapter(FragmentManager fm) {
        super(fm);
        System.out.println("log 21");
    }

    /**
     * A FragmentPagerAdapter keeps fragments it has already created, so the pager calls this only
     * for a position with no fragment yet, and each page's Bundle is set once. Position 0 gets
     * "2", 1 gets "3", 2 gets "4", 3 gets "5" and 4 gets an empty string.
     */
    @Override
    public Fragment getItem(int position) {
        System.out.println("log 22:"+position);
        switch (position) {
            case 0:
                Fragment fragment0 =new NameList();
                Bundle args = new Bundle();
                args.putString("chisort", "2");
                fragment0.setArguments(args);
                System.out.println("log 220:"+position);
                return  fragment0;

            case 1:
                Fragment fragment1 =new NameList();
                Bundle args1 = new Bundle();
                args1.putString("chisort", "3");
                fragment1.setArguments(args1);
                System.out.println("log 220:"+position);
                return  fragment1;

            case 2:
                Fragment fragment2 =new NameList();
                Bundle args2 = new Bundle();
                args2.putString("chisort", "4");
                fragment2.setArguments(args2);
                System.out.println("log 222:"+position);
                return  fragment2;
            case 3:
                Fragment fragment3 =new NameList();
                Bundle args3 = new Bundle();
                args3.putString("chisort", "5");
                fragment3.setArguments(args3);
                System.out.println("log 223:"+position);
                return  fragment3;

            case 4:
                Fragment fragment =new NameList();
                Bundle args4 = new Bundle();
                args4.putString("chisort", "");
                fragment.setArguments(args4);
                System.out.println("log 224:"+position);
                return  fragment;

        }
        return null;

    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    /**
     * Titles count from one: position 0 shows "log Tab Title 1" and position 4 shows "log Tab
     * Title 5".
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return "log Tab Title " + (position + 1);
    }


}
