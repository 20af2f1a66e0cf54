package app.settings.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Holds the views of the settings panel: the duration inputs, their plus and minus buttons, and
 * the start and stop buttons.
 */
public final class SettingsViews {
    public final ConstraintLayout root;
    public final FloatingActionButton fab;
    public final ConstraintLayout panel;
    public final Button startButton;
    public final Button stopButton;
    public final EditText workInput;
    public final EditText restInput;
    public final EditText setsInput;
    public final EditText cyclesInput;
    public final EditText cooldownInput;
    public final Button workPlusButton;
    public final Button workMinusButton;
    public final Button restPlusButton;
    public final Button restMinusButton;
    public final Button setsPlusButton;
    public final Button setsMinusButton;
    public final TextView titleText;

    /**
     * Arguments are positional, and many share a type. Swapping two EditTexts or Buttons still
     * compiles but binds the wrong view. The four label TextViews are accepted but not kept;
     * titleText is the only label stored.
     */
    public SettingsViews(
            ConstraintLayout root,
            FloatingActionButton fab,
            ConstraintLayout panel,
            Button startButton,
            Button stopButton,
            EditText workInput,
            EditText restInput,
            EditText setsInput,
            EditText cyclesInput,
            EditText cooldownInput,
            Button workPlusButton,
            Button workMinusButton,
            Button restPlusButton,
            Button restMinusButton,
            Button setsPlusButton,
            Button setsMinusButton,
            TextView firstLabel,
            TextView secondLabel,
            TextView thirdLabel,
            TextView fourthLabel,
            TextView titleText) {
        this.root = root;
        this.fab = fab;
        this.panel = panel;
        this.startButton = startButton;
        this.stopButton = stopButton;
        this.workInput = workInput;
        this.restInput = restInput;
        this.setsInput = setsInput;
        this.cyclesInput = cyclesInput;
        this.cooldownInput = cooldownInput;
        this.workPlusButton = workPlusButton;
        this.workMinusButton = workMinusButton;
        this.restPlusButton = restPlusButton;
        this.restMinusButton = restMinusButton;
        this.setsPlusButton = setsPlusButton;
        this.setsMinusButton = setsMinusButton;
        this.titleText = titleText;
    }

}
