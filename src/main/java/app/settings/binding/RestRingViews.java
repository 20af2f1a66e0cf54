package app.settings.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.timqi.sectorprogressview.SectorProgressView;

/**
 * Keeps only the sector progress view, crpv; the ring layout argument is dropped.
 */
public final class RestRingViews {
    public final SectorProgressView crpv;

    public RestRingViews(
            ConstraintLayout ringLayout, SectorProgressView crpv) {
        this.crpv = crpv;
    }

}
