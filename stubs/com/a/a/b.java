// Stand-in for the analytics SDK com.a.a.b, which can't be had: it only logs
// the pause and resume of the activity that it is given.
package com.a.a;

import android.content.Context;
import android.util.Log;

public class b {

    public static void a(Context context) {
        Log.i("b", "pause " + context.getClass().getName());
    }

    public static void b(Context context) {
        Log.i("b", "resume " + context.getClass().getName());
    }
}
