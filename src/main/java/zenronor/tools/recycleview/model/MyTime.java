/*
 * Builds Korean date strings from Calendar fields. It shares one lookup that turns Calendar's
 * day-of-week number into a one-character weekday name.
 */
package zenronor.tools.recycleview.model;

import java.util.Calendar;
import java.util.Locale;

public class MyTime {

    /**
     *년 월 일 요일 반환
     * */
    public static String getYMDdString(){
        StringBuffer sbTime = new StringBuffer();
        Calendar calendar = Calendar.getInstance();
        sbTime.append(Integer.toString(calendar.get(Calendar.YEAR)) + "년 ");
        // Calendar months are zero-based, so MONTH 0 becomes "1월".
        sbTime.append(Integer.toString((calendar.get(Calendar.MONTH)+1)) + "월 ");
        sbTime.append(Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)) + "일 (");
        sbTime.append(getDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK))+ ") ");
        return sbTime.toString();
    }
    public static String getMDHMString(Calendar calendar){
        StringBuffer sbTime = new StringBuffer();
        sbTime.append(Integer.toString((calendar.get(Calendar.MONTH)+1)) + "월 ");
        sbTime.append(Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)) + "일 (");
        sbTime.append(getDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK))+ ") ");
        // Hour and minute are zero-padded to two digits, so 9 and 5 print as "09:05".
        sbTime.append(String.format(Locale.KOREAN,"%02d",calendar.get(Calendar.HOUR_OF_DAY))+ ":");
        sbTime.append(String.format(Locale.KOREAN,"%02d",calendar.get(Calendar.MINUTE)));
        return sbTime.toString();
    }

    private static String getDayOfWeek(int i) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so i - 1 indexes 0 to 6. For example,
        // 4 gives "수", and a value outside 1..7 throws ArrayIndexOutOfBoundsException.
        return  new String[]{"일", "월", "화", "수", "목", "금", "토"}[i - 1];
    }



}
