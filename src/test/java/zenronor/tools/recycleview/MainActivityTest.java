package zenronor.tools.recycleview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenronor.tools.recycleview.TestApp.card;
import static zenronor.tools.recycleview.TestApp.start;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zenronor.tools.recycleview.model.ItemModel;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static String title(MainActivity main, int position) {
        return text(card(main, position).itemView, R.id.tvTitle);
    }

    private static List<String> savedTitles() {
        List<String> titles = new ArrayList<>();
        for (ItemModel item : MainActivity.fmData.openData("listitem")) titles.add(item.UItitle);
        return titles;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** One finger on the list: down at (x, y), moved by (dx, dy) in ten steps, up. */
    private static void drag(RecyclerView cards, float x, float y, float dx, float dy, long holdMillis) {
        long t = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(holdMillis);
        for (int i = 1; i <= 10; i++) {
            cards.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            idle(16);
        }
        cards.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(1000);
    }

    private static void tap(RecyclerView cards, float x, float y) {
        long t = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(1000);
    }

    @Test
    public void showsTheCardsOfTheCatalogueAtFirst() throws Exception {
        MainActivity main = start().get();
        assertEquals(16, ((RecyclerView) main.findViewById(R.id.cardView)).getAdapter().getItemCount());
        View first = card(main, 0).itemView;
        assertEquals("위성영상", text(first, R.id.tvTitle));
        assertEquals("기상청", text(first, R.id.tvSource));
        assertEquals("천리안위성 2A호 영상", text(first, R.id.tvDescript));
        assertEquals(R.drawable.card_satellite, shadowOf(((ImageView) first.findViewById(R.id.ivImage)).getDrawable()).getCreatedFromResId());
        assertEquals("날씨누리", title(main, 15));
    }

    @Test
    public void aTapOpensTheCardsScreen() throws Exception {
        MainActivity main = start().get();
        card(main, 1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DisplayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("레이더영상", intent.getStringExtra("key_title"));
    }

    @Test
    public void draggingACardMovesItAndTheOrderStaysForTheNextStart() throws Exception {
        MainActivity main = start().get();
        View first = card(main, 0).itemView;
        drag(main.findViewById(R.id.cardView), first.getWidth() / 2f, first.getHeight() / 2f, 0, first.getHeight() * 1.4f,
                ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals(Arrays.asList("레이더영상", "위성영상", "태풍영상"), savedTitles().subList(0, 3));

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("레이더영상", title(next, 0));
        assertEquals("위성영상", title(next, 1));
    }

    @Test
    public void swipingRevealsAButtonThatRemovesTheCardAndATapBesideItPutsTheCardBack() throws Exception {
        MainActivity main = start().get();
        RecyclerView cards = main.findViewById(R.id.cardView);
        View first = card(main, 0).itemView;
        float width = first.getWidth(), middle = first.getHeight() / 2f;

        drag(cards, width * 0.9f, middle, -width * 0.8f, 0, 0);
        tap(cards, width * 0.1f, middle);
        assertEquals("위성영상", title(main, 0));
        assertEquals(0f, card(main, 0).itemView.getTranslationX(), 0f);
        assertEquals(16, savedTitles().size());

        drag(cards, width * 0.9f, middle, -width * 0.8f, 0, 0);
        Canvas canvas = new Canvas();
        for (int i = 0; i < cards.getItemDecorationCount(); i++) cards.getItemDecorationAt(i).onDraw(canvas, cards, new RecyclerView.State());
        // The button's word, in the middle of the button at the row's right end.
        ShadowCanvas.TextHistoryEvent button = shadowOf(canvas).getDrawnTextEvent(0);
        assertEquals("삭제", button.text);
        assertEquals(width - 100, button.x, 0f);
        tap(cards, width - 20, middle);
        assertEquals("레이더영상", title(main, 0));
        assertEquals(15, cards.getAdapter().getItemCount());
        assertFalse(savedTitles().contains("위성영상"));
    }

    @Test
    public void aCardChosenInAddCardJoinsTheList() throws Exception {
        MainActivity main = start().get();
        RecyclerView cards = main.findViewById(R.id.cardView);
        ((MainActivity.MyAdapter) cards.getAdapter()).onRightClicked(2);

        shadowOf(main).clickMenuItem(R.id.action_add);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, request.intent).setup().get();
        RecyclerView offered = add.findViewById(R.id.cardView);
        assertEquals(1, offered.getAdapter().getItemCount());
        offered.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(add.isFinishing());

        shadowOf(main).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals("태풍영상", title(main, 15));
        assertEquals("태풍영상", savedTitles().get(15));
    }

    @Test
    public void addCardWithNoSavedListOrCatalogueSaysSoAndCloses() throws Exception {
        for (String missing : new String[]{"listitem", "original"}) {
            MainActivity main = start().get();
            MainActivity.fmData.removeFile(missing);
            shadowOf(main).clickMenuItem(R.id.action_add);
            AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
            assertEquals(missing, "표시할 데이터가 없습니다.", ShadowToast.getTextOfLatestToast());
            assertTrue(missing, add.isFinishing());
        }
    }
}
