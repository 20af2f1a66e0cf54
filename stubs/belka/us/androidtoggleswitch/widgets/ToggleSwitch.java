// Stands in for the android-toggle-switch library's two-position ToggleSwitch: left (0) shows
// android:textOff, right (1) shows android:textOn.
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToggleSwitch extends LinearLayout {
    // obtainStyledAttributes needs the ids in ascending order: textOn comes before textOff.
    private static final int[] ATTRS = {android.R.attr.textOn, android.R.attr.textOff};

    private final TextView[] positions = new TextView[2];
    private BaseToggleSwitch.OnToggleSwitchChangeListener listener;

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        CharSequence textOn = a.getText(0);
        CharSequence textOff = a.getText(1);
        a.recycle();
        positions[0] = addPosition(textOff, 0);
        positions[1] = addPosition(textOn, 1);
        select(0);
    }

    private TextView addPosition(CharSequence label, int position) {
        TextView view = new TextView(getContext());
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            select(position);
            if (listener != null) {
                listener.onToggleSwitchChangeListener(position, true);
            }
        });
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        return view;
    }

    private void select(int position) {
        for (int i = 0; i < positions.length; i++) {
            boolean selected = i == position;
            positions[i].setSelected(selected);
            // Colors are fixed in this stub, unlike the library, which takes its active and
            // inactive background and text colors from its own layout attributes.
            positions[i].setBackgroundColor(selected ? Color.DKGRAY : Color.TRANSPARENT);
            positions[i].setTextColor(selected ? Color.WHITE : Color.GRAY);
        }
    }

    public void setCheckedTogglePosition(int position) {
        select(position);
    }

    public void setOnToggleSwitchChangeListener(BaseToggleSwitch.OnToggleSwitchChangeListener listener) {
        this.listener = listener;
    }
}
