/*
 * Shows nine tappable price tiles and turns a tap into a call request that carries the chosen
 * charge. At start-up, onCreate checks stored price and value entries through Helper. If a needed
 * entry is empty, the tiles get fixed labels from string resources and fixed charges. Otherwise
 * the tiles are filled from priceList and valueList, and each tile's charge comes from priceList.
 * Every tile listener writes the shared ChargeFee field and then calls checkPerm, which places
 * "*799*" + account + "*" + charge + "#" directly when CALL_PHONE is granted, or else opens the
 * dialer with it and closes the screen.
 */
package data.sostec.so.saldaaddata;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import data.sostec.so.saldaaddata.Utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity  {

    Helper helper = new Helper();
    Context ctx;
    /**
     * Charge of the last tapped tile, as the text placed into the dialled code. It is "0" until a
     * tile is tapped and is overwritten on every tap.
     */
    String ChargeFee="0";
    TextView tv_1;
    TextView tv_2;
    TextView tv_3;
    TextView tv_4;
    TextView tv_5;
    TextView tv_6;
    TextView tv_7;
    TextView tv_8;
    TextView tv_9;
    TextView contact;
    ArrayList<TextView> textV;
    String GDate;
    String UDate;
    /**
     * Filled in key order price0..price8 and value0..value8 by getDataFromSh, so index i holds
     * tile i+1. setData and click read all nine indexes.
     */
    final List<String> valueList = new ArrayList<String>();
    final List<String> priceList = new ArrayList<String>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        textV = new ArrayList<>();
        tv_1 = findViewById(R.id.text_1);
        tv_2 = findViewById(R.id.text_2);
        tv_3 = findViewById(R.id.text_3);
        tv_4 = findViewById(R.id.text_4);
        tv_5 = findViewById(R.id.text_5);
        tv_6 = findViewById(R.id.text_6);
        tv_7 = findViewById(R.id.text_7);
        tv_8 = findViewById(R.id.text_8);
        tv_9 = findViewById(R.id.text_9);
        contact = findViewById(R.id.txt_contact);
        // Tapping the contact text goes through call(), which finishes this activity after
        // starting the call or the dialer.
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
            // The tag stores the tile number 1..9, which the listener reads back to pick a charge,
            // so one listener body serves all nine tiles.
            temp.setTag(i);
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    // These fixed charges stay in force unless setData later replaces the
                    // listeners through click(). For example, tag 3 sets "4" and tag 6 sets "10".
                    if((int)view.getTag()==1)
                        ChargeFee="1";
                    else if((int)view.getTag()==2)
                        ChargeFee="2";
                    else if((int)view.getTag()==3)
                        ChargeFee="4";
                    else if((int)view.getTag()==4)
                        ChargeFee="5";
                    else if((int)view.getTag()==5)
                        ChargeFee="7";
                    else if((int)view.getTag()==6)
                        ChargeFee="10";
                    else if((int)view.getTag()==7)
                        ChargeFee="15";
                    else if((int)view.getTag()==8)
                        ChargeFee="20";
                    else if((int)view.getTag()==9)
                        ChargeFee="30";
                    // Routing depends on whether CALL_PHONE is granted at the moment of the tap,
                    // not at start-up.
                    checkPerm(ChargeFee);

                }
            });
            textV.add(temp);
        }



        // "price7" and "value7" decide whether stored data exists at all. An empty string for
        // either sends the tiles to the built-in labels without reading any other key.
        String Kprice = "price7";
        String Kvalue = "value7";
        String price = helper.getPrice(Kprice,MainActivity.this);
        String value = helper.getValue(Kvalue,MainActivity.this);
        // The non-short-circuit | still gives an either-empty test here, because both strings have
        // already been read.
        if (price.equals("") | value.equals(""))
            getDataFromStrings();
        else
            getDataFromSh(MainActivity.this);


    }

    /**
     * Reads keys price0..price8 and value0..value8 into the lists at index i, then shows them
     * through setData, or the built-in labels when slot 6 is empty.
     */
    private void getDataFromSh(Context context) {
        for (int i = 0; i < 9; i++) {
            String price = "price" + i;
            String value = "value" + i;
            // add(i, ...) on lists that start empty appends in order, so after the loop index i
            // holds the entry for key suffix i.
            priceList.add(i, helper.getPrice(price, context));
            valueList.add(i, helper.getValue(value, context));

        }
        // This check reads the "MyPref" SharedPreferences file directly rather than going through
        // Helper. A missing key defaults to "", so an absent entry counts as empty.
        SharedPreferences myP = getSharedPreferences("MyPref", MODE_PRIVATE);
        String price = myP.getString("price6", "");
        String value = myP.getString("value6", "");
        if (price.equals("") | value.equals(""))
            getDataFromStrings();
        else
            setData(priceList, valueList);
    }


    private void getDataFromStrings(){
        tv_1.setText(R.string.onedollar);
        tv_2.setText(R.string.twodollar);
        tv_3.setText(R.string.fourdollar);
        tv_4.setText(R.string.fivedollar);
        tv_5.setText(R.string.sevendollar);
        tv_6.setText(R.string.tendollar);
        tv_7.setText(R.string.fifteendollar);
        tv_8.setText(R.string.twentydollar);
        tv_9.setText(R.string.thirtydollar);
        // setOnClickListener keeps only one listener per view, so this replaces the fixed-charge
        // listeners that onCreate set with equivalent ones.
        Stringclick();
    }

    /**
     * Each tile reads "$" + price, a newline, then value + " MB". For example, price "4" with
     * value "500" shows "$4" above "500 MB". Indexes 0..8 are read, so a list with fewer than nine
     * entries throws IndexOutOfBoundsException.
     */
    protected void setData(List<String> price, List<String> value) {
        tv_1.setText("$" + price.get(0) + "\n" + value.get(0) + " MB");
        tv_2.setText("$" + price.get(1) + "\n" + value.get(1) + " MB");
        tv_3.setText("$" + price.get(2) + "\n" + value.get(2) + " MB");
        tv_4.setText("$" + price.get(3) + "\n" + value.get(3) + " MB");
        tv_5.setText("$" + price.get(4) + "\n" + value.get(4) + " MB");
        tv_6.setText("$" + price.get(5) + "\n" + value.get(5) + " MB");
        tv_7.setText("$" + price.get(6) + "\n" + value.get(6) + " MB");
        tv_8.setText("$" + price.get(7) + "\n" + value.get(7) + " MB");
        tv_9.setText("$" + price.get(8) + "\n" + value.get(8) + " MB");
        // Swaps the tile listeners so that the charge sent matches the price now shown on each
        // tile.
        click();
    }

    /**
     * These charges are hard-coded and must stay in step with the amounts in the string resources
     * set by getDataFromStrings. Tag 8 sends "20" and tag 9 sends "30".
     */
    private void Stringclick()
    {
        TextView textview1 = findViewById(R.id.text_1);
        textV.add(textview1);
        for(int i=1;i<=9;i++){
            TextView temp= findViewById(R.id.text_1+i-1);
            temp.setTag(i);
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    if((int)view.getTag()==1)
                        ChargeFee="1";
                    else if((int)view.getTag()==2)
                        ChargeFee="2";
                    else if((int)view.getTag()==3)
                        ChargeFee="4";
                    else if((int)view.getTag()==4)
                        ChargeFee="5";
                    else if((int)view.getTag()==5)
                        ChargeFee="7";
                    else if((int)view.getTag()==6)
                        ChargeFee="10";
                    else if((int)view.getTag()==7)
                        ChargeFee="15";
                    else if((int)view.getTag()==8)
                        ChargeFee="20";
                    else if((int)view.getTag()==9)
                        ChargeFee="30";
                    checkPerm(ChargeFee);

                }
            });
            textV.add(temp);
        }
    }

    private void click()
    {
        TextView textviewOne = findViewById(R.id.text_1);
        textV.add(textviewOne);
        for(int i=1;i<=9;i++){
            TextView temp= findViewById(R.id.text_1+i-1);
            temp.setTag(i);
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    // The charge is the priceList entry at tag minus one. For example, tag 3 sends
                    // priceList.get(2), the same text tv_3 shows after "$". The list is read at
                    // tap time, not when the listener is registered.
                    if((int)view.getTag()==1)
                        ChargeFee=priceList.get(0);
                    else if((int)view.getTag()==2)
                        ChargeFee=priceList.get(1);
                    else if((int)view.getTag()==3)
                        ChargeFee=priceList.get(2);
                    else if((int)view.getTag()==4)
                        ChargeFee=priceList.get(3);
                    else if((int)view.getTag()==5)
                        ChargeFee=priceList.get(4);
                    else if((int)view.getTag()==6)
                        ChargeFee=priceList.get(5);
                    else if((int)view.getTag()==7)
                        ChargeFee=priceList.get(6);
                    else if((int)view.getTag()==8)
                        ChargeFee=priceList.get(7);
                    else if((int)view.getTag()==9)
                        ChargeFee=priceList.get(8);
                    checkPerm(ChargeFee);

                }
            });
            textV.add(temp);
        }
    }

    public void call(){
        // With CALL_PHONE granted, ACTION_CALL places the call at once. Otherwise ACTION_DIAL
        // opens the dialer with the number filled in and the user must press call. In both cases
        // finish() closes this screen. The permission is only checked here, never requested.
        Intent callintent = new Intent(Intent.ACTION_CALL);
        String phone = "0610000000";
        callintent.setData(Uri.parse("tel:"+ phone));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED){
            Intent i = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                    "tel", phone, null));
            startActivity(i);
            finish();
        }else{
            startActivity(callintent);
            finish();
        }

    }

    /**
     * Without CALL_PHONE the code goes to the dialer; with it, ussd places the code directly.
     */
    public void checkPerm(String charge){
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED)
            dial(charge);
        else
            ussd(charge);
    }

    private void ussd(String charge){
        String AccNo = "10000000";
        Intent callintent = new Intent(Intent.ACTION_CALL);
        // Uri.encode escapes "#" so it is not read as the start of a URI fragment, which would cut
        // the code short. For example, charge "4" yields "*799*" + AccNo + "*4" with the "#"
        // escaped.
        String ussd =Uri.encode("*799*"+AccNo+"*"+charge+"#") ;
        callintent.setData(Uri.parse("tel:"+ ussd));
        // Started with request code 1 and without finish(), so this activity stays open behind the
        // call.
        startActivityForResult(callintent, 1);
    }

    private void dial(String charge){

        String AccNo = "10000000";
        String phone = "*799*"+AccNo+"*"+ChargeFee+"#";
        // Uri.fromParts encodes the scheme-specific part itself, so "#" needs no manual escaping
        // here. After the dialer opens, finish() closes this screen.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                "tel", phone, null));
        startActivity(intent);
        finish();
    }


    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.exit_menu,menu);

        // Returning true makes the inflated exit menu show.
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){

            case R.id.exit_menu:
                finish();
                break;

        }
        // The exit item finishes the activity, but the item is still passed to super, and super's
        // result is returned.
        return super.onOptionsItemSelected(item);
    }
}
