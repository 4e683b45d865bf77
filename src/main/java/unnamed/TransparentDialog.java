/*
 * Shows a given view in a title-less dialog whose window has a transparent background and is
 * flagged to receive touches outside it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import me.welvora.app.MainActivity;

public class TransparentDialog extends Dialog {
    final MainActivity activity;

    public TransparentDialog(MainActivity activity, Context context, View contentView){
        super(context);
        this.activity = activity;

        // requestWindowFeature must run before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(contentView);
        this.getWindow().setFlags(
                LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        this.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // Returns false for every touch the dialog receives, reporting it as unhandled.
        return false;
    }
}
