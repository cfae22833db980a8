/*
 * Builds the directory screen from activity_main. The toolbar becomes the action bar with a logo
 * and a fixed title pair. Each of the five buttons starts one screen with a bare intent carrying
 * no extras. The options menu from menu_main starts one of four screens and then shows a short
 * toast naming it. No state is kept between taps, and each tap builds a new intent.
 */
package net.jallarix.houselite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/**
 * Directory screen, the launcher. Five buttons and the options menu each start another screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Toolbar topToolBar = (Toolbar) findViewById(R.id.toolbar);
        // getSupportActionBar() returns this toolbar only after setSupportActionBar.
        setSupportActionBar(topToolBar);
        // Home and up are both turned off below, so the logo is only shown and the toolbar does
        // not send android.R.id.home to onOptionsItemSelected.
        getSupportActionBar().setLogo(R.drawable.ic_launcher);

        // The Chinese title goes on the title line and the English one on the subtitle, the same
        // pairing the drawer screens pass to setUpPages.
        getSupportActionBar().setTitle("目錄");
        getSupportActionBar().setSubtitle("Directory");
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // All five ids must exist in activity_main.
        Button first = (Button) findViewById(R.id.mainbutton1);
        Button second = (Button) findViewById(R.id.mainbutton2);
        Button third = (Button) findViewById(R.id.mainbutton3);
        Button forth = (Button) findViewById(R.id.mainbutton4);
        Button fifth = (Button) findViewById(R.id.mainbutton5);

        // Opens MktMenu; like the other four buttons, the intent carries no extras.
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, MktMenu.class);
                startActivity(i);
            }
        });

        // Opens DevMenu, the same screen the pgesttitle menu item opens.
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, DevMenu.class);
                startActivity(i);
            }
        });

        // Opens Homelite, which shows its first page because it passes 0 to setUpPages.
        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, Homelite.class);
                startActivity(i);
            }
        });

        // Opens Our_Notice.
        forth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, Our_Notice.class);
                startActivity(i);
            }
        });

        // Opens HouseEstateList, the list from which EstateSoldList is started with estate_id and
        // estate_name.
        fifth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, HouseEstateList.class);
                startActivity(i);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The items inflated here carry the ids that onOptionsItemSelected switches on, and
        // returning true lets the menu be shown.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // These ids must match items in R.menu.menu_main.
        switch (item.getItemId()) {
            // Directory starts MainActivity again, the same screen as this one, and then toasts
            // its name.
            case R.id.directory:
                Intent MainActivityintent = new Intent(this, MainActivity.class);
                startActivity(MainActivityintent);
                Toast.makeText(this, "目錄 directory", Toast.LENGTH_SHORT).show();
                break;
            // Each remaining case starts a screen with no extras: Market_BulletinTab,
            // RoomPriceListTab or DevMenu.
            case R.id.pgmktnews:
                Intent MarketNewsintent = new Intent(this, Market_BulletinTab.class);
                startActivity(MarketNewsintent);
                Toast.makeText(this, "最新公告 market bulletin", Toast.LENGTH_SHORT).show();
                break;
            case R.id.pgmktprice:
                Intent RoomPriceListTabintent = new Intent(this, RoomPriceListTab.class);
                startActivity(RoomPriceListTabintent);
                Toast.makeText(this, "尺價排行 price ranking", Toast.LENGTH_SHORT).show();
                break;
            case R.id.pgesttitle:
                Intent DevMenuintent = new Intent(this, DevMenu.class);
                startActivity(DevMenuintent);
                Toast.makeText(this, "搜尋物業 find property", Toast.LENGTH_SHORT).show();
                break;
        }

        // True is returned for every item, including ids the switch does not handle, so the event
        // is consumed here and the superclass handler is never called.
        return true;
    }
}
