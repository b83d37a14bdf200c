/*
 * Drives the launcher activity under Robolectric to check how it reacts to the target word-search
 * package: when it is absent a download dialog appears, version code 211012 brings an update
 * dialog, and 211013 is launched and the activity finishes. Helpers fake installed packages, start
 * the app from its own launch intent and inspect the latest dialog, while later tests click dialog
 * buttons, feed activity results and press back.
 */
package zalveren.com.wordsearch_topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.pokemon.topic.wordsearch.R;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Registers a fake package with a launcher-filtered packageName + ".Main" activity, so
     * getLaunchIntentForPackage for that package resolves to the returned component.
     */
    private ComponentName install(String packageName, int versionCode) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        return main;
    }

    /**
     * Starts whichever activity the app's own launch intent names and runs it through setup
     * (create, start, resume), so the cast only holds if that launcher is MainActivity.
     */
    private MainActivity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (MainActivity) Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reads the most recent dialog and checks that its down button image was created from the
     * expected drawable resource.
     */
    private static void assertDialog(String message, int image) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tx)).getText().toString());
        ImageView down = dialog.findViewById(R.id.down);
        assertEquals(image, shadowOf(down.getDrawable()).getCreatedFromResId());
    }

    /**
     * The referrer is URL-encoded as one value, so for medium Download the data string ends in
     * referrer=utm_source%3D...%26utm_medium%3DDownload%26utm_campaign%3Dcampaign1.
     */
    private static Intent click(MainActivity activity, int button, String page, String medium) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(121, started.requestCode);
        assertEquals("https://play.google.com/store/apps/" + page + "&referrer=" + URLEncoder.encode("utm_source="
                + "com.pokemon.topic.wordsearch&utm_medium=" + medium + "&utm_campaign=campaign1", "UTF-8"),
                started.intent.getDataString());
        return started.intent;
    }

    @Test
    public void missingWordSearchShowsDownloadDialog() throws Exception {
        assertDialog(launch().downloadMessage, R.drawable.download);
    }

    @Test
    public void oldWordSearchShowsUpdateDialog() throws Exception {
        // One below the 211013 that the next test launches, so the two tests bracket the version
        // check.
        install(MainActivity.targetPackageName, 211012);
        assertDialog(launch().updateMessage, R.drawable.update);
    }

    @Test
    public void newWordSearchIsLaunchedAndTopicFinishes() throws Exception {
        ComponentName main = install(MainActivity.targetPackageName, 211013);
        MainActivity activity = launch();
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadButtonOpensStoreDetailsInPlayStore() throws Exception {
        // Installing a store package with a launcher activity makes the click intent name that
        // component.
        ComponentName store = install("com.android.vending", 1);
        Intent intent = click(launch(), R.id.down, "details?id=com.best.wordsearch.free", "Download");
        assertEquals(store, intent.getComponent());
    }

    @Test
    public void moreButtonOpensDeveloperPageWithoutPlayStore() throws Exception {
        // Version 1 brings up the update dialog, and with no store package installed the intent
        // carries no explicit component.
        install(MainActivity.targetPackageName, 1);
        Intent intent = click(launch(), R.id.more, "developer?id=Sample@Studio", "moreBtn");
        assertEquals(null, intent.getComponent());
    }

    @Test
    public void returnFromStoreChecksAgain() throws Exception {
        MainActivity activity = launch();
        Dialog first = ShadowDialog.getLatestDialog();
        // A cancelled result under request code 121 still re-runs the check and shows a new
        // dialog.
        shadowOf(activity).callOnActivityResult(121, Activity.RESULT_CANCELED, null);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        ComponentName main = install(MainActivity.targetPackageName, 211013);
        // Once a current version is installed, the same request code launches it instead.
        shadowOf(activity).callOnActivityResult(121, Activity.RESULT_OK, null);
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherResultFinishesTopic() throws Exception {
        MainActivity activity = launch();
        // A request code other than 121, here 1, finishes the activity.
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnDialogFinishesTopic() throws Exception {
        MainActivity activity = launch();
        // Back on the dialog ends the whole activity, not just the dialog.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
