package app.settings.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.timqi.sectorprogressview.SectorProgressView;

/**
 * Keeps only the sector progress view; the ring layout argument is dropped.
 */
public final class CycleRingViews {
    public final SectorProgressView progress;

    public CycleRingViews(
            ConstraintLayout ringLayout, SectorProgressView progress) {
        this.progress = progress;
    }

}
