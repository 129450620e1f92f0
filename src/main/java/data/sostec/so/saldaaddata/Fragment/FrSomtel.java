/*
 * Supplies the fragment shown for the Somtel tile. newInstance builds it with no arguments, and
 * onCreateView inflates fr_somtel and makes the whole inflated root the click target, so a tap
 * anywhere in it starts the Somtel activity.
 */
package data.sostec.so.saldaaddata.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import data.sostec.so.saldaaddata.Somtel;
import data.sostec.so.saldaaddata.R;

/**
 * Somtel's part of the home screen: one button that opens its option screen, Somtel.
 */
public class FrSomtel extends Fragment {

    public static FrSomtel newInstance() {
        return new FrSomtel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fr_somtel, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This target differs from the other two tile fragments, which open MainActivity.
                startActivity(new Intent(getActivity(), Somtel.class));
            }
        });
        return view;
    }
}
