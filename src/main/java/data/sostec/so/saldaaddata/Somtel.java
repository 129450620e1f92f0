/*
 * Shows nine tiles with fixed charges and turns a tap into a call request. Each tap sets the
 * shared ChargeFee field and calls checkPerm. checkPerm places "*799*" + AccNo + "*" + charge +
 * "#" directly when CALL_PHONE is granted, or else opens the dialer with it and closes the screen.
 * The contact text places or dials phone the same way.
 */
package data.sostec.so.saldaaddata;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class Somtel extends AppCompatActivity {

    TextView show_code;
    TextView contact;
    /**
     * Charge of the last tapped tile, as text; "0" until a tile is tapped.
     */
    String ChargeFee="0";
    String AccNo = "10000000";
    String phone = "0610000000";
    ArrayList<TextView> textV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_somtel);
        textV = new ArrayList<>();
        contact = findViewById(R.id.txt_contact);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();
            }
        });

        TextView textviewOne = findViewById(R.id.text_1);
        textV.add(textviewOne);
        // text_1 .. text_9 have consecutive ids
        for(int i=1;i<=9;i++){
            TextView temp= findViewById(R.id.text_1+i-1);
            // The tag holds the tile number 1..9, which the shared listener body reads back to
            // choose the charge.
            temp.setTag(i);
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    // Tags 1..9 map to 1, 2, 3, 4, 5, 7, 8, 10 and 11. For example, tag 6 sends
                    // "7". These values are fixed here and are not read from stored prices.
                    if((int)view.getTag()==1)
                        ChargeFee="1";
                    else if((int)view.getTag()==2)
                        ChargeFee="2";
                    else if((int)view.getTag()==3)
                        ChargeFee="3";
                    else if((int)view.getTag()==4)
                        ChargeFee="4";
                    else if((int)view.getTag()==5)
                        ChargeFee="5";
                    else if((int)view.getTag()==6)
                        ChargeFee="7";
                    else if((int)view.getTag()==7)
                        ChargeFee="8";
                    else if((int)view.getTag()==8)
                        ChargeFee="10";
                    else if((int)view.getTag()==9)
                        ChargeFee="11";
                    checkPerm(ChargeFee);
                }
            });
            textV.add(temp);
        }


    }

    /**
     * Uses the phone field: a direct call when CALL_PHONE is granted, otherwise the dialer with
     * the number filled in. Both paths finish the activity.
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



    /**
     * The permission is checked at each tap. Without CALL_PHONE the code goes to the dialer; with
     * it, ussd places the code.
     */
    public void checkPerm(String charge){
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED)
            dial(charge);
        else
            ussd(charge);
    }

    private void ussd(String charge) {
        Intent callintent = new Intent(Intent.ACTION_CALL);
        // Uri.encode escapes "#" so the tel URI keeps the full code instead of treating "#" as a
        // fragment start. For example, charge "7" yields "*799*" + AccNo + "*7" with "#" escaped.
        String ussd = Uri.encode("*799*" + AccNo + "*" + charge + "#");
        callintent.setData(Uri.parse("tel:" + ussd));
        // Started with request code 1 and without finish(), so this activity remains open.
        startActivityForResult(callintent, 1);
    }

    private void dial(String charge) {

        String phone = "*799*" + AccNo + "*" + ChargeFee + "#";
        // Uri.fromParts encodes the scheme-specific part itself, so the "#" is passed unescaped
        // here.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                "tel", phone, null));
        startActivity(intent);
        // The activity closes once the dialer has been started.
        finish();
    }






    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.exit_menu,menu);

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){

            case R.id.exit_menu:
                finish();
                break;

        }
        // The exit item finishes the activity, yet the item still reaches super, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }





}
