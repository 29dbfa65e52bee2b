// Stand-in for the Wear UI support library's ConfirmationActivity: shows a word for the
// confirmation type given in the intent, then closes itself.
package android.support.wearable.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class ConfirmationActivity extends Activity {

    public static final String EXTRA_ANIMATION_TYPE =
            "android.support.wearable.activity.extra.ANIMATION_TYPE";

    public static final int SUCCESS_ANIMATION = 1;
    public static final int OPEN_ON_PHONE_ANIMATION = 2;
    public static final int FAILURE_ANIMATION = 3;

    private static final long DISPLAY_MILLIS = 1500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mFinish = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String message;
        // Only the animation type is read here. The support library's ConfirmationActivity plays
        // an animation and can show a text from EXTRA_MESSAGE; this stub shows a fixed word
        // instead.
        switch (getIntent().getIntExtra(EXTRA_ANIMATION_TYPE, SUCCESS_ANIMATION)) {
            case OPEN_ON_PHONE_ANIMATION:
                message = "Opened on phone";
                break;
            case FAILURE_ANIMATION:
                message = "Failed";
                break;
            default:
                message = "Done";
                break;
        }

        TextView messageView = new TextView(this);
        messageView.setText(message);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.WHITE);
        messageView.setBackgroundColor(Color.BLACK);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        setContentView(messageView);

        mHandler.postDelayed(mFinish, DISPLAY_MILLIS);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mFinish);
        super.onDestroy();
    }
}
