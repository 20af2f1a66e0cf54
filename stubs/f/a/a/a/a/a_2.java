// Stands in for the swipe decorator of recyclerview-swipedecorator (minified name); draws through
// its RecyclerViewSwipeDecorator.
package f.a.a.a.a;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

public class a_2 {
    /** Swipe-left background colour. */
    public int f;
    /** Swipe-left icon resource. */
    public int g;
    /** Swipe-right background colour. */
    public int h;
    /** Swipe-right icon resource. */
    public int i;

    private final Canvas canvas;
    private final RecyclerView recyclerView;
    private final RecyclerView.ViewHolder viewHolder;
    private final float dX;
    private final float dY;
    private final int actionState;
    private final boolean isCurrentlyActive;

    public a_2(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
            int actionState, boolean isCurrentlyActive) {
        this.canvas = canvas;
        this.recyclerView = recyclerView;
        this.viewHolder = viewHolder;
        this.dX = dX;
        this.dY = dY;
        this.actionState = actionState;
        this.isCurrentlyActive = isCurrentlyActive;
    }

    public void a() {
        new RecyclerViewSwipeDecorator.Builder(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                .addSwipeLeftBackgroundColor(f)
                .addSwipeLeftActionIcon(g)
                .addSwipeRightBackgroundColor(h)
                .addSwipeRightActionIcon(i)
                .create()
                .decorate();
    }
}
