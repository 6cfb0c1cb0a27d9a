// Stand-in for the device's launcher: with the stand-in servers of stubs/servers running, it starts
// the app's launcher activity (the manifest's MAIN/LAUNCHER) in Robolectric, the host here, as a
// tap on the app's icon would, and prints what the main screen shows: the toolbar's title and
// each card's title. Run by `mvn -B -q test-compile exec:exec` (see README).
package device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.StandInServers;
import zenronor.tools.recycleview.R;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StandInServers.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activityClass = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();

        System.out.println(((Toolbar) activity.findViewById(R.id.my_toolbar)).getTitle());
        RecyclerView cards = activity.findViewById(R.id.cardView);
        RecyclerView.Adapter adapter = cards.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(cards, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            System.out.println("- " + ((TextView) holder.itemView.findViewById(R.id.tvTitle)).getText());
        }
    }
}
