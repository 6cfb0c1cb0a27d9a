package zenronor.tools.recycleview.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MyTimeTest {

    @Test
    public void givesTheMonthFromOneTheWeekdayAndAZeroPaddedTime() {
        // 2026-12-20 is a Sunday, the first entry of the weekday table.
        Calendar sunday = new GregorianCalendar(2026, Calendar.DECEMBER, 20, 9, 5);
        assertEquals("12월 20일 (일) 09:05", MyTime.getMDHMString(sunday));
    }
}
