// Stand-in for the Wear UI support library's CardFragment: a page showing a light card with a
// title and a text, placed by the card gravity. Expansion settings are only kept.
package android.support.wearable.view;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CardFragment extends Fragment {

    public static final int EXPAND_UP = -1;
    public static final int EXPAND_DOWN = 1;

    private static final String ARG_TITLE = "CardFragment_title";
    private static final String ARG_TEXT = "CardFragment_text";
    private static final String ARG_GRAVITY = "CardFragment_gravity";

    private boolean mExpansionEnabled = true;
    private int mExpansionDirection = EXPAND_DOWN;
    private float mExpansionFactor = 1;

    public static CardFragment create(CharSequence title, CharSequence text) {
        CardFragment fragment = new CardFragment();
        Bundle args = new Bundle();
        args.putCharSequence(ARG_TITLE, title);
        args.putCharSequence(ARG_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept in the arguments, so it must be set before the fragment is added.
     */
    public void setCardGravity(int gravity) {
        getArguments().putInt(ARG_GRAVITY, gravity);
    }

    public void setExpansionEnabled(boolean enabled) {
        mExpansionEnabled = enabled;
    }

    public void setExpansionDirection(int direction) {
        mExpansionDirection = direction;
    }

    public void setExpansionFactor(float factor) {
        mExpansionFactor = factor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content is built right here. The support library's CardFragment gets it from
        // onCreateContentView, which subclasses override; this stub has no such hook and always
        // shows the title and text.
        Bundle args = getArguments();
        int padding = dp(12);

        TextView titleView = new TextView(getActivity());
        titleView.setText(args.getCharSequence(ARG_TITLE));
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);

        TextView textView = new TextView(getActivity());
        textView.setText(args.getCharSequence(ARG_TEXT));
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        GradientDrawable cardBackground = new GradientDrawable();
        cardBackground.setColor(Color.WHITE);
        cardBackground.setCornerRadius(dp(4));

        LinearLayout card = new LinearLayout(getActivity());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(cardBackground);
        card.setPadding(padding, padding, padding, padding);
        card.addView(titleView);
        card.addView(textView);

        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                args.getInt(ARG_GRAVITY, Gravity.BOTTOM));
        cardParams.setMargins(padding, padding, padding, padding);

        FrameLayout root = new FrameLayout(getActivity());
        root.addView(card, cardParams);
        return root;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
