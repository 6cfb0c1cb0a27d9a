/*
 * Shows one weather image product, chosen by the title in the launching intent, or shows a web
 * page when the title has no dedicated case. onCreate looks the title up in MainActivity.fmData to
 * find its source url. setView then binds views, wires listeners and starts one AsyncTask that
 * downloads an image list in the background. Most tasks fill the static parallel lists link_play
 * and title_play, and the seek bar, auto play and doPicasso all read frames from those two lists
 * by the same index. Image loading tries Picasso's cache first, and LoadImage prefetches the
 * frames so scrubbing and playback can be served from cache.
 */
package zenronor.tools.recycleview;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import zenronor.tools.recycleview.manager.L;
import zenronor.tools.recycleview.model.EarthQuake;
import zenronor.tools.recycleview.model.ItemModel;
import zenronor.tools.recycleview.model.TouchImageView;

public class DisplayActivity extends AppCompatActivity {

    /**
     * Key under which MainActivity.fmData stores the ItemModel list that maps screen titles to
     * source urls.
     */
    private final String LISTITEM = "listitem";
    /**
     * Intent extra naming the screen; onCreate falls back to "위성영상" when the extra is absent.
     */
    private final String KEY_TITLE = "key_title";

    private static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    private AdView adView;

    private RadioGroup radioGroupSatData;
    private RadioButton radioSatDataRgbTrue, radioSatDataRgbDayNight, radioSatDataInfraRed, radioSatDataWaterVapor;

    /**
     * url is the base address found for title in onCreate. It stays null when no ItemModel has a
     * matching UItitle.
     */
    private String title;
    private String url;

    private TextView satelliteTitle, satelliteDetail;
    private TouchImageView satelliteImage;
    private ProgressBar progressBarImage;
    private SeekBar seekBarImage;
    private ImageView autoPlay;
    private Switch switcher;
    private MaterialSpinner spinner;

    private SharedPreferences mprefs;
    /**
     * sat_data holds the query fragment for the chosen satellite product. The four constants are
     * the only values setSatDataRadio maps to a radio button, and each radio click stores one of
     * them here and in preferences.
     */
    private String sat_data, SAT_DATA_RGB_TRUE = "data=rgb-true", SAT_DATA_RGB_DAYNIGHT = "data=rgb-daynight", SAT_DATA_INFRA_RED = "data=ir105", SAT_DATA_WATER_VAPOR = "data=wv069";
    /**
     * Area fragment appended to the satellite request. The switch toggles it between this value
     * and "area=ea020lc", and the choice is persisted under "saved_satellite_area".
     */
    private String SAT_RANGE = "area=ko020lc";
    /**
     * Appended directly to url by Parse_Radar. With the default, only "data=" is added; the
     * checked switch turns it into "data=LNG".
     */
    private String RADAR_RANGE = "data=";
    /**
     * True only for the "위성영상" title. It decides whether a switch toggle reloads satellite or
     * radar frames and which preference key it writes.
     */
    private boolean isSatellite;

    /**
     * Frame captions and image addresses, kept as parallel lists where index i of each describes
     * the same frame. Being static, they are shared by every instance of the activity. Each
     * list-based task clears and refills both before resetting the seek bar.
     */
    private static ArrayList<String> title_play = new ArrayList<>();
    private static ArrayList<String> link_play = new ArrayList<>();

