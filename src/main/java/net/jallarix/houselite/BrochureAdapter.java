/*
 * Supplies the four pages of a brochure pager, each a BrochureList whose arguments select either a
 * recent-days window or a calendar year. The year strings are computed once, when the adapter is
 * created, and then reused by every page it builds.
 */
package net.jallarix.houselite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BrochureAdapter extends FragmentPagerAdapter {

	
    private static final int PAGE_COUNT = 4;
    DateFormat df = new SimpleDateFormat("yyyy");  
    Date today = new Date();
    String thisyr = df.format(today);
    /**
     * Non-digits are stripped before parsing, so for a formatted year Y, lastyrs becomes Y-1 and
     * lastyr1s becomes Y-2; none of these are refreshed during the adapter's lifetime.
     */
    int lastyr=Integer.parseInt(thisyr.replaceAll("[\\D]", "")) -1;
    String lastyrs=Integer.toString(lastyr);
    int lastyr1=Integer.parseInt(thisyr.replaceAll("[\\D]", "")) -2;
    String lastyr1s=Integer.toString(lastyr1);

    /** Constructor of the class */
    public BrochureAdapter(FragmentManager fm) {
        super(fm);
    }

    /** This method will be invoked when a page is requested to create */
    @Override
    public Fragment getItem(int i) {
        Fragment frag;

        // Every page sets both arguments, either dayid "90" with yrid "0", or dayid "0" with a
        // year string.
        switch (i) {
        case 0:
            // last 90 days
            frag = new BrochureList();
            Bundle args0 = new Bundle();
            args0.putString("dayid", "90"); 
            args0.putString("yrid", "0"); 
            frag.setArguments(args0);
            break;
        case 1:
            // this year
            frag = new BrochureList();
            Bundle args = new Bundle();
            args.putString("dayid", "0"); 
            args.putString("yrid", thisyr); 
            frag.setArguments(args);
            break;
        case 2:            
            // last year
            frag = new BrochureList();
            Bundle args1 = new Bundle();
            args1.putString("dayid", "0"); 
            args1.putString("yrid", lastyrs); 
            frag.setArguments(args1);
            break;
        case 3:           
            // two years ago
            frag = new BrochureList();
            Bundle args2 = new Bundle();
            args2.putString("dayid", "0"); 
            args2.putString("yrid", lastyr1s); 
            frag.setArguments(args2);
            break;
        // getCount limits the pager to four pages, so this branch only repeats page 0's settings
        // for any other index.
        default:            
            frag = new BrochureList();
            Bundle args3= new Bundle();
            args3.putString("dayid", "90"); 
            args3.putString("yrid", "0"); 
            frag.setArguments(args3);		
        	
	        }
        return frag;
    }

    /** Returns the number of pages */
    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /** Returns the title of the pages */
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are numbered from 1, so position 0 reads "Tab Title 1".
        return "Tab Title " + (position + 1);
    }

}
