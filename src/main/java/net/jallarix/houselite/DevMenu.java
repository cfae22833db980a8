/*
 * An activity that offers five buttons, each opening a different list screen, plus an options menu
 * that jumps to the directory, the bulletin, the price ranking or this menu. Each menu choice also
 * shows a short toast naming where it goes. Click listeners are attached in onCreate after
 * setContentView, because findViewById can only find views once the layout is inflated.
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

public class DevMenu extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menudev);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // findViewById returns null when an id is missing from activity_menudev, and the
        // setOnClickListener calls below would then throw a NullPointerException, so these five
        // ids must stay in that layout.
        final Button first = (Button) findViewById(R.id.devbutton1);
        final Button second = (Button) findViewById(R.id.devbutton2);
        final Button third = (Button) findViewById(R.id.devbutton3);
        final Button forth = (Button) findViewById(R.id.devbutton4);
        final Button fifth = (Button) findViewById(R.id.devbutton5);


        // Each button starts its target with an explicit intent and does not finish this activity,
        // so Back returns to this menu.
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(DevMenu.this, BrochureListTab.class);
                startActivity(i);

            }
        });

        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(DevMenu.this, AreaListTab.class);
                startActivity(i);

            }
        });

        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(DevMenu.this, DeveloperListTab.class);
                startActivity(i);
            }
        });

        forth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(DevMenu.this, RoomListTab.class);
                startActivity(i);

            }
        });

        fifth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(DevMenu.this, NameListTab.class);
                startActivity(i);

            }
        });




    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // The menu_main resource supplies the items whose ids the switch in onOptionsItemSelected
        // matches.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Each case starts its target and then shows a toast. Ids that match no case fall through
        // to the final return true, so the event is still reported as handled.
        switch (item.getItemId()){
            case R.id.directory:

                Intent intent1 = new Intent(this, MainActivity.class);
                startActivity(intent1);

                Toast.makeText(this,
                        "目錄 directory",
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.pgmktnews:

                Intent intent2 = new Intent(this, Market_BulletinTab.class);
                startActivity(intent2);

                Toast.makeText(this,
                        "最新公告 market bulletin",
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.pgmktprice:

                Intent intent3 = new Intent(this, RoomPriceListTab.class);
                startActivity(intent3);

                Toast.makeText(this,
                        "尺價排行 price ranking",
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.pgesttitle:

                // This item starts DevMenu again from inside DevMenu, rather than doing nothing.
                Intent intent4 = new Intent(this, DevMenu.class);
                startActivity(intent4);

                Toast.makeText(this,
                        "搜尋物業 find property",
                        Toast.LENGTH_SHORT).show();
                break;
        }
        return true;
    }


}
