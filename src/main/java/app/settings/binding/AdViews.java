/*
 * Inflates the activity_main layout and keeps its root, ad template, add-timer button, container,
 * ad card and ad frame as public final fields. inflate looks up each id under the root through
 * ViewLookup.require and passes the results by position to the constructor.
 */
package app.settings.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalralix.tabatatimer.R;

public final class AdViews {
    public final ConstraintLayout root;
    public final TemplateView adView;
    public final FloatingActionButton btnAddTimer;
    public final ConstraintLayout container;
    public final CardView adCard;
    public final FrameLayout adFrame;

    /**
     * The recycler argument is accepted but not kept, so the main-menu RecyclerView cannot be
     * reached from this object.
     */
    public AdViews(
            ConstraintLayout root,
            TemplateView adView,
            FloatingActionButton btnAddTimer,
            ConstraintLayout container,
            CardView adCard,
            FrameLayout adFrame,
            RecyclerView recycler) {
        this.root = root;
        this.adView = adView;
        this.btnAddTimer = btnAddTimer;
        this.container = container;
        this.adCard = adCard;
        this.adFrame = adFrame;
    }

    /**
     * Binds activity_main, the main screen.
     */
    public static AdViews inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns a detached tree. The cast below throws
        // ClassCastException if the layout's top view is not a ConstraintLayout.
        View root = inflater.inflate(R.layout.activity_main, null, false);
        return new AdViews(
                (ConstraintLayout) root,
                ViewLookup.require(root, R.id.ad_view),
                ViewLookup.require(root, R.id.btn_add_timer),
                ViewLookup.require(root, R.id.container),
                ViewLookup.require(root, R.id.ad_card),
                ViewLookup.require(root, R.id.ad_frame),
                ViewLookup.require(root, R.id.rv_main_menu));
    }

}
