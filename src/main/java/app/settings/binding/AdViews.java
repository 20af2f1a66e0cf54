package app.settings.binding;

import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Holds the views around the native ad template and its card and frame.
 */
public final class AdViews {
    public final ConstraintLayout root;
    public final TemplateView adView;
    public final FloatingActionButton fab;
    public final ConstraintLayout container;
    public final CardView adCard;
    public final FrameLayout adFrame;

    /**
     * The recycler argument is accepted but never stored, so it cannot be reached from this
     * holder.
     */
    public AdViews(
            ConstraintLayout root,
            TemplateView adView,
            FloatingActionButton fab,
            ConstraintLayout container,
            CardView adCard,
            FrameLayout adFrame,
            RecyclerView recycler) {
        this.root = root;
        this.adView = adView;
        this.fab = fab;
        this.container = container;
        this.adCard = adCard;
        this.adFrame = adFrame;
    }

}
