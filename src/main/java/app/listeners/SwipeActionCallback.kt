package app.listeners

import android.content.Intent
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.dalralix.tabatatimer.MainActivity
import com.dalralix.tabatatimer.R
import com.dalralix.tabatatimer.activities.AddTimerActivity
import com.dalralix.tabatatimer.models.TimerData
import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator
import java.util.TimerTask
import kotlin.jvm.internal.Ref

class SwipeActionCallback(activity: MainActivity, dragDirs: Int, swipeDirs: Int) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

   val activity: MainActivity

    // SnackbarManager holds a snackbar that waits behind another one only weakly. The newest
    // delete snackbar is kept here, so a collection can't drop it before it shows; a dropped one
    // never calls onDismissed, and its timer would stay stored.
    private var deleteSnackbar: Snackbar? = null

    init {
        this.activity = activity
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val adapterPosition: Int = viewHolder.adapterPosition
        // savedTitle is written by onChildDraw from the sign of dX, so the action follows the last
        // drawn direction. If no nonzero dX was drawn, neither branch matches and the swipe does
        // nothing.
        when (activity.savedTitle) {
            "right" -> {
                // A null timers list gives a null timer and a null "isEdit" extra.
                val timer = activity.timers?.get(adapterPosition)
                activity.adapter.notifyDataSetChanged()
                val intent = Intent(activity, AddTimerActivity::class.java)
                intent.putExtra("isEdit", timer?.hash)
                activity.startActivity(intent)
            }
            "left" -> {
                // Shared with UndoDeleteClickListener and RemoveTimerTask. The stored timer is
                // removed only if this is still true when the snackbar is dismissed.
                val deleteFlag = Ref.BooleanRef()
                deleteFlag.element = true
                activity.adapter.notifyItemRangeRemoved(adapterPosition, 1)
                // Read before removeAt so the undo listener gets the removed item.
                val timerData = activity.timers?.get(adapterPosition)
                activity.timers?.removeAt(adapterPosition)
                val mySnackbar = Snackbar.make(activity.binding.container, activity.getString(R.string.delete), Snackbar.LENGTH_LONG)
                mySnackbar.setAction(activity.getString(R.string.cancel), UndoDeleteClickListener(deleteFlag, activity, adapterPosition, timerData))
                // The stored timer is removed once the snackbar is gone, so undo stays possible for
                // as long as its action is shown. onDismissed runs on the UI thread.
                mySnackbar.addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        RemoveTimerTask(deleteFlag, adapterPosition).run()
                    }
                })
                deleteSnackbar = mySnackbar
                mySnackbar.show()
            }
        }
    }

    override fun onChildDraw(canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        when {
            // dX of exactly 0 leaves savedTitle unchanged.
            dX < 0 -> {
                activity.savedTitle = "left"
                val swipeDecorator = RecyclerViewSwipeDecorator(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                swipeDecorator.setSwipeLeftBackgroundColor(ContextCompat.getColor(activity, R.color.redDelete))
                swipeDecorator.setSwipeRightBackgroundColor(ContextCompat.getColor(activity, R.color.redDelete))
                swipeDecorator.setSwipeLeftActionIconId(R.drawable.ic_delete_forever_black_24dp)
                swipeDecorator.setSwipeRightActionIconId(R.drawable.ic_delete_forever_black_24dp)
                swipeDecorator.decorate()
            }
            dX > 0 -> {
                activity.savedTitle = "right"
                val swipeDecorator = RecyclerViewSwipeDecorator(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                swipeDecorator.setSwipeLeftBackgroundColor(ContextCompat.getColor(activity, R.color.greenTransparent))
                swipeDecorator.setSwipeRightBackgroundColor(ContextCompat.getColor(activity, R.color.greenTransparent))
                swipeDecorator.setSwipeLeftActionIconId(R.drawable.ic_edit_black_24dp)
                swipeDecorator.setSwipeRightActionIconId(R.drawable.ic_edit_black_24dp)
                swipeDecorator.decorate()
            }
        }
        // Called after the background drawing, so the row itself is drawn by super.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    class DelayedRemoveTask(val activity: MainActivity, val deleteFlag: Ref.BooleanRef, val position: Int) : TimerTask() {
        override fun run() {
            activity.runOnUiThread(RemoveTimerTask(deleteFlag, position))
        }
    }

    class RemoveTimerTask(val deleteFlag: Ref.BooleanRef, val position: Int) : Runnable {
        override fun run() {
            if (deleteFlag.element) {
                // Uses the position captured at swipe time, not a lookup by item.
                TimerData.Worker.removeTimer(position)
            }
        }
    }
}
