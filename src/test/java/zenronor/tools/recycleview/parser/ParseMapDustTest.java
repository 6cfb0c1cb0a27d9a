/*
 * Runs ParseMapDust against the air-quality answers of StandInServers, for one pollutant code that
 * those answers serve and one that they do not.
 */
package zenronor.tools.recycleview.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import servers.StandInServers;
import zenronor.tools.recycleview.model.MapDustData;

public class ParseMapDustTest {

    @Before
    public void startServers() throws Exception {
        StandInServers.start();
    }

    @Test
    public void aKnownItemCodeGivesTheDataTimeAndAValueForEachRegion() {
        MapDustData data = new ParseMapDust().getMapDustData("PM10");
        assertTrue(data.serverTime, data.serverTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:00"));
        // StandInServers puts 17 region elements in each item.
        assertEquals(17, data.local_value.size());
        for (String value : data.local_value.values()) assertTrue(value, value.matches("\\d+"));
    }

    @Test
    public void anAnswerWithNoItemGivesNull() {
        // PM1 is not among the pollutant codes of StandInServers, so its answer holds no item.
        assertNull(new ParseMapDust().getMapDustData("PM1"));
    }
}
