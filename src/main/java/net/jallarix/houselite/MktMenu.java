/*
 * Market menu screen: sets a toolbar as the action bar with a fixed title and subtitle, and opens
 * another screen from each of three buttons or four menu items. Every launch puts a new activity
 * on top without finishing this one, so Back returns here.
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

public class MktMenu extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menumkt);

        Toolbar topToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(topToolBar);
        // These calls act on the toolbar set as the action bar just above. With the home button
        // and the up arrow both disabled, the toolbar offers no navigation action.
        getSupportActionBar().setLogo(R.drawable.ic_launcher);

        getSupportActionBar().setTitle("市場");
        getSupportActionBar().setSubtitle("Market");
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // findViewById returns null if activity_menumkt lacks one of these ids, and the
        // setOnClickListener calls below would then throw.
        Button first = (Button) findViewById(R.id.mktbutton1);
        Button second = (Button) findViewById(R.id.mktbutton2);
        Button third = (Button) findViewById(R.id.mktbutton3);

        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MktMenu.this, Market_BulletinTab.class);
                startActivity(i);
            }
        });

        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MktMenu.this, RoomPriceListTab.class);
                startActivity(i);
            }
        });

        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MktMenu.this, Homelite.class);
                startActivity(i);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // menu_main supplies the items handled in onOptionsItemSelected; returning true makes the
        // menu show.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning true for every item, including any id not matched below, marks it as handled,
        // so no default handling runs. Each matched case starts its screen first, then shows a
        // short toast naming it.
        switch (item.getItemId()) {
            case R.id.directory:
                Intent MainActivityintent = new Intent(this, MainActivity.class);
                startActivity(MainActivityintent);
                Toast.makeText(this, "目錄 directory", Toast.LENGTH_SHORT).show();
                break;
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

        return true;
    }}
