/*
 * Drives the app under Robolectric from its launcher activity, tapping tiles, fragments and labels
 * and checking the intents they fire. screen chains launch, tile tap, fragment click and
 * Start.open, and assertSends then taps a view and pops the next recorded intent. Preferences are
 * seeded before a screen opens, and CALL_PHONE is granted only after a test's dial checks.
 */
package data.sostec.so.saldaaddata;

import static data.sostec.so.saldaaddata.Start.launch;
import static data.sostec.so.saldaaddata.Start.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import data.sostec.so.saldaaddata.Fragment.FrHormuud;
import data.sostec.so.saldaaddata.Fragment.FrSomnet;
import data.sostec.so.saldaaddata.Fragment.FrSomtel;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Grants on the shadow application so the app's permission check passes and ACTION_CALL is
     * expected instead of ACTION_DIAL; Robolectric resets it between tests.
     */
    private static void grantCallPhone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /**
     * The cast assumes the home screen is an AppCompatActivity; the fragment is found by the
     * container id it was placed in.
     */
    private static Fragment shown(Activity home) {
        return ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.fr_container);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs posted work, such as an asynchronously committed fragment transaction,
        // before the caller inspects the screen.
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** From the launcher: taps the tile, then its fragment's button, and opens the screen that starts. */
    private static Activity screen(int tile) throws Exception {
        Activity home = launch();
        tap(home, tile);
        // The click goes to the fragment's root view, where the fragments put their listener.
        shown(home).getView().performClick();
        // The shadow records the intent instead of starting anything, so Start.open builds the
        // named activity by hand.
        return open(shadowOf(home).getNextStartedActivity());
    }

    /** Taps the view and checks the one intent it starts; all but a direct USSD call finish the activity. */
    private static void assertSends(Activity activity, int id, String action, Uri data) {
        tap(activity, id);
        // Pops the oldest started intent not yet read since the last call.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, sent.getAction());
        assertEquals(data, sent.getData());
        // Uri.encode turns '#' into %23 and leaves '*' intact, so tel:*799*10000000*30%23 counts
        // as a direct USSD call and stays open, while tel:0610000000 is expected to finish.
        boolean directUssd = action.equals(Intent.ACTION_CALL) && data.toString().endsWith("%23");
        assertEquals(!directUssd, activity.isFinishing());
    }

    private static Uri ussd(String charge) {
        // fromParts takes the number decoded, so '#' stays part of the number rather than starting
        // a fragment; charge 4 gives *799*10000000*4#.
        return Uri.fromParts("tel", "*799*10000000*" + charge + "#", null);
    }

    /** On the tile's option screen each label shows its amount and dials it; with CALL_PHONE it is called at once. */
    private static void assertOptionsSend(int tile, String... amounts) throws Exception {
        // A fresh screen per label because each dial finishes the activity; text_1 + i relies on
        // the nine label ids being consecutive.
        for (int i = 0; i < 9; i++) {
            Activity options = screen(tile);
            assertEquals("$" + amounts[i], text(options, R.id.text_1 + i));
            assertSends(options, R.id.text_1 + i, Intent.ACTION_DIAL, ussd(amounts[i]));
        }
        grantCallPhone();
        // Built from an already encoded string to match the URI the direct-call path sends; only
        // the ninth label is checked this way.
        Uri direct = Uri.parse("tel:" + Uri.encode("*799*10000000*" + amounts[8] + "#"));
        assertSends(screen(tile), R.id.text_9, Intent.ACTION_CALL, direct);
    }

    @Test
    public void startShowsTheTilesWithSomnetFirst() throws Exception {
        Activity home = launch();
        assertTrue(home instanceof MainPageActivity);
        assertEquals(View.VISIBLE, home.findViewById(R.id.promt).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.faahfaahin).getVisibility());
        assertTrue(shown(home) instanceof FrSomnet);
    }

    @Test
    public void tilesSwapTheirFragmentAndDetails() throws Exception {
        Activity home = launch();
        Context app = RuntimeEnvironment.getApplication();
        tap(home, R.id.hormuud_ln);
        assertTrue(shown(home) instanceof FrHormuud);
        assertEquals(View.GONE, home.findViewById(R.id.promt).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.faahfaahin).getVisibility());
        assertEquals(app.getString(R.string.faahfaahinHortel), text(home, R.id.faahfaahin));
        tap(home, R.id.somtel_ln);
        assertTrue(shown(home) instanceof FrSomtel);
        assertEquals(app.getString(R.string.faahfaahin), text(home, R.id.faahfaahin));
        tap(home, R.id.somnet_ln);
        assertTrue(shown(home) instanceof FrSomnet);
    }

    @Test
    public void fragmentsOpenTheirOptionScreens() throws Exception {
        assertTrue(screen(R.id.somnet_ln) instanceof MainActivity);
        assertTrue(screen(R.id.hormuud_ln) instanceof MainActivity);
        assertTrue(screen(R.id.somtel_ln) instanceof Somtel);
    }

    @Test
    public void callCentreDialsWithoutPermissionAndCallsWithIt() throws Exception {
        Uri number = Uri.fromParts("tel", "0610000000", null);
        assertSends(launch(), R.id.btn_call_center, Intent.ACTION_DIAL, number);
        assertSends(screen(R.id.somnet_ln), R.id.txt_contact, Intent.ACTION_DIAL, number);
        assertSends(screen(R.id.somtel_ln), R.id.txt_contact, Intent.ACTION_DIAL, number);
        // Granted last because the grant holds for the rest of the test and the earlier checks
        // expect a dial.
        grantCallPhone();
        assertSends(launch(), R.id.btn_call_center_two, Intent.ACTION_CALL, Uri.parse("tel:0610000000"));
    }

    @Test
    public void exitMenuFinishesEachScreen() throws Exception {
        for (Activity activity : new Activity[] {launch(), screen(R.id.hormuud_ln), screen(R.id.somtel_ln)}) {
            RoboMenu menu = new RoboMenu(activity);
            // The menu must be created first so that exit_menu can be found in it.
            assertTrue(activity.onCreateOptionsMenu(menu));
            activity.onOptionsItemSelected(menu.findItem(R.id.exit_menu));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void builtInLabelsSendTheirAmount() throws Exception {
        assertOptionsSend(R.id.somnet_ln, "1", "2", "4", "5", "7", "10", "15", "20", "30");
    }

    @Test
    public void savedPricesReplaceTheLabelsAndCharges() throws Exception {
        // Slot i gets price i+3 and size 100*(i+1): slot 0 is $3 and 100 MB, slot 8 is $11 and 900
        // MB, charged as 11.
        SharedPreferences.Editor saved = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < 9; i++)
            saved.putString("price" + i, String.valueOf(i + 3)).putString("value" + i, String.valueOf(100 * (i + 1)));
        // commit writes synchronously, so the values are present when the screen reads them on
        // creation.
        saved.commit();
        Activity options = screen(R.id.somnet_ln);
        assertEquals("$3\n100 MB", text(options, R.id.text_1));
        assertEquals("$11\n900 MB", text(options, R.id.text_9));
        assertSends(options, R.id.text_9, Intent.ACTION_DIAL, ussd("11"));
    }

    @Test
    public void emptySlotSevenKeepsTheBuiltInLabels() throws Exception {
        // An empty price7 is expected to discard every saved value, so text_1 keeps its built-in
        // $1 even though price0 is 9.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("price7", "").putString("value7", "900").putString("price0", "9").commit();
        Activity options = screen(R.id.somnet_ln);
        assertEquals("$1", text(options, R.id.text_1));
        assertSends(options, R.id.text_1, Intent.ACTION_DIAL, ussd("1"));
    }

    @Test
    public void somtelLabelsShowAndSendItsCharges() throws Exception {
        assertOptionsSend(R.id.somtel_ln, "1", "2", "3", "4", "5", "7", "8", "10", "11");
    }
}
