/*
 * Shows a single action button with a title on a pager page. The arguments bundle carries the
 * title, icon and colour resources, and an extras bundle the fragment never reads. When the button
 * is tapped, that extras bundle is handed unchanged to the hosting activity, which must implement
 * Callback.
 */
package com.caldarix.pirates.presentation.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.wearable.view.CircledImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldarix.pirates.R;

public class ActionFragment extends Fragment {

    private static final String ARG_TITLE = "ActionFragment_title";
    private static final String ARG_EXTRAS = "ActionFragment_extras";
    private static final String ARG_ICON_RES = "ActionFragment_icon_res";
    private static final String ARG_COLOR_RES = "ActionFragment_color_res";

    /**
     * The host activity receives the extras bundle that was passed to create.
     */
    public interface Callback {

        void onActionClick(Bundle extras);
    }

    private Callback mCallback;
    private Bundle mExtras;

    public static ActionFragment create(CharSequence title, int iconRes, Bundle extras) {
        // Uses R.color.button_action as the default circle colour.
        return create(title, iconRes, R.color.button_action, extras);
    }

    public static ActionFragment create(CharSequence title, int iconRes, int colorRes, Bundle extras) {
        ActionFragment fragment = new ActionFragment();
        Bundle args = new Bundle();
        // Null titles and zero resource ids are left out, so onViewCreated keeps the layout's own
        // icon and colour. A missing title makes getCharSequence return null, which leaves the
        // text view empty.
        if (title != null) {
            args.putCharSequence(ARG_TITLE, title);
        }
        if (iconRes != 0) {
            args.putInt(ARG_ICON_RES, iconRes);
        }
        if (colorRes != 0) {
            args.putInt(ARG_COLOR_RES, colorRes);
        }
        // Stored even when null. The same bundle comes back in onActionClick.
        args.putBundle(ARG_EXTRAS, extras);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement Callback makes this cast throw ClassCastException on
        // attach.
        mCallback = (Callback) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_action, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CircledImageView button = (CircledImageView) view.findViewById(R.id.action_button);
        TextView titleView = (TextView) view.findViewById(R.id.action_title);
        Bundle args = getArguments();

        CharSequence title = args.getCharSequence(ARG_TITLE);
        titleView.setText(title);

        if (args.containsKey(ARG_ICON_RES)) {
            int iconRes = args.getInt(ARG_ICON_RES);
            button.setImageResource(iconRes);
        }

        if (args.containsKey(ARG_COLOR_RES)) {
            int colorRes = args.getInt(ARG_COLOR_RES);
            // Resolves the colour resource into a state list, so the circle can change colour with
            // the button's state.
            button.setCircleColorStateList(getResources().getColorStateList(colorRes));
        }

        mExtras = args.getBundle(ARG_EXTRAS);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onActionClick(mExtras);
            }
        });
    }
}
