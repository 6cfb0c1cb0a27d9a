/*
 * Sets up the shared screen layout and toolbar, with light-grey title text and the launcher icon,
 * and stores itself in a static Context field.
 */
package zenronor.tools.recycleview;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class BaseActivity extends AppCompatActivity {
    /**
     * Each onCreate overwrites this with the newest instance, and it is never cleared here.
     */
    public static Context baseActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        baseActivity = this;

        setTitle(R.string.app_name);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        myToolbar.setTitleTextColor(Color.parseColor("#eeeeee"));
        myToolbar.setNavigationIcon(R.mipmap.ic_launcher);
        setSupportActionBar(myToolbar);
    }

}
