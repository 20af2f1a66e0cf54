package app.settings.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Holds the timer screen: playback buttons and icons, the four progress rings, the progress bar,
 * and the phase, time, round, set and cycle texts.
 */
public final class TimerViews {
    public final ConstraintLayout root;
    public final ImageView playIcon;
    public final ImageView pauseIcon;
    public final ImageView skipIcon;
    public final Button startButton;
    public final Button pauseButton;
    public final Button resetButton;
    public final Button skipButton;
    public final Button stopButton;
    public final ImageView soundIcon;
    public final WorkRingViews workRing;
    public final RestRingViews restRing;
    public final SetRingViews setRing;
    public final CycleRingViews cycleRing;
    public final ConstraintLayout progressPanel;
    public final ProgressBar progressBar;
    public final TextView phaseText;
    public final TextView timeText;
    public final TextView roundText;
    public final TextView setText;
    public final TextView cycleText;

    /**
     * controlsBox and timerIconBig are accepted but not stored. Each ring is wrapped in its own
     * holder type, so the four rings cannot be swapped by accident, but the Buttons and TextViews
     * are positional and can be.
     */
    public TimerViews(
            ConstraintLayout root,
            ImageView playIcon,
            ImageView pauseIcon,
            ImageView skipIcon,
            Button startButton,
            Button pauseButton,
            Button resetButton,
            Button skipButton,
            Button stopButton,
            ImageView soundIcon,
            WorkRingViews workRing,
            RestRingViews restRing,
            SetRingViews setRing,
            CycleRingViews cycleRing,
            ConstraintLayout progressPanel,
            FlexboxLayout controlsBox,
            ImageView timerIconBig,
            ProgressBar progressBar,
            TextView phaseText,
            TextView timeText,
            TextView roundText,
            TextView setText,
            TextView cycleText) {
        this.root = root;
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
        this.skipIcon = skipIcon;
        this.startButton = startButton;
        this.pauseButton = pauseButton;
        this.resetButton = resetButton;
        this.skipButton = skipButton;
        this.stopButton = stopButton;
        this.soundIcon = soundIcon;
        this.workRing = workRing;
        this.restRing = restRing;
        this.setRing = setRing;
        this.cycleRing = cycleRing;
        this.progressPanel = progressPanel;
        this.progressBar = progressBar;
        this.phaseText = phaseText;
        this.timeText = timeText;
        this.roundText = roundText;
        this.setText = setText;
        this.cycleText = cycleText;
    }


}
