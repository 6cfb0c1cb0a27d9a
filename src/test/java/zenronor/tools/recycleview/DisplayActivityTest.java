package zenronor.tools.recycleview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenronor.tools.recycleview.TestApp.open;
import static zenronor.tools.recycleview.TestApp.start;
import static zenronor.tools.recycleview.TestApp.waitUntil;

import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import servers.StandInServers;
import zenronor.tools.recycleview.model.ItemModel;
import zenronor.tools.recycleview.model.TouchImageView;

/**
 * Each image screen as a card on the main screen opens it, against the stand-in servers: what it
 * shows is the caption, the number of frames and the image of the frame shown.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayActivityTest {

    private static final String WEATHER = "www.weather.go.kr";

    private static String detail(DisplayActivity screen) {
        return ((TextView) screen.findViewById(R.id.satellite_detail)).getText().toString();
    }

    private static SeekBar seekBar(DisplayActivity screen) {
        return screen.findViewById(R.id.seekBarImage);
    }

    private static DisplayActivity loaded(DisplayActivity screen) throws InterruptedException {
        waitUntil(() -> screen.findViewById(R.id.progress_image).getVisibility() == View.INVISIBLE);
        return screen;
    }

    /** The colour of the image shown, once Picasso has put it in. */
    private static int shownColour(DisplayActivity screen) throws InterruptedException {
        TouchImageView image = screen.findViewById(R.id.satellite_image);
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) & 0xFFFFFF;
    }

    /** The time in a caption, as the servers name their images by it. */
    private static String tm(String caption) {
        Matcher m = Pattern.compile("(\\d{4})\\D+(\\d\\d)\\D+(\\d\\d)(\\D+(\\d\\d):(\\d\\d))?").matcher(caption);
        assertTrue(caption, m.find());
        return m.group(1) + m.group(2) + m.group(3) + (m.group(4) == null ? "" : m.group(5) + m.group(6));
    }

    /** The screen shows its caption's frame: the image at prefix + the caption's time + suffix. */
    private static void assertShowsFrame(DisplayActivity screen, String prefix, String suffix) throws InterruptedException {
        waitUntil(() -> {
            try {
                return shownColour(screen) == StandInServers.colour(prefix + tm(detail(screen)) + suffix);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The screen of that title shows a caption and the image of that caption's frame. */
    private static DisplayActivity assertShows(String title, String captionEnd, String prefix, String suffix) throws Exception {
        DisplayActivity screen = loaded(open(title));
        assertTrue(detail(screen), detail(screen).endsWith(captionEnd));
        assertShowsFrame(screen, prefix, suffix);
        return screen;
    }

    /** The screen of that title shows its frames from the newest. */
    private static DisplayActivity assertScreen(String title, int frames, String captionEnd, String prefix, String suffix) throws Exception {
        DisplayActivity screen = assertShows(title, captionEnd, prefix, suffix);
        assertEquals(frames, seekBar(screen).getMax() + 1);
        assertEquals(frames - 1, seekBar(screen).getProgress());
        return screen;
    }

    @Test
    public void satelliteDataTypeAndAreaChangeAndAreRemembered() throws Exception {
        DisplayActivity screen = assertScreen("위성영상", 6, "rgb-true ko020lc",
                WEATHER + "/repositary/image/sat/gk2a/ko020lc/gk2a_ami_le1b_rgb-true_ko020lc_", ".png");

        screen.findViewById(R.id.water_vapor).performClick();
        waitUntil(() -> detail(screen).endsWith("wv069 ko020lc"));
        ((Switch) screen.findViewById(R.id.switchRange)).setChecked(true);
        waitUntil(() -> detail(screen).endsWith("wv069 ea020lc"));
        assertShowsFrame(screen, WEATHER + "/repositary/image/sat/gk2a/ea020lc/gk2a_ami_le1b_wv069_ea020lc_", ".png");

        DisplayActivity again = loaded(open("위성영상"));
        assertTrue(((RadioButton) again.findViewById(R.id.water_vapor)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.switchRange)).isChecked());
        assertTrue(detail(again).endsWith("wv069 ea020lc"));
    }

    @Test
    public void radarRangeChangesAndIsRemembered() throws Exception {
        DisplayActivity screen = assertScreen("레이더영상", 7, "레이더 HSR", WEATHER + "/w/repositary/image/rdr/img/RDR_CMP_HSR_", ".png");
        ((Switch) screen.findViewById(R.id.switchRange)).setChecked(true);
        waitUntil(() -> detail(screen).endsWith("레이더 LNG"));
        assertShowsFrame(screen, WEATHER + "/w/repositary/image/rdr/img/RDR_CMP_LNG_", ".png");
        assertTrue(((Switch) loaded(open("레이더영상")).findViewById(R.id.switchRange)).isChecked());
    }

    @Test
    public void typhoonShowsTheLastImage() throws Exception {
        assertShows("태풍영상", "KST 태풍 진로", WEATHER + "/repositary/image/typ/typ_", ".png");
    }

    @Test
    public void dust() throws Exception {
        assertScreen("미세먼지영상", 7, "adps ea020lc", WEATHER + "/w/repositary/image/sat/gk2a/ea020lc/gk2a_ami_le2_adps_ea020lc_", ".png");
    }

    @Test
    public void thunderCaptionsComeFromTm() throws Exception {
        assertScreen("낙뢰영상", 7, "(KST) 낙뢰영상", WEATHER + "/w/repositary/image/lgt/lgt_", ".png");
    }

    @Test
    public void totalCaptionsComeFromTm() throws Exception {
        assertScreen("종합영상", 7, "종합영상[레이더(480km)+적외, 낙뢰, 위성]", WEATHER + "/w/repositary/image/rsl/rsl_ir1_lng_", ".png");
    }

    @Test
    public void forecastChart() throws Exception {
        assertScreen("해상예상일기도", 6, "KST +72h 해상예상일기도", WEATHER + "/w/repositary/image/cht/img/sea_", "_72.png");
    }

    @Test
    public void analysisShowsTheFirstChart() throws Exception {
        assertShows("분석일기도", "분석일기도 (surf)", WEATHER + "/w/repositary/image/cht/img/surf_M_", ".png");
    }

    @Test
    public void fog() throws Exception {
        assertScreen("안개영상", 6, "KST 안개", WEATHER + "/repositary/image/sat/gk2a/ko020lc/gk2a_ami_le2_fog_ko020lc_", ".png");
    }

    @Test
    public void rainForecastShowsThirteenFramesFromTheFirst() throws Exception {
        DisplayActivity screen = loaded(open("강수예측영상"));
        assertEquals(13, seekBar(screen).getMax() + 1);
        assertEquals(0, seekBar(screen).getProgress());
        assertTrue(detail(screen).endsWith("이후 예측"));
        shownColour(screen);
    }

    @Test
    public void waterTemperatureShowsTheLastSlide() throws Exception {
        assertShows("수온영상", "해수면 온도", WEATHER + "/repositary/image/sea/sst_", ".png");
    }

    @Test
    public void waveChartsAreThreeHoursApartAndTheSeekBarShowsFrameI() throws Exception {
        DisplayActivity screen = loaded(open("파고정보"));
        assertEquals(24, seekBar(screen).getMax() + 1);
        seekBar(screen).setProgress(5);
        String fifth = detail(screen);
        assertEquals(StandInServers.colour("www.imocwx.com/cwm/cwmsjp_05.gif"), shownColour(screen));
        seekBar(screen).setProgress(6);
        assertEquals(StandInServers.colour("www.imocwx.com/cwm/cwmsjp_06.gif"), shownColour(screen));
        int hour5 = Integer.parseInt(fifth.replaceAll(".* (\\d+)시$", "$1"));
        int hour6 = Integer.parseInt(detail(screen).replaceAll(".* (\\d+)시$", "$1"));
        assertEquals((hour5 + 3) % 24, hour6);
    }

    @Test
    public void waveChartsKeepEveryFrameWithoutTheirPagesHeading() throws Exception {
        MainActivity main = start().get();
        ArrayList<ItemModel> cards = MainActivity.fmData.openData("listitem");
        for (ItemModel card : cards) if (card.UItitle.equals("파고정보")) card.UIurl = "http://www.imocwx.com/cwm/gone.htm";
        MainActivity.fmData.saveData(cards, "listitem");
        DisplayActivity screen = loaded(open(main, "파고정보"));
        assertEquals(24, seekBar(screen).getMax() + 1);
        seekBar(screen).setProgress(5);
        assertEquals("", detail(screen));
        assertEquals(StandInServers.colour("www.imocwx.com/cwm/cwmsjp_05.gif"), shownColour(screen));
    }

    @Test
    public void playStepsThroughEveryFrame() throws Exception {
        DisplayActivity screen = loaded(open("안개영상"));
        Set<Integer> shown = new HashSet<>();
        screen.findViewById(R.id.auto_play).performClick();
        // It starts on the newest frame, 5: play starts again from 0.
        waitUntil(() -> seekBar(screen).getProgress() == 0);
        waitUntil(() -> shown.add(seekBar(screen).getProgress()) && shown.size() == 6);
        assertShowsFrame(screen, WEATHER + "/repositary/image/sat/gk2a/ko020lc/gk2a_ami_le2_fog_ko020lc_", ".png");
    }

    @Test
    public void earthquakeShowsTheLatestReportAndTheChosenOne() throws Exception {
        DisplayActivity screen = loaded(open("지진영상"));
        assertTrue(detail(screen).startsWith("발생시각 : 2026/12/14 03:22:11\n지진규모 : 2.3\n발생위치 : 경북 경주시"));
        assertEquals(StandInServers.colour(WEATHER + "/w/repositary/image/eqk/img/eqk_img_20261214032211.png"), shownColour(screen));

        MaterialSpinner spinner = screen.findViewById(R.id.spinner);
        spinner.expand();
        ListView list = spinner.getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitUntil(() -> detail(screen).startsWith("발생시각 : 2026/12/09 18:45:07\n지진규모 : 3.1"));
        assertEquals(StandInServers.colour(WEATHER + "/w/repositary/image/eqk/img/eqk_img_20261209184507.png"), shownColour(screen));
    }

    @Test
    public void anotherTitleOpensItsUrlInTheWebView() throws Exception {
        DisplayActivity screen = open("날씨누리");
        assertEquals(View.GONE, screen.findViewById(R.id.layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.webview).getVisibility());
        assertEquals("https://www.weather.go.kr/w/index.do", shadowOf((android.webkit.WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void nothingFromTheServerShowsNoInformation() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("saved_satellite_area", "area=unknown").apply();
        DisplayActivity screen = loaded(open("위성영상"));
        assertEquals(screen.getString(R.string.text_no_information), detail(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.satellite_image).getVisibility());
    }
}
