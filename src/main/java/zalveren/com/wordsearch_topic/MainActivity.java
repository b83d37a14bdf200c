/*
 * Checks whether the word search app named by targetPackageName is installed and new enough. If it
 * is, the activity launches that app and closes; otherwise it shows an UpdateDialog that asks the
 * user to download or update it. The dialog's buttons call back into openPlayStore or
 * openDeveloperPage, which open a store page with request code 121. When that page returns,
 * onActivityResult repeats the same install and version check, so the user either enters the app
 * or sees the dialog again.
 */
package zalveren.com.wordsearch_topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.a.a.b;
import com.pokemon.topic.wordsearch.R;

import java.net.URLEncoder;

public class MainActivity extends Activity {

    /**
     * Package used for the install lookup, the launch and the store link.
     */
    public static String targetPackageName = "com.best.wordsearch.free";
    public String downloadMessage = "Please download the Word Search APP to run this topic!";
    public String updateMessage = "Please update to the lastest version to apply this topic!";
    public String downloadButtonText = "Download";
    public String updateButtonText = "Update";
    /**
     * Installed version codes must be strictly greater than this: 211012 gets the update prompt,
     * while 211013 launches the app.
     */
    public int requiredVersionCode = 211012;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        checkTargetApp();
    }

    /**
     * Turns NameNotFoundException into null, so callers test for null to learn that the package is
     * absent.
     */
    private PackageInfo getPackageInfo(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo;
    }

    private void checkTargetApp() {
        PackageInfo packageInfo = getPackageInfo(targetPackageName);
        if (packageInfo != null) {
            // Installed versions up to the required code are too old for this topic
            if (packageInfo.versionCode <= requiredVersionCode) {
                showUpdateDialog(updateMessage, updateButtonText);
            } else {
                launchApp(targetPackageName);
            }

        } else {
            showUpdateDialog(downloadMessage, downloadButtonText);
        }
    }

    private void showUpdateDialog(String message, String action) {
        new UpdateDialog(this, message, action).show();
    }

    /**
     * Returns false when the store app is missing, and the store intents then go to whatever
     * handles a plain view intent.
     */
    public static boolean isPlayStoreInstalled(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.android.vending", 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * If the package has no launch intent, nothing is started and this activity stays open.
     */
    private void launchApp(String packageName) {
        Intent LaunchIntent = getPackageManager()
                .getLaunchIntentForPackage(packageName);
        if (LaunchIntent != null) {
            startActivity(LaunchIntent);
            // Finishing after the launch takes this activity off the back stack, so leaving the
            // launched app does not come back here.
            finish();
        }

    }

    public void openPlayStore(View v, String action) {
        try {
            // The medium is the dialog's action label, "Download" or "Update". The whole referrer
            // is URL-encoded so that its & and = characters stay inside the single referrer query
            // parameter.
            String referrer = "utm_source=" + getString(R.string.MY_PACKAGE_NAME)  + "&utm_medium=" +  action + "&utm_campaign=campaign1";
            String link = "https://play.google.com/store/apps/details?id=" + targetPackageName + "&referrer=";
            Uri uri = Uri.parse(link + URLEncoder.encode(referrer, "UTF-8"));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (isPlayStoreInstalled(this)) {
                // Setting the store's launch component makes the store app, rather than a browser,
                // handle the link.
                intent.setComponent(getPackageManager().getLaunchIntentForPackage("com.android.vending").getComponent());
            }
            // onActivityResult matches request code 121 to run the install check again after the
            // store page closes.
            startActivityForResult(intent,121);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void openDeveloperPage(View v, String action) {
        try {
            // Unlike openPlayStore, the medium here is fixed and does not depend on the action
            // argument.
            String referrer = "utm_source=" + getString(R.string.MY_PACKAGE_NAME)  + "&utm_medium=moreBtn&utm_campaign=campaign1";
            String link = "https://play.google.com/store/apps/developer?id=Sample@Studio&referrer=";
            Uri uri = Uri.parse(link+ URLEncoder.encode(referrer, "UTF-8"));

            Intent  intent = new Intent(Intent.ACTION_VIEW, uri);
            if (isPlayStoreInstalled(this)) {
                intent.setComponent(getPackageManager().getLaunchIntentForPackage("com.android.vending").getComponent());
            }
            startActivityForResult(intent,121);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check runs for any result code, because only the installed version decides what
        // happens next.
        if(requestCode == 121){
            PackageInfo packageInfo = getPackageInfo(targetPackageName);
            if (packageInfo != null) {
                if (packageInfo.versionCode <= requiredVersionCode) {
                    showUpdateDialog(updateMessage, updateButtonText);
                } else {
                    launchApp(targetPackageName);
                }
            } else {
                showUpdateDialog(downloadMessage, downloadButtonText);
            }
        } else{
            // Any other request code closes the activity.
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        b.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b.b(this);
    }
}
