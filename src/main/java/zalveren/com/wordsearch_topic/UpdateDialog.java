/*
 * Shows the message and action label chosen by MainActivity, with two image buttons that send the
 * user to the store through the owning activity. The "down" button opens the target app's store
 * page and passes the action label along, and the "more" button opens the developer page. Pressing
 * back finishes the owner instead of only dismissing the dialog.
 */
package zalveren.com.wordsearch_topic;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pokemon.topic.wordsearch.R;

public class UpdateDialog extends Dialog {
    /**
     * Provides the resources, the finish on back and both store navigation methods.
     */
    private MainActivity owner;
    private String message = "";
    private String action  = "";
    public UpdateDialog(MainActivity context, String msg,String act) {
        super(context, R.style.dialog_down);
        owner = context;
        message = msg;
        action =  act;
    }

    @Override
    public void onBackPressed() {
        // Without a call to super, back does not dismiss the dialog itself; instead it ends the
        // whole activity.
        owner.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        //布局文件夹下的资源
        setContentView( R.layout.content );

        DisplayMetrics dis = owner.getResources().getDisplayMetrics();
        System.out.println("dis.densityDpi:" + dis.densityDpi);
        System.out.println("widthPixels:"+dis.widthPixels+", heightPixels:"+dis.heightPixels);

        TextView messageTxt = findViewById(R.id.tx);
        messageTxt.setText(message);

        ImageView down = findViewById(R.id.down);
        ImageView more = findViewById(R.id.more);
        TextView downTxt = findViewById(R.id.downTx);
        downTxt.setText(action);

        // This is an exact match with MainActivity's updateButtonText; any other label keeps the
        // layout's default image.
        if(action.equals("Update")){
            down.setImageResource(R.drawable.update);
        }

        down.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null view is passed because openPlayStore only uses the action.
                owner.openPlayStore(null, action);
            }
        } );

        more.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                owner.openDeveloperPage(null, action);
            }
        } );

    }


}
