package app.settings.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.timqi.sectorprogressview.SectorProgressView;

/**
 * Keeps only the sector progress view, crpv; the ring layout argument is dropped.
 */
public final class SetRingViews {
    public final SectorProgressView crpv;

    public SetRingViews(
            ConstraintLayout ringLayout, SectorProgressView crpv) {
        this.crpv = crpv;
    }

}
