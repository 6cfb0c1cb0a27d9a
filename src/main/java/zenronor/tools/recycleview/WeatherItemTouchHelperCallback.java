package zenronor.tools.recycleview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Cards are dragged up and down to move them and swiped sideways to reveal a button in their place:
 * a swipe to the left reveals it on the right, a swipe to the right on the left. onDraw draws the
 * button; a touch on it hands the row's position to the OnBackgroundButtonClickListener, a touch
 * elsewhere puts the row back.
 */
public class WeatherItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public interface OnItemActionListener {
        void onItemMove(int fromPosition, int toPosition);

        void onItemSwipe(int position);
    }

    public interface OnBackgroundButtonClickListener {
        void onLeftClicked(int position);

        void onRightClicked(int position);
    }

    private static final float BUTTON_WIDTH = 200;

    private OnItemActionListener itemActionListener;
    private OnBackgroundButtonClickListener buttonClickListener;

    private RecyclerView recyclerView;
    private RecyclerView.ViewHolder swipedHolder;
    private int swipedDirection;
    private RectF buttonRect;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WeatherItemTouchHelperCallback(OnItemActionListener itemActionListener, OnBackgroundButtonClickListener buttonClickListener) {
        this.itemActionListener = itemActionListener;
        this.buttonClickListener = buttonClickListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        itemActionListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        swipedHolder = viewHolder;
        swipedDirection = direction;
        itemActionListener.onItemSwipe(viewHolder.getAdapterPosition());
        RecyclerView parent = (RecyclerView) viewHolder.itemView.getParent();
        if (recyclerView != parent) {
            recyclerView = parent;
            parent.addOnItemTouchListener(buttonTouchListener);
        }
        parent.invalidate();
    }

    /**
     * Draws the button revealed under the swiped row, if there is one.
     */
    public void onDraw(Canvas c) {
        buttonRect = null;
        if (swipedHolder == null) return;
        View row = swipedHolder.itemView;
        float left = swipedDirection == ItemTouchHelper.LEFT ? row.getRight() - BUTTON_WIDTH : row.getLeft();
        buttonRect = new RectF(left, row.getTop(), left + BUTTON_WIDTH, row.getBottom());
        paint.setColor(Color.rgb(198, 40, 40));
        c.drawRect(buttonRect, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(40);
        paint.setTextAlign(Paint.Align.CENTER);
        c.drawText(row.getContext().getString(R.string.button_delete), buttonRect.centerX(), buttonRect.centerY() + 14, paint);
    }

    private RecyclerView.OnItemTouchListener buttonTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (swipedHolder == null || e.getActionMasked() != MotionEvent.ACTION_DOWN) return false;
            int position = swipedHolder.getAdapterPosition();
            boolean onButton = buttonRect != null && buttonRect.contains(e.getX(), e.getY());
            swipedHolder = null;
            if (!onButton) {
                rv.getAdapter().notifyItemChanged(position);
            } else if (swipedDirection == ItemTouchHelper.LEFT) {
                buttonClickListener.onRightClicked(position);
            } else {
                buttonClickListener.onLeftClicked(position);
            }
            rv.invalidate();
            // The touch is used up, so the card under it is not clicked.
            return true;
        }
    };
}
