/*
 * Hosts one content fragment in fr_container and switches it when one of three tap areas is
 * pressed. onCreate shows the fragment from FrSomnet.newInstance() first. Each area tap replaces
 * the current fragment with a fresh instance and changes the info text. The two call buttons place
 * or dial a fixed number. Every click, including the call buttons, first hides the prompt text and
 * shows the info text.
 */
package data.sostec.so.saldaaddata;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import data.sostec.so.saldaaddata.Fragment.FrHormuud;
import data.sostec.so.saldaaddata.Fragment.FrSomnet;
import data.sostec.so.saldaaddata.Fragment.FrSomtel;

public class MainPageActivity extends AppCompatActivity implements View.OnClickListener{
    LinearLayout ln_hortel;
    LinearLayout ln_somnet;
    LinearLayout ln_somtel;
    Button btn_call;
    Button btn_call_two;
    TextView tv_prom;
    TextView tv_fh;
    /**
     * Number that both call buttons use through call().
     */
    String phone = "0610000000";
    FragmentManager manager;
    /**
     * Each flag is set true when its fragment is shown and never reset to false. Only bn_hortel is
     * read, and only in a log line.
     */
    boolean bn_somtel = false;
    boolean bn_hortel = false;
    boolean bn_somnet = false;
    /**
     * Created together with the activity and used only for the first fragment. Later Somnet taps
     * build a new instance instead of reusing this one.
     */
    FrSomnet somnet = FrSomnet.newInstance();
    Activity sActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updated_main_activity);
        sActivity = MainPageActivity.this;
        tv_prom =findViewById(R.id.promt);
        tv_fh = findViewById(R.id.faahfaahin);
        ln_somnet=findViewById(R.id.somnet_ln);
        ln_somtel=findViewById(R.id.somtel_ln);
        ln_hortel = findViewById(R.id.hormuud_ln);
        btn_call = findViewById(R.id.btn_call_center);
        btn_call_two = findViewById(R.id.btn_call_center_two);

        ln_hortel.setOnClickListener(this);
        ln_somnet.setOnClickListener(this);
        ln_somtel.setOnClickListener(this);
        btn_call.setOnClickListener(this);
        btn_call_two.setOnClickListener(this);

        manager = getSupportFragmentManager();
        // replace removes whatever fragment is in fr_container and adds this one, and commit()
        // schedules the change rather than running it at once. This runs on every onCreate, so a
        // recreated activity shows Somnet again.
        manager.beginTransaction()
                .replace(R.id.fr_container, somnet)
                .commit();
        bn_somnet = true;

    }


    /**
     * With CALL_PHONE granted the call is placed directly; otherwise the dialer opens with the
     * number. Both paths finish the activity.
     */
    public void call(){
        Intent callintent = new Intent(Intent.ACTION_CALL);
        callintent.setData(Uri.parse("tel:"+phone));
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){

            Intent i = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                    "tel", phone, null));
            startActivity(i);
            finish();

        }
        else {
            startActivity(callintent);
            finish();
        }

    }

    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.exit_menu,menu);

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){

            // The exit item finishes the activity and still passes the item to super, whose result
            // is returned.
            case R.id.exit_menu:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // These changes run before the switch, so they also happen when a call button is pressed.
        tv_prom.setVisibility(View.GONE);
        tv_fh.setVisibility(View.VISIBLE);
        switch (v.getId()){
            case R.id.somnet_ln:
                FrSomnet somnet = FrSomnet.newInstance();
                manager.beginTransaction()
                        .replace(R.id.fr_container, somnet)
                        .commit();
                bn_somnet = true;
                // Somnet and Somtel share the faahfaahin text; only the hormuud_ln tap sets
                // faahfaahinHortel.
                tv_fh.setText(R.string.faahfaahin);
                break;
            case R.id.hormuud_ln:
                Log.d("TAG", bn_hortel+" ");

                FrHormuud hormuud = FrHormuud.newInstance();
                manager.beginTransaction()
                        .replace(R.id.fr_container, hormuud)
                        .commit();
                bn_hortel = true;
                tv_fh.setText(R.string.faahfaahinHortel);
                break;
            case R.id.somtel_ln:
                FrSomtel somtel = FrSomtel.newInstance();

                manager.beginTransaction()
                        .replace(R.id.fr_container, somtel)
                        .commit();
                bn_somtel = true;
                tv_fh.setText(R.string.faahfaahin);
                break;
            case R.id.btn_call_center:
                call();
                break;
            case R.id.btn_call_center_two:
                call();
                break;
        }
    }
}
