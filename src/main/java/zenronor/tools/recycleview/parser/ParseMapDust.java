/*
 * Fetches the latest hourly readings per province for one pollutant from a public air-quality XML
 * service with Jsoup and packs them into MapDustData. Two parallel arrays map the response's
 * English element names to the Korean region names used as map keys. The request blocks, so on
 * Android it must run off the main thread. Any network or parse failure returns null.
 */
package zenronor.tools.recycleview.parser;

import java.util.Calendar;
import java.util.HashMap;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import zenronor.tools.recycleview.manager.L;
import zenronor.tools.recycleview.model.MapDustData;

public class ParseMapDust {

    private final String ServiceKey = "YOUR_SERVICE_KEY";
    /**
     * Paired by index with engLocal: both arrays hold 17 entries, and entry i in one names the
     * same region as entry i in the other.
     */
    private String[] korLocal = new String[]{"서울", "부산", "대구", "인천", "광주", "대전", "울산", "경기", "강원", "충북", "충남", "전북", "전남", "경북", "경남", "제주", "세종"};
    private String[] engLocal = new String[]{"seoul", "busan", "daegu", "incheon", "gwangju", "daejeon", "ulsan", "gyeonggi", "gangwon", "chungbuk", "chungnam", "jeonbuk", "jeonnam", "gyeongbuk", "gyeongnam", "jeju", "sejong"};

    public ParseMapDust() {
    }

    public MapDustData getMapDustData(String type) {

        MapDustData mapDustData = new MapDustData();
        mapDustData.dustType = type;
        // Device time at request, kept separately from the server's own measurement time.
        mapDustData.updateTime = Calendar.getInstance().getTimeInMillis();

        String url = "http://" + "openapi.airkorea.or.kr/openapi/services/rest/ArpltnInforInqireSvc/getCtprvnMesureLIst?" +
                "itemCode=" + type
                + "&dataGubun=HOUR"
                + "&pageNo=1"
                + "&numOfRows=10"
                + "&ServiceKey=" + ServiceKey;


        try {

            Connection connect = Jsoup.connect(url);
            Document parsedResponse = connect.get();

            // Of the up to 10 rows requested, only the first is used. If no item exists, first()
            // returns null and the next line throws, so the outer catch returns null.
            Element item = parsedResponse.select("item").first();

            mapDustData.serverTime = item.select("dataTime").text();
            HashMap<String, String> mapLocal_Value = new HashMap();

            for (int i = 0; i < engLocal.length; i++) {
                try {
                    if (item.select(engLocal[i]) != null) {
                        // An absent element gives an empty selection whose text() is "", so that
                        // region maps to an empty string.
                        mapLocal_Value.put(korLocal[i], item.select(engLocal[i]).text());

                    } else {
                        mapLocal_Value.put(korLocal[i], "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure on any single region discards the whole result.
                    return null;
                }

            }
            mapDustData.local_value = mapLocal_Value;
            L.d("api serverTime"+" => "+type+" : " + item.select("dataTime").text());
            return mapDustData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
