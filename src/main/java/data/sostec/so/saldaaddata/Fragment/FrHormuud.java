/*
 * Supplies the fragment shown for the Hormuud tile. newInstance builds it with no arguments, and
 * onCreateView inflates fr_hormuud and makes the whole inflated root the click target, so a tap
 * anywhere in it starts MainActivity.
 */
package data.sostec.so.saldaaddata.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import data.sostec.so.saldaaddata.MainActivity;
import data.sostec.so.saldaaddata.R;

/**
 * Hormuud's part of the home screen: one button that opens its option screen, MainActivity.
 */
public class FrHormuud extends Fragment {

    public static FrHormuud newInstance() {
        return new FrHormuud();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fr_hormuud, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is the hosting activity while the view is attached, and the new
                // screen opens on top of it.
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });
        return view;
    }
}
