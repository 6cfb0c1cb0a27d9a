package zenronor.tools.recycleview;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import servers.StandInServers;
import zenronor.tools.recycleview.manager.FileManager;

/**
 * Starts the app as its launcher would, with the stand-in servers running and nothing saved.
 */
public final class TestApp {

    public static ActivityController<MainActivity> start() throws Exception {
        StandInServers.start();
        // The host's part: Robolectric starts no manifest providers, and Picasso needs its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
        FileManager files = FileManager.getInstance(RuntimeEnvironment.getApplication());
        files.removeFile("listitem");
        files.removeFile("original");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The card at position, laid out on the screen. */
    public static RecyclerView.ViewHolder card(MainActivity main, int position) {
        RecyclerView cards = main.findViewById(R.id.cardView);
        cards.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return cards.findViewHolderForAdapterPosition(position);
    }

    /** Taps the card with that title on a newly started main screen. */
    public static DisplayActivity open(String title) throws Exception {
        return open(start().get(), title);
    }

    /** Taps the card with that title on the main screen and starts the screen it asks for. */
    public static DisplayActivity open(MainActivity main, String title) throws Exception {
        for (int position = 0; ; position++) {
            RecyclerView.ViewHolder holder = card(main, position);
            if (title.equals(((TextView) holder.itemView.findViewById(R.id.tvTitle)).getText().toString())) {
                holder.itemView.performClick();
                break;
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(DisplayActivity.class, intent).setup().get();
    }

    /** Runs the main looper, with the real time that background work takes, until condition holds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
    }
}