    /**
     * Captured so the earthquake spinner adapter can be built inside an AsyncTask callback, where
     * this would refer to the task instead of the activity.
     */
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);

        // The banner is requested before the title is checked, so it loads even when onCreate
        // returns early below.
        adView = findViewById(R.id.adView);
        setAdMob();

        // getExtras() is dereferenced without a check, so the activity must be started with at
        // least one extra. Only the exact title "위성영상" sets isSatellite.
        title = getIntent().getExtras().getString(KEY_TITLE, "위성영상");
        if(title.equals("위성영상")) isSatellite = true;

        // Without the shared data store no url can be resolved, so the method returns before
        // setView and no task is started.
        if(MainActivity.fmData == null) return;
        ArrayList<ItemModel> item = MainActivity.fmData.openData(LISTITEM);
        // Linear scan that takes the first item whose UItitle equals the title; later items with
        // the same title are ignored.
        for (int i = 0; i < item.size(); i++) {
            if (this.title.equals(item.get(i).UItitle)) {
                this.url = item.get(i).UIurl;
                break;
            }
        }

        // Runs whether or not a match was found; only the default branch of setView checks url for
        // null.
        setView(title);
    }

    /**
     * Binds every widget used by the image screens, plus the preferences store. This must run
     * before buttonAction and before any task starts, because all of them dereference these
     * fields.
     */
    private void findView() {
        autoPlay = findViewById(R.id.auto_play);
        satelliteTitle = findViewById(R.id.satellite_title);
        satelliteImage = findViewById(R.id.satellite_image);
        satelliteDetail = findViewById(R.id.satellite_detail);
        seekBarImage = findViewById(R.id.seekBarImage);
        progressBarImage = findViewById(R.id.progress_image);
        spinner = findViewById(R.id.spinner);
        switcher = findViewById(R.id.switchRange);
        radioGroupSatData = findViewById(R.id.rgb_group);
        radioSatDataRgbTrue = findViewById(R.id.rgb_true);
        radioSatDataRgbDayNight = findViewById(R.id.rgb_daynight);
        radioSatDataInfraRed = findViewById(R.id.infra_red);
        radioSatDataWaterVapor = findViewById(R.id.water_vapor);
        // The default preferences file is shared across the app, so saved product and area choices
        // survive a relaunch of this screen.
        mprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    /**
     * Wires the seek bar, the auto play button, the product radio buttons and the range switch.
     * Saved choices are restored before the listeners that react to them are attached, so
     * restoring state does not start a download.
     */
    private void buttonAction() {
        seekBarImage.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Fires on user drags and on setProgress calls that change the value, such as from
            // resetSeekBar or AutoPlay, so each of those also swaps the image and caption. An
            // index past the end of the lists, for example before any task has filled them, throws
            // and is caught here.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    seekBar.setProgress(progress);
                    satelliteDetail.setText(title_play.get(progress));
                    doPicasso(link_play.get(progress), satelliteImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Each click starts a new AutoPlay pass over whatever frames link_play holds at that
        // moment.
        autoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AutoPlay().execute();
            }
        });

        // Restores the saved product, SAT_DATA_RGB_TRUE when none was saved. The radio buttons
        // react to clicks, not checked changes, so this programmatic check does not reload
        // anything.
        sat_data = getSatelliteData();
        setSatDataRadio(sat_data);
        // Only the range belonging to the current screen is restored. The switch listener is
        // attached at the end of this method, so setChecked here does not fire it.
        if (isSatellite) {
            SAT_RANGE = mprefs.getString("saved_satellite_area", SAT_RANGE);
            // Any other saved area value leaves the switch untouched.
            if (SAT_RANGE.equals("area=ea020lc")) switcher.setChecked(true);
        } else {
            RADAR_RANGE = mprefs.getString("saved_radar_area", RADAR_RANGE);
            if (RADAR_RANGE.equals("data=LNG")) switcher.setChecked(true);
        }

        // Each radio click stores the product in the field and in preferences, then reloads
        // satellite frames with the current SAT_RANGE.
        radioSatDataRgbTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sat_data = SAT_DATA_RGB_TRUE;
                setSatelliteData(sat_data);
                new Parse_Satellite().execute();
            }
        });

        radioSatDataRgbDayNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sat_data = SAT_DATA_RGB_DAYNIGHT;
                setSatelliteData(sat_data);
                new Parse_Satellite().execute();
            }
        });

        radioSatDataInfraRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sat_data = SAT_DATA_INFRA_RED;
                setSatelliteData(sat_data);
                new Parse_Satellite().execute();
            }
        });

        radioSatDataWaterVapor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sat_data = SAT_DATA_WATER_VAPOR;
                setSatelliteData(sat_data);
                new Parse_Satellite().execute();
            }
        });

        // Both range fields change on every toggle, but only the one for the current screen is
        // used for the reload and saved.
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SAT_RANGE = "area=ea020lc";
                    RADAR_RANGE = "data=LNG";
                } else {
                    SAT_RANGE = "area=ko020lc";
                    RADAR_RANGE = "data=";
                }
                // The task reads the field, not the preference, so starting it before the
                // asynchronous preference write still requests the new range.
                if (isSatellite) {
                    new Parse_Satellite().execute();
                    mprefs.edit().putString("saved_satellite_area", SAT_RANGE).apply();
                } else {
                    new Parse_Radar().execute();
                    mprefs.edit().putString("saved_radar_area", RADAR_RANGE).apply();
                }
            }
        });
    }

    /**
     * Chooses the visible controls and the download task for the title. Each image case calls
     * findView and then buttonAction in that order, and starts one task. On the single-image
     * screens (태풍영상, 분석일기도, 수온영상 and 지진영상), the seek bar and auto play are hidden because those
     * tasks do not fill the playback lists.
     */
    private void setView(String title) {

        switch (title) {
            // Only this case shows the product radio group; its task combines url, sat_data and
            // SAT_RANGE.
            case "위성영상":

                findView();
                buttonAction();
                radioGroupSatData.setVisibility(View.VISIBLE);
                autoPlay.setVisibility(View.VISIBLE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(title);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                seekBarImage.setVisibility(View.VISIBLE);
                switcher.setVisibility(View.VISIBLE);

                new Parse_Satellite().execute();
                break;

            // Radar frames depend on RADAR_RANGE, which the switch toggles; the product radio
            // group does not apply here.
            case "레이더영상":

                findView();
                buttonAction();
                radioGroupSatData.setVisibility(View.GONE);
                autoPlay.setVisibility(View.VISIBLE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(title);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                seekBarImage.setVisibility(View.VISIBLE);
                switcher.setVisibility(View.VISIBLE);

                new Parse_Radar().execute();
                break;

            // Single-image screen: its task shows the last image and caption it finds without
            // touching the playback lists.
            case "태풍영상":

                findView();
                buttonAction();
                radioGroupSatData.setVisibility(View.GONE);
                autoPlay.setVisibility(View.GONE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(title);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                seekBarImage.setVisibility(View.GONE);

                new Parse_Typhoon().execute();
                break;

            case "미세먼지영상":

                findView();
                buttonAction();
                radioGroupSatData.setVisibility(View.GONE);
                autoPlay.setVisibility(View.VISIBLE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(title);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                seekBarImage.setVisibility(View.VISIBLE);

                new Parse_Dust().execute();
                break;

            case "낙뢰영상":

                findView();
                buttonAction();
                radioGroupSatData.setVisibility(View.GONE);
                autoPlay.setVisibility(View.VISIBLE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(title);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                seekBarImage.setVisibility(View.VISIBLE);

                new Parse_Thunder().execute();
                break;

            // The spinner replaces the seek bar here; its entries come from the earthquake list
            // loaded by the task.
            case "지진영상":

                findView();
                buttonAction();
                radioGroupSatData.setVisibility(View.GONE);
                autoPlay.setVisibility(View.GONE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(title);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                seekBarImage.setVisibility(View.GONE);
                spinner.setVisibility(View.VISIBLE);

                new Parse_Earthquake().execute();
                break;

            // The heading is a fixed text rather than the title, and the task uses a fixed request
            // instead of url.
            case "종합영상":

                findView();
                buttonAction();
                radioGroupSatData.setVisibility(View.GONE);
                autoPlay.setVisibility(View.VISIBLE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText("레이더/위성/낙뢰");
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                seekBarImage.setVisibility(View.VISIBLE);

                new Parse_Total().execute();
                break;

            // Three titles share one task; they differ only through the url each one resolves to
            // in onCreate.
            case "육상예상일기도":
            case "해상예상일기도":
            case "전문가용일기도":

                findView();
                buttonAction();
                radioGroupSatData.setVisibility(View.GONE);
                autoPlay.setVisibility(View.VISIBLE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(title);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                seekBarImage.setVisibility(View.VISIBLE);

                new Parse_Chart_Forecast_Wave_Expert().execute();
                break;

            case "분석일기도":

                findView();
                buttonAction();
                radioGroupSatData.setVisibility(View.GONE);
                autoPlay.setVisibility(View.GONE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(title);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                seekBarImage.setVisibility(View.GONE);

                new Parse_Chart_Analysis().execute();
                break;

            case "안개영상":

                findView();
                buttonAction();
                radioGroupSatData.setVisibility(View.GONE);
                autoPlay.setVisibility(View.VISIBLE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(title);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                seekBarImage.setVisibility(View.VISIBLE);

                new Parse_Fog().execute();
                break;

            // The heading is replaced by a fixed text. The task builds its frames from the current
            // time rather than from the page it downloads.
            case "강수예측영상":

                findView();
                buttonAction();
                radioGroupSatData.setVisibility(View.GONE);
                autoPlay.setVisibility(View.VISIBLE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText("초단기 강수예측");
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                seekBarImage.setVisibility(View.VISIBLE);

                new Parse_Forecast().execute();
                break;

            case "수온영상":

                findView();
                buttonAction();
                radioGroupSatData.setVisibility(View.GONE);
                autoPlay.setVisibility(View.GONE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(title);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                seekBarImage.setVisibility(View.GONE);

                new Parse_WaterTemp().execute();
                break;

            case "파고정보":

                findView();
                buttonAction();
                radioGroupSatData.setVisibility(View.GONE);
                autoPlay.setVisibility(View.VISIBLE);
                progressBarImage.setVisibility(View.VISIBLE);
                satelliteTitle.setText(title);
                satelliteImage.setVisibility(View.VISIBLE);
                satelliteDetail.setVisibility(View.VISIBLE);
                seekBarImage.setVisibility(View.VISIBLE);

                new Parse_Imoc().execute();
                break;

            // Any other title is shown as a web page at url, with the banner hidden. A title
            // without a matching item leaves url null, and the screen stays as inflated.
            default:
                if(url == null) return;
                adView.setVisibility(View.GONE);
                setWebView(url);
                break;
        }
    }

    /**
     * Hides the image layout and shows the WebView in its place. A plain WebViewClient keeps link
     * navigation inside the view instead of handing it to another app. Zoom and overview mode let
     * a full page fit the screen. Any failure, such as a view id absent from the layout, is
     * printed and leaves the screen as it was.
     */
    private void setWebView(String url){
        try {
            findViewById(R.id.layout).setVisibility(View.GONE);
            WebView webView = findViewById(R.id.webview);
            webView.setVisibility(View.VISIBLE);
            webView.setWebViewClient(new WebViewClient());
            WebSettings webSettings = webView.getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);
            webView.loadUrl(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the persisted product fragment, or SAT_DATA_RGB_TRUE when none was saved.
     */
    private String getSatelliteData() {
        return mprefs.getString("saved_satellite_data", SAT_DATA_RGB_TRUE);
    }

    /**
     * apply() writes asynchronously; the in-memory sat_data field is what the next request
     * actually uses.
     */
    private void setSatelliteData(String data) {
        mprefs.edit().putString("saved_satellite_data", data).apply();
    }

    /**
     * Checks the radio button matching a stored fragment. A value that is none of the four checks
     * no button, and sat_data keeps that value.
     */
    private void setSatDataRadio(String satellite_data) {
        switch (satellite_data) {
            case "data=rgb-true":
                radioSatDataRgbTrue.setChecked(true);
                break;

            case "data=rgb-daynight":
                radioSatDataRgbDayNight.setChecked(true);
                break;

            case "data=ir105":
                radioSatDataInfraRed.setChecked(true);
                break;

            case "data=wv069":
                radioSatDataWaterVapor.setChecked(true);
                break;
        }
    }

    /**
     * Requests a banner with a default request into the layout's AdView.
     */
    private void setAdMob() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Maps frame indices 0 to size-1 onto the seek bar and jumps to the last frame. Example: 12
     * frames give max 11 and progress 11, so the listener loads link_play.get(11) with caption
     * title_play.get(11).
     */
    private void resetSeekBar() {
        seekBarImage.setMax(title_play.size() - 1);
        seekBarImage.setProgress(title_play.size() - 1);
    }

    /**
     * Starts a background fetch of every link so Picasso caches it. doPicasso's offline first
     * attempt can then hit the cache while scrubbing and during auto play.
     */
    private void LoadImage() {
        for (int ii = 0; ii < link_play.size(); ii++) {
            Picasso.get().load(link_play.get(ii)).fetch();
        }
    }

    /**
     * Formats date shifted by n hours as a caption with weekday and hour, using the default locale
     * for the weekday name. Example: a date at hour 9 with n = 6 prints hour 15; a shift that
     * crosses midnight also moves the day forward.
     */
    private String getNextDateFormat(Date date, int n) {

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.HOUR, n);

        return new SimpleDateFormat("yyyy년 M월 d일 (EEE) H시").format(c.getTime());
    }

    /**
     * Loads path into view from cache only. On a cache miss, the error callback repeats the load
     * with the default network policy, so a prefetched frame appears without a network round trip.
     */
    private void doPicasso(final String path, final TouchImageView view) {
        Picasso.get()
                .load(path)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(view, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        // Retry without the offline policy, letting Picasso download the frame
                        // that was not in cache.
                        Picasso.get()
                                .load(path)
                                .into(view);
                    }
                });
    }

    /*======================AsyncTasks=========================*/

    private class Parse_Satellite extends AsyncTask<String, Void, ArrayList<String>> {

        /**
         * Requests url followed by sat_data, "&" and SAT_RANGE; with defaults, the appended text
         * is "data=rgb-true&area=ko020lc". Returns flat triplets, one per frame, or an empty list
         * on any failure.
         */
        @Override
        protected ArrayList<String> doInBackground(String... params) {

            ArrayList<String> link_title = new ArrayList<>();

            try {
                Document document = Jsoup.connect(url + sat_data + "&" + SAT_RANGE).get();

                // Finds the index of the first script containing imageUrlList. If none does, n
                // ends equal to js.size(), and js.get(n) throws into the catch, giving an empty
                // result.
                Elements js = document.select("script");
                int n = 0;
                for (Element s : js) {
                    String ss = s.toString();
                    if (ss.contains("imageUrlList")) break;
                    n = n + 1;
                }
                String script = js.get(n).toString();
                // Each piece after a url marker starts with a frame path. Example: splitting the
                // piece /repositary/a.png", k: "B", m: "C" on quotes gives the path at index 0, B
                // at 2 and C at 4, while the odd indices hold the text between quoted values.
                String[] imglist = script.split("url: \"");
                for (String imgs : imglist) {
                    // Only pieces whose path starts with "/repositary" are frames; the text before
                    // the first marker and other url entries are skipped.
                    if (imgs.startsWith("/repositary")) {
                        String[] imgsSplit = imgs.split("\"");
                        link_title.add(imgsSplit[0]);
                        link_title.add(imgsSplit[2]);
                        link_title.add(imgsSplit[4]);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return link_title;
        }

        /**
         * Keeps the path and the third value of each triplet, dropping the middle one. A non-empty
         * result replaces both playback lists, resets the seek bar to the last frame, shows it and
         * prefetches the rest.
         */
        @Override
        protected void onPostExecute(ArrayList<String> list) {
            super.onPostExecute(list);

            try {
                // An empty list means the download or parse failed. The frames already in the
                // static lists are left unchanged, and the image view is hidden.
                if (list.size() != 0) {
                    link_play.clear();
                    title_play.clear();
                    for (int i = 0; i < list.size(); i += 3) {
                        // Frame paths are relative, so the host is prefixed here before they go to
                        // Picasso.
                        link_play.add("http://www.weather.go.kr" + list.get(i));
                        title_play.add(list.get(i + 2));
                    }

                    resetSeekBar();
                    doPicasso(link_play.get(link_play.size() - 1), satelliteImage);
                    satelliteDetail.setText(title_play.get(title_play.size() - 1));
                    LoadImage();
                } else {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(getResources().getString(R.string.text_no_information));
                    satelliteImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every outcome, including exceptions from the branches above, so the
                // progress indicator never stays visible.
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class Parse_Radar extends AsyncTask<String, Void, ArrayList<String>> {

        /**
         * Requests url plus RADAR_RANGE and reads a JSON array whose objects carry url, tm and
         * name, flattened into triplets in that order. The L.d calls only log each entry.
         */
        @Override
        protected ArrayList<String> doInBackground(String... params) {

            ArrayList<String> link_title = new ArrayList<>();

            try {
                String body = Jsoup.connect(url + RADAR_RANGE)
                        .ignoreContentType(true).execute().body();

                JSONArray jArray = new JSONArray(body);

                for(int i=0; i<jArray.length(); i++){
                    JSONObject json = jArray.getJSONObject(i);
                    link_title.add(json.getString("url"));
                    link_title.add(json.getString("tm"));
                    link_title.add(json.getString("name"));
                    L.d("https://www.weather.go.kr" + json.getString("url"));
                    L.d(json.getString("tm"));
                    L.d(json.getString("name"));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return link_title;
        }

        /**
         * Same handling as Parse_Satellite, with the host taken from a string resource; index i+2
         * is name, so tm is not shown.
         */
        @Override
        protected void onPostExecute(ArrayList<String> list) {
            super.onPostExecute(list);

            try {
                if (list.size() != 0) {
                    link_play.clear();
                    title_play.clear();
                    for (int i = 0; i < list.size(); i += 3) {
                        link_play.add(getResources().getString(R.string.www_kma_go_kr) + list.get(i));
                        title_play.add(list.get(i + 2));
                    }

                    resetSeekBar();
                    doPicasso(link_play.get(link_play.size() - 1), satelliteImage);
                    satelliteDetail.setText(title_play.get(title_play.size() - 1));
                    LoadImage();
                } else {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(getResources().getString(R.string.text_no_information));
                    satelliteImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class Parse_Total extends AsyncTask<String, Void, ArrayList<String>> {

        /**
         * Fixed request to the composite image service. Each element contributes url, its raw tm,
         * and a caption built from tm, so the result keeps the triplet layout used by
         * onPostExecute.
         */
        @Override
        protected ArrayList<String> doInBackground(String... params) {

            ArrayList<String> link_title = new ArrayList<>();

            try {
                String body = Jsoup.connect("https://www.weather.go.kr/w/wnuri-img/rest/rsl/images.do?autoStart=&zoomLevel=&zoomX=&zoomY=&showOption=&sat=ir1&rdr=lng&tm=&tm_display=&timeTerm=5&itv=0.5&leaflet=0&kmap=0&unit=km%2Fh")
                        .ignoreContentType(true).execute().body();

                JSONArray jArray = new JSONArray(body);

                for(int i=0; i<jArray.length(); i++){
                    JSONObject json = jArray.getJSONObject(i);
                    link_title.add(json.getString("url"));
                    link_title.add(json.getString("tm"));
                    String tm = json.getString("tm");
                    // Expects a tm of at least 12 characters: characters 0–3, 4–5, 6–7, 8–9 and
                    // 10–11 become year, month, day and hour:minute. Example: tm YYYYMMDDhhmm
                    // becomes "YYYY년 MM월 DD일 hh:mm" followed by the fixed label.
                    link_title.add( tm.substring(0, 4) + "년 " + tm.substring(4, 6) + "월 " + tm.substring(6, 8) + "일 " + tm.substring(8, 10) + ":" + tm.substring(10, 12) + " 종합영상[레이더(480km)+적외, 낙뢰, 위성]");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return link_title;
        }

        /**
         * Identical to the radar handling: relative urls get the host prefix, and the built
         * caption at i+2 becomes the frame text.
         */
        @Override
        protected void onPostExecute(ArrayList<String> list) {
            super.onPostExecute(list);

            try {
                if (list.size() != 0) {
                    link_play.clear();
                    title_play.clear();
                    for (int i = 0; i < list.size(); i += 3) {
                        link_play.add(getResources().getString(R.string.www_kma_go_kr) + list.get(i));
                        title_play.add(list.get(i + 2));
                    }

                    resetSeekBar();
                    doPicasso(link_play.get(link_play.size() - 1), satelliteImage);
                    satelliteDetail.setText(title_play.get(title_play.size() - 1));
                    LoadImage();
                } else {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(getResources().getString(R.string.text_no_information));
                    satelliteImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class Parse_Typhoon extends AsyncTask<String, Void, ArrayList<String>> {

        /**
         * Reads every image inside div.ML0 on url as src/alt pairs, in page order.
         */
        @Override
        protected ArrayList<String> doInBackground(String... params) {

            ArrayList<String> link_title = new ArrayList<>();

            try {
                Document document = Jsoup.connect(url).get();
                for (Element img : document.select("div.ML0 img")) {
                    link_title.add(img.attr("src"));
                    link_title.add(img.attr("alt"));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return link_title;
        }

        /**
         * Shows only the last pair: size-2 is its src, prefixed with the host, and size-1 is its
         * alt text. Example: three images give six entries, so indices 4 and 5 are used. The
         * playback lists are not touched.
         */
        @Override
        protected void onPostExecute(ArrayList<String> list) {
            super.onPostExecute(list);

            try {
                if (list.size() != 0) {
                    doPicasso(getResources().getString(R.string.www_kma_go_kr) + list.get(list.size() - 2), satelliteImage);
                    satelliteDetail.setText(list.get(list.size() - 1));
                    LoadImage();
                } else {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(getResources().getString(R.string.text_no_information));
                    satelliteImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class Parse_Dust extends AsyncTask<String, Void, ArrayList<String>> {

        /**
         * Fixed request to the same JSON image service, read into url/tm/name triplets as in
         * Parse_Radar.
         */
        @Override
        protected ArrayList<String> doInBackground(String... params) {

            ArrayList<String> link_title = new ArrayList<>();

            try {
                String body = Jsoup.connect("https://www.weather.go.kr/w/wnuri-img/rest/sat/images/gk2a.do?autoStart=&zoomLevel=&zoomX=&zoomY=&showOption=&area=ea020lc&data=adps&tm=&tm_display=&timeTerm=5&itv=0.5&leaflet=0&kmap=0&unit=km%2Fh")
                        .ignoreContentType(true).execute().body();

                JSONArray jArray = new JSONArray(body);

                for(int i=0; i<jArray.length(); i++){
                    JSONObject json = jArray.getJSONObject(i);
                    link_title.add(json.getString("url"));
                    link_title.add(json.getString("tm"));
                    link_title.add(json.getString("name"));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return link_title;
        }

        /**
         * Same triplet handling as the radar task: host-prefixed url per frame, name as caption,
         * last frame shown first.
         */
        @Override
        protected void onPostExecute(ArrayList<String> list) {
            super.onPostExecute(list);

            try {
                if (list.size() != 0) {
                    link_play.clear();
                    title_play.clear();
                    for (int i = 0; i < list.size(); i += 3) {
                        link_play.add(getResources().getString(R.string.www_kma_go_kr) + list.get(i));
                        title_play.add(list.get(i + 2));
                    }

                    resetSeekBar();
                    doPicasso(link_play.get(link_play.size() - 1), satelliteImage);
                    satelliteDetail.setText(title_play.get(title_play.size() - 1));
                    LoadImage();
                } else {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(getResources().getString(R.string.text_no_information));
                    satelliteImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class Parse_Thunder extends AsyncTask<String, Void, ArrayList<String>> {

        /**
         * Fixed lightning request; captions are built from tm exactly as in Parse_Total, with a
         * different trailing label.
         */
        @Override
        protected ArrayList<String> doInBackground(String... params) {

            ArrayList<String> link_title = new ArrayList<>();

            try {
                String body = Jsoup.connect("https://www.weather.go.kr/w/wnuri-img/rest/lgt/images.do?")
                        .ignoreContentType(true).execute().body();

                JSONArray jArray = new JSONArray(body);

                for(int i=0; i<jArray.length(); i++){
                    JSONObject json = jArray.getJSONObject(i);
                    link_title.add(json.getString("url"));
                    link_title.add(json.getString("tm"));
                    String tm = json.getString("tm");
                    link_title.add( tm.substring(0, 4) + "년 " + tm.substring(4, 6) + "월 " + tm.substring(6, 8) + "일 " + tm.substring(8, 10) + ":" + tm.substring(10, 12) + " (KST) 낙뢰영상");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return link_title;
        }

        /**
         * Same triplet handling as the other list tasks, showing the built caption at i+2.
         */
        @Override
        protected void onPostExecute(ArrayList<String> list) {
            super.onPostExecute(list);

            try {
                if (list.size() != 0) {
                    link_play.clear();
                    title_play.clear();
                    for (int i = 0; i < list.size(); i += 3) {
                        link_play.add(getResources().getString(R.string.www_kma_go_kr) + list.get(i));
                        title_play.add(list.get(i + 2));
                    }

                    resetSeekBar();
                    doPicasso(link_play.get(link_play.size() - 1), satelliteImage);
                    satelliteDetail.setText(title_play.get(title_play.size() - 1));
                    LoadImage();
                } else {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(getResources().getString(R.string.text_no_information));
                    satelliteImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class Parse_Earthquake extends AsyncTask<String, Void, ArrayList<EarthQuake>> {

        /**
         * Reads the event list as JSON, keeping each entry's data id and titleText, then loads the
         * report page of the first entry only.
         */
        @Override
        protected ArrayList<EarthQuake> doInBackground(String... params) {

            ArrayList<EarthQuake> earthQuakesList = new ArrayList<>();

            try {
                String body = Jsoup.connect("https://www.weather.go.kr/w/wnuri-eqk-vol/rest/eqk/list.do?eqkType=a")
                        .ignoreContentType(true).execute().body();

                JSONArray jArray = new JSONArray(body);

                for(int i=0; i<jArray.length(); i++){
                    EarthQuake earthQuake = new EarthQuake();
                    JSONObject json = jArray.getJSONObject(i);
                    earthQuake.data = json.getString("data");
                    earthQuake.title = json.getString("titleText");
                    earthQuakesList.add(earthQuake);
                }

                // The first five td cells of the report are read in order as time, magnitude,
                // location, depth and notes, so a change in the table's cell order shifts every
                // field. An empty event list makes get(0) throw, and the catch returns the empty
                // list.
                Document document = Jsoup.connect("https://www.weather.go.kr/w/wnuri-eqk-vol/eqk/report.do?eqkType=a&eqk=" + earthQuakesList.get(0).data).get();
                Elements col = document.select("td");
                earthQuakesList.get(0).time = col.get(0).text();
                earthQuakesList.get(0).magnitude = col.get(1).text();
                earthQuakesList.get(0).location = col.get(2).text();
                earthQuakesList.get(0).depth = col.get(3).text();
                earthQuakesList.get(0).detail = col.get(4).text();
                // attr on a selection returns the src of the first matched image that has one; it
                // is a path relative to the host.
                earthQuakesList.get(0).png = document.select("img").attr("src");

            } catch (Throwable e) {
                e.printStackTrace();
            }

            return earthQuakesList;
        }

        /**
         * Shows the first event's map and details, then fills the spinner with every event's
         * title.
         */
        @Override
        protected void onPostExecute(ArrayList<EarthQuake> list) {
            super.onPostExecute(list);

            try {
                if (list.size() != 0) {

                    Picasso.get().load("https://www.weather.go.kr" + list.get(0).png).into(satelliteImage);
                    String time = list.get(0).time;
                    String magnitude = list.get(0).magnitude;
                    String location = list.get(0).location;
                    String depth = list.get(0).depth;
                    String detail = list.get(0).detail;

                    satelliteDetail.setText(
                            "발생시각 : " + time + "\n" +
                                    "지진규모 : " + magnitude + "\n" +
                                    "발생위치 : " + location + "\n" +
                                    "발생깊이 : " + depth + "\n" +
                                    "참고사항 : " + detail
                    );

                    // These locals shadow the static playback lists, so the spinner keeps its own
                    // titles and data ids, and the seek bar frames are left as they were.
                    ArrayList<String> title_play = new ArrayList<>();
                    ArrayList<String> link_play = new ArrayList<>();

                    for(int i=0;i<list.size();i++){
                        title_play.add(list.get(i).title);
                        link_play.add(list.get(i).data);
                    }

                    final ArrayAdapter<String> adapters = new ArrayAdapter<>(context, R.layout.spinner_image, title_play);

                    spinner.setAdapter(adapters);
                    spinner.setDropdownMaxHeight(800);
                    spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(MaterialSpinner materialSpinner, int i, long l, Object o) {
                            // Selection index i indexes both local lists, so the report for the
                            // chosen event is fetched and shown by Parse_EarthquakePage.
                            new Parse_EarthquakePage().execute("https://www.weather.go.kr/w/wnuri-eqk-vol/eqk/report.do?eqkType=a&eqk=" + link_play.get(i), title_play.get(i));
                        }
                    });

                    spinner.setSelected(true);

                } else {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(R.string.text_no_information);
                    satelliteImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    public class Parse_EarthquakePage extends AsyncTask<String, Void, EarthQuake> {

        /**
         * Parses one report page with the same five-cell layout as Parse_Earthquake. On failure,
         * the fields read so far are kept, the rest stay unset, and the object is still returned.
         */
        @Override
        protected EarthQuake doInBackground(String... params) {

            EarthQuake earthQuake = new EarthQuake();

            try {
                Document document = Jsoup.connect(params[0]).get();
                Elements col = document.select("td");
                earthQuake.time = col.get(0).text();
                earthQuake.magnitude = col.get(1).text();
                earthQuake.location = col.get(2).text();
                earthQuake.depth = col.get(3).text();
                earthQuake.detail = col.get(4).text();
                earthQuake.png = document.select("img").attr("src");

            } catch (Throwable e) {
                e.printStackTrace();
            }
            return earthQuake;
        }

        /**
         * Replaces the image and the detail text in place; the spinner keeps the user's selection.
         */
        @Override
        protected void onPostExecute(EarthQuake earthQuake) {
            super.onPostExecute(earthQuake);

            try {
                if (earthQuake != null) {

                    Picasso.get().load("https://www.weather.go.kr" + earthQuake.png).into(satelliteImage);
                    String time = earthQuake.time;
                    String magnitude = earthQuake.magnitude;
                    String location = earthQuake.location;
                    String depth = earthQuake.depth;
                    String detail = earthQuake.detail;

                    satelliteDetail.setText(
                            "발생시각 : " + time + "\n" +
                                    "지진규모 : " + magnitude + "\n" +
                                    "발생위치 : " + location + "\n" +
                                    "발생깊이 : " + depth + "\n" +
                                    "참고사항 : " + detail
                    );
                } else {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(R.string.text_no_information);
                    satelliteImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class Parse_Chart_Forecast_Wave_Expert extends AsyncTask<String, Void, ArrayList<String>> {

        /**
         * Reads url as JSON and flattens each element into a url/name pair, so onPostExecute steps
         * by 2 instead of 3. Example: four elements give eight entries and frames at list indices
         * 0, 2, 4 and 6.
         */
        @Override
        protected ArrayList<String> doInBackground(String... params) {

            ArrayList<String> imageURI = new ArrayList<>();

            try {
                String body = Jsoup.connect(url).ignoreContentType(true).execute().body();

                JSONArray jArray = new JSONArray(body);

                for (int i = 0; i < jArray.length(); i++) {
                    imageURI.add(jArray.getJSONObject(i).getString("url"));
                    imageURI.add(jArray.getJSONObject(i).getString("name"));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return imageURI;
        }

        /**
         * Two entries per frame: host-prefixed url at i and name at i+1 as caption; the last frame
         * is shown first.
         */
        @Override
        protected void onPostExecute(ArrayList<String> list) {
            super.onPostExecute(list);

            try {
                if (list.size() != 0) {
                    link_play.clear();
                    title_play.clear();
                    for (int i = 0; i < list.size(); i += 2) {
                        link_play.add(getResources().getString(R.string.www_kma_go_kr) + list.get(i));
                        title_play.add(list.get(i + 1));
                    }

                    resetSeekBar();
                    doPicasso(link_play.get(link_play.size() - 1), satelliteImage);
                    satelliteDetail.setText(title_play.get(title_play.size() - 1));
                    LoadImage();
                } else {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(getResources().getString(R.string.text_no_information));
                    satelliteImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class Parse_Chart_Analysis extends AsyncTask<String, Void, ArrayList<String>> {

        /**
         * Keeps only the first element of the fixed analysis request. The result is exactly one
         * url/name pair, or an empty list when the request or parse fails.
         */
        @Override
        protected ArrayList<String> doInBackground(String... params) {

            ArrayList<String> imageURI = new ArrayList<>();

            try {
                String body = Jsoup.connect("https://www.weather.go.kr/w/wnuri-img/rest/cht/images/analysis.do?autoStart=&zoomLevel=&zoomX=&zoomY=&showOption=&type=M&data=surf&tm=&tm_display=&timeTerm=5&itv=0.5&leaflet=0&kmap=0&unit=m%2Fs")
                        .ignoreContentType(true).execute().body();

                JSONArray jArray = new JSONArray(body);
                imageURI.add(jArray.getJSONObject(0).getString("url"));
                imageURI.add(jArray.getJSONObject(0).getString("name"));
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return imageURI;
        }

        /**
         * Shows the single pair directly without filling the playback lists, which is why this
         * screen hides the seek bar.
         */
        @Override
        protected void onPostExecute(ArrayList<String> list) {
            super.onPostExecute(list);

            try {
                if (list.size() != 0) {
                    doPicasso(getResources().getString(R.string.www_kma_go_kr) + list.get(0), satelliteImage);
                    satelliteDetail.setText(list.get(1));
                    LoadImage();
                } else {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(getResources().getString(R.string.text_no_information));
                    satelliteImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class Parse_Fog extends AsyncTask<String, Void, ArrayList<String>> {

        /**
         * Same script scan and triplet layout as Parse_Satellite, but on url alone, with no
         * product or area fragments.
         */
        @Override
        protected ArrayList<String> doInBackground(String... params) {

            ArrayList<String> link_title = new ArrayList<>();

            try {
                Document document = Jsoup.connect(url).get();

                Elements js = document.select("script");
                int n = 0;
                for (Element s : js) {
                    String ss = s.toString();
                    if (ss.contains("imageUrlList")) break;
                    n = n + 1;
                }
                String script = js.get(n).toString();
                String[] imglist = script.split("url: \"");
                for (String imgs : imglist) {
                    if (imgs.startsWith("/repositary")) {
                        String[] imgsSplit = imgs.split("\"");
                        link_title.add(imgsSplit[0]);
                        link_title.add(imgsSplit[2]);
                        link_title.add(imgsSplit[4]);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return link_title;
        }

        /**
         * Frame paths are relative and are prefixed with the host, as in the satellite task.
         */
        @Override
        protected void onPostExecute(ArrayList<String> list) {
            super.onPostExecute(list);

            try {
                if (list.size() != 0) {
                    link_play.clear();
                    title_play.clear();
                    for (int i = 0; i < list.size(); i += 3) {
                        link_play.add("http://www.weather.go.kr" + list.get(i));
                        title_play.add(list.get(i + 2));

                    }

                    resetSeekBar();
                    doPicasso(link_play.get(link_play.size() - 1), satelliteImage);
                    satelliteDetail.setText(title_play.get(title_play.size() - 1));
                    LoadImage();
                } else {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(getResources().getString(R.string.text_no_information));
                    satelliteImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class Parse_WaterTemp extends AsyncTask<String, Void, ArrayList<String>> {

        /**
         * Scrapes a fixed marine page for images inside ul#slide-images as src/alt pairs. As in
         * Parse_Typhoon, only the last pair is shown.
         */
        @Override
        protected ArrayList<String> doInBackground(String... params) {

            ArrayList<String> link_title = new ArrayList<>();

            try {
                Document document = Jsoup.connect("http://www.weather.go.kr/mini/marine/marine_watertemperature.jsp").get();
                for (Element img : document.select("ul#slide-images img")) {
                    link_title.add(img.attr("src"));
                    link_title.add(img.attr("alt"));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return link_title;
        }

        @Override
        protected void onPostExecute(ArrayList<String> list) {
            super.onPostExecute(list);

            try {
                if (list.size() != 0) {
                    doPicasso(getResources().getString(R.string.www_kma_go_kr) + list.get(list.size() - 2), satelliteImage);
                    satelliteDetail.setText(list.get(list.size() - 1));
                    LoadImage();
                } else {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(getResources().getString(R.string.text_no_information));
                    satelliteImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class Parse_Imoc extends AsyncTask<String, Void, ArrayList<String>> {

        /**
         * Builds 24 frames from a fixed image series on another host. The captions are derived
         * from the time given in the first H3 heading of url.
         */
        @Override
        protected ArrayList<String> doInBackground(String... params) {

            ArrayList<String> link_title = new ArrayList<>();
            // Stays null when the heading cannot be parsed. The frame loop below still runs, with
            // empty captions.
            Date date = null;

            try {
                Document document = Jsoup.connect(url).get();
                Elements el = document.select("H3");
                // Strips the region prefix so the remaining text begins with the year.
                String time = el.get(0).text().replace("南日本 ", "");
                // Only the first 日 ends the day: the weekday in brackets is 日 on Sundays.
                String[] times = time.split("日", 2);
                // Before the first 日, the text reads year年month月day, so splitting on 年 and then on
                // 月 yields the three numbers.
                String[] values = times[0].split("年");
                String year = values[0].trim();
                String[] monthAndDay = values[1].split("月");
                String month = monthAndDay[0].trim();
                String day = monthAndDay[1].trim();
                // After the first 日 comes the bracketed weekday; the text after the closing
                // bracket, up to 時, is the hour.
                String hour = times[1].split("\\)")[1].split("時")[0];
                String dateString = year + "-" + month + "-" + day + " " + hour.trim();
                L.d(dateString);
                // Parsed as year-month-day hour; this is the base time for every caption.
                date = new SimpleDateFormat("yyyy-MM-dd HH", Locale.KOREAN).parse(dateString);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Frame i uses a two-digit file number made of i/10 then i%10, so 7 gives 07 and 13
            // gives 13, covering 00 to 23. Its caption is the base time plus 3*i hours, so the
            // last frame is labelled 69 hours after the first.
            for (int i = 0; i < 24; i++) {
                try {
                    link_title.add("http://www.imocwx.com/cwm/cwmsjp_" + i / 10 + (i % 10) + ".gif");
                    link_title.add(date != null ? getNextDateFormat(date, i * 3) : "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return link_title;
        }

        /**
         * Two entries per frame; the image addresses are absolute, so no host is prefixed. The 24
         * frames give a seek bar max of 23.
         */
        @Override
        protected void onPostExecute(ArrayList<String> list) {
            super.onPostExecute(list);

            try {
                if (list.size() != 0) {
                    link_play.clear();
                    title_play.clear();
                    for (int i = 0; i < list.size(); i += 2) {
                        link_play.add(list.get(i));
                        title_play.add(list.get(i + 1));

                    }

                    resetSeekBar();
                    doPicasso(link_play.get(link_play.size() - 1), satelliteImage);
                    satelliteDetail.setText(title_play.get(title_play.size() - 1));
                    LoadImage();
                } else {
                    progressBarImage.setVisibility(View.INVISIBLE);
                    satelliteDetail.setText(getResources().getString(R.string.text_no_information));
                    satelliteImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class Parse_Forecast extends AsyncTask<String, Void, ArrayList<String>> {

        /**
         * Collects /cgi-bin frame triplets from a script on url the same way Parse_Satellite does,
         * but onPostExecute builds its frames without reading this result.
         */
        @Override
        protected ArrayList<String> doInBackground(String... params) {

            ArrayList<String> link_title = new ArrayList<>();

            try {
                Document document = Jsoup.connect(url).get();

                Elements js = document.select("script");
                int n = 0;
                for (Element s : js) {
                    String ss = s.toString();
                    if (ss.contains("imageUrlList")) break;
                    n = n + 1;
                }
                String script = js.get(n).toString();
                String[] imglist = script.split("url: \"");
                for (String imgs : imglist) {
                    if (imgs.startsWith("/cgi-bin")) {
                        String[] imgsSplit = imgs.split("\"");
                        link_title.add(imgsSplit[0]);
                        link_title.add(imgsSplit[2]);
                        link_title.add(imgsSplit[4]);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return link_title;
        }

        /**
         * Builds 13 frames from the current time: ef runs 0, 10, up to 120, while tm stays the
         * same formatted now. Every caption is that same formatted time.
         */
        @Override
        protected void onPostExecute(ArrayList<String> list) {
            super.onPostExecute(list);

            try {
                link_play.clear();
                title_play.clear();
                String mDate_image ="";
                SimpleDateFormat tmFormat = new SimpleDateFormat("yyyyMMddHHmm");
                SimpleDateFormat captionFormat = new SimpleDateFormat("yyyy년 MM월 dd일 HH시 mm분 이후 예측");
                Date date = Calendar.getInstance().getTime();
                mDate_image = tmFormat.format(date);
                L.d("f4image date = " + mDate_image);

                for (int i = 0; i <= 120; i+=10) {
                    link_play.add("https://radar.kma.go.kr/cgi-bin/center/nph-qpf_ana_img?&aws=1&qpf=M&map=HR&size=643&legend=1&lonlat=&color=C4&eva=1&option=10&ef=" + i + "&tm=" + mDate_image + "&zoom_level=0&zoom_x=undefined&zoom_y=undefined&xp=512&yp=512&zoom=1");
                    L.d("f4image url = " + i);
                    title_play.add(captionFormat.format(date));
                }

                resetSeekBar();
                // Overrides resetSeekBar's jump to the last frame; the listener loads frame 0, and
                // the explicit calls below load it again.
                seekBarImage.setProgress(0);
                doPicasso(link_play.get(0), satelliteImage);
                satelliteDetail.setText(title_play.get(0));
                LoadImage();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class AutoPlay extends AsyncTask<String, Integer, Boolean> {

        /**
         * Walks every index of link_play on the background thread, publishing each one and pausing
         * 300 ms when there are more than 20 frames, otherwise 500 ms. Example: 24 frames take
         * about 7.2 s, and 13 frames about 6.5 s. An interrupt only skips the current pause.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            for (int i = 0; i < link_play.size(); i++) {
                publishProgress(i);
                try {
                    if (link_play.size() > 20) {
                        Thread.sleep(300);
                    } else {
                        Thread.sleep(500);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean after) {
            super.onPostExecute(after);
        }

        /**
         * Runs on the UI thread. Setting the seek bar also fires its listener, which loads the
         * same frame and caption; the lines below repeat that directly.
         */
        @Override
        protected void onProgressUpdate(Integer... i) {
            super.onProgressUpdate(i);
            try {
                seekBarImage.setProgress(i[0]);
                doPicasso(link_play.get(i[0]), satelliteImage);
                satelliteDetail.setText(title_play.get(i[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
