/*
 * Holds the timer screen's views as public final fields, set once by a constructor that takes
 * every view by position and does no lookup itself. The four progress rings are stored as the
 * wrapper types WorkRingViews, RestRingViews, SetRingViews and CycleRingViews. Each wrapper keeps
 * only its SectorProgressView, crpv.
 */
package app.settings.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Holds the timer screen: the control buttons, the back, edit and lock icons, the four progress
 * rings, the progress bar, and the total, current, set, time-left and phase texts.
 */
public final class TimerViews {
    public final ConstraintLayout root;
    public final ImageView btnBack;
    public final ImageView btnEditTimer;
    public final ImageView btnLock;
    public final Button btnNext;
    public final Button btnPause;
    /**
     * btnNext, btnPause, btnPrev, btnStart and btnStop are adjacent Button parameters, so swapping
     * two still compiles but binds the wrong button.
     */
    public final Button btnPrev;
    public final Button btnStart;
    public final Button btnStop;
    public final ImageView btnUnlock;
    /**
     * Each ring is reached through its wrapper, as cGreen.crpv and so on. cGreen and cRed are Work
     * and Set; their Land variants are Rest and Cycle.
     */
    public final WorkRingViews cGreen;
    public final RestRingViews cGreenLand;
    public final SetRingViews cRed;
    public final CycleRingViews cRedLand;
    public final ConstraintLayout coordinatorTimer;
    public final ProgressBar progressBar;
    public final TextView tvAllTime;
    public final TextView tvCurrentTime;
    public final TextView tvSet;
    public final TextView tvTimeLeft;
    public final TextView workout;

    /**
     * Takes twenty-three positional arguments. controlsBox and timerIconBig are accepted but not
     * stored, so those two views cannot be reached from this object.
     */
    public TimerViews(
            ConstraintLayout root,
            ImageView btnBack,
            ImageView btnEditTimer,
            ImageView btnLock,
            Button btnNext,
            Button btnPause,
            Button btnPrev,
            Button btnStart,
            Button btnStop,
            ImageView btnUnlock,
            WorkRingViews cGreen,
            RestRingViews cGreenLand,
            SetRingViews cRed,
            CycleRingViews cRedLand,
            ConstraintLayout coordinatorTimer,
            FlexboxLayout controlsBox,
            ImageView timerIconBig,
            ProgressBar progressBar,
            TextView tvAllTime,
            TextView tvCurrentTime,
            TextView tvSet,
            TextView tvTimeLeft,
            TextView workout) {
        this.root = root;
        this.btnBack = btnBack;
        this.btnEditTimer = btnEditTimer;
        this.btnLock = btnLock;
        this.btnNext = btnNext;
        this.btnPause = btnPause;
        this.btnPrev = btnPrev;
        this.btnStart = btnStart;
        this.btnStop = btnStop;
        this.btnUnlock = btnUnlock;
        this.cGreen = cGreen;
        this.cGreenLand = cGreenLand;
        this.cRed = cRed;
        this.cRedLand = cRedLand;
        this.coordinatorTimer = coordinatorTimer;
        this.progressBar = progressBar;
        this.tvAllTime = tvAllTime;
        this.tvCurrentTime = tvCurrentTime;
        this.tvSet = tvSet;
        this.tvTimeLeft = tvTimeLeft;
        this.workout = workout;
    }


}
