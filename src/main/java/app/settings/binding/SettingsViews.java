/*
 * Inflates activity_add_timer and keeps its views as public final fields for the add and edit
 * screen. inflate looks up twenty ids under the root with ViewLookup.require and hands them by
 * position to the constructor. The constructor stores sixteen of them plus the root. The duration,
 * preparation, rest-duration and sets inputs each have a minus and a plus button field with the
 * matching id prefix.
 */
package app.settings.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalralix.tabatatimer.R;

/**
 * Holds the views of the add-timer screen: the name and duration inputs, their plus and minus
 * buttons, the save button and the total workout time.
 */
public final class SettingsViews {
    /**
     * root is the top view of the inflated tree, cast from the inflater's result rather than
     * looked up by id.
     */
    public final ConstraintLayout root;
    public final FloatingActionButton btnSaveTimer;
    public final ConstraintLayout panel;
    /**
     * durationButtonMinus and durationButtonPlus come from duration_button_minus and
     * duration_button_plus; the other three pairs follow the same id naming.
     */
    public final Button durationButtonMinus;
    public final Button durationButtonPlus;
    public final EditText etDuration;
    /**
     * etName is the only input with no minus and plus pair, unlike the four numeric inputs.
     */
    public final EditText etName;
    public final EditText etPreparation;
    public final EditText etRestDuration;
    public final EditText etSets;
    public final Button preparationButtonMinus;
    public final Button preparationButtonPlus;
    public final Button restDurationButtonMinus;
    public final Button restDurationButtonPlus;
    public final Button setsButtonMinus;
    public final Button setsButtonPlus;
    /**
     * tvWorkoutTime is the last constructor argument, after the four dropped labels, and comes
     * from tv_workout_time.
     */
    public final TextView tvWorkoutTime;

    /**
     * Arguments are positional, and many share a type. Swapping two EditTexts or Buttons still
     * compiles but binds the wrong view. The four label TextViews are accepted but not kept;
     * tvWorkoutTime is the only text view stored.
     */
    public SettingsViews(
            ConstraintLayout root,
            FloatingActionButton btnSaveTimer,
            ConstraintLayout panel,
            Button durationButtonMinus,
            Button durationButtonPlus,
            EditText etDuration,
            EditText etName,
            EditText etPreparation,
            EditText etRestDuration,
            EditText etSets,
            Button preparationButtonMinus,
            Button preparationButtonPlus,
            Button restDurationButtonMinus,
            Button restDurationButtonPlus,
            Button setsButtonMinus,
            Button setsButtonPlus,
            TextView firstLabel,
            TextView secondLabel,
            TextView thirdLabel,
            TextView fourthLabel,
            TextView tvWorkoutTime) {
        this.root = root;
        this.btnSaveTimer = btnSaveTimer;
        this.panel = panel;
        this.durationButtonMinus = durationButtonMinus;
        this.durationButtonPlus = durationButtonPlus;
        this.etDuration = etDuration;
        this.etName = etName;
        this.etPreparation = etPreparation;
        this.etRestDuration = etRestDuration;
        this.etSets = etSets;
        this.preparationButtonMinus = preparationButtonMinus;
        this.preparationButtonPlus = preparationButtonPlus;
        this.restDurationButtonMinus = restDurationButtonMinus;
        this.restDurationButtonPlus = restDurationButtonPlus;
        this.setsButtonMinus = setsButtonMinus;
        this.setsButtonPlus = setsButtonPlus;
        this.tvWorkoutTime = tvWorkoutTime;
    }

    /**
     * Binds activity_add_timer, the add and edit screen.
     */
    public static SettingsViews inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the tree unattached, so the caller must
        // place root itself. The cast throws ClassCastException if the top view is not a
        // ConstraintLayout.
        View root = inflater.inflate(R.layout.activity_add_timer, null, false);
        // The four label ids go to firstLabel through fourthLabel in the order preparation,
        // duration, sets, rest duration. The constructor drops them, though each lookup still
        // runs.
        return new SettingsViews(
                (ConstraintLayout) root,
                ViewLookup.require(root, R.id.btn_save_timer),
                ViewLookup.require(root, R.id.panel),
                ViewLookup.require(root, R.id.duration_button_minus),
                ViewLookup.require(root, R.id.duration_button_plus),
                ViewLookup.require(root, R.id.et_duration),
                ViewLookup.require(root, R.id.et_name),
                ViewLookup.require(root, R.id.et_preparation),
                ViewLookup.require(root, R.id.et_rest_duration),
                ViewLookup.require(root, R.id.et_sets),
                ViewLookup.require(root, R.id.preparation_button_minus),
                ViewLookup.require(root, R.id.preparation_button_plus),
                ViewLookup.require(root, R.id.rest_duration_button_minus),
                ViewLookup.require(root, R.id.rest_duration_button_plus),
                ViewLookup.require(root, R.id.sets_button_minus),
                ViewLookup.require(root, R.id.sets_button_plus),
                ViewLookup.require(root, R.id.tv_preparation),
                ViewLookup.require(root, R.id.tv_duration),
                ViewLookup.require(root, R.id.tv_sets),
                ViewLookup.require(root, R.id.tv_rest_duration),
                ViewLookup.require(root, R.id.tv_workout_time));
    }

}
