/*
 * Fills a ReferDatabaseSource with one early row and then a batch of 1,000 newer rows. It then
 * checks the row count, lookup by url, an empty url and delete by url.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The offline pages' referrer store: kept by url, capped at the 1,000 newest rows. */
@RunWith(RobolectricTestRunner.class)
public class ReferDatabaseSourceTest {

    /**
     * Every row shares the miniAppId "app"; only url and time differ.
     */
    private static ReferObject refer(String url, long time) {
        ReferObject refer = new ReferObject();
        refer.url = url;
        refer.miniAppId = "app";
        refer.time = time;
        return refer;
    }

    @Test
    public void keepsTheThousandNewestAndAnswersByUrl() throws Exception {
        ReferDatabaseSource source = new ReferDatabaseSource();
        source.merge(refer("https://a.example/first", 1));
        // The pause separates the first write from the batch in wall-clock time as well as by its
        // time field of 1.
        Thread.sleep(500);
        List<ReferObject> refers = new ArrayList<>();
        for (int i = 0; i < 1000; i++) {
            refers.add(refer("https://a.example/" + i, 10 + i));
        }
        // merge of the list returns 1000 and the total stays 1000, so the first row is the one
        // dropped.
        assertEquals(1000, source.merge(refers));

        assertEquals(1000, source.queryAll().size());
        assertNull(source.query("https://a.example/first"));
        // Row i carries time 10 + i, so url 499 reads back 509.
        assertEquals(509, source.query("https://a.example/499").time);
        // An empty url finds nothing. Deleting url 0 reports one row removed, after which it is
        // gone.
        assertNull(source.query(""));
        assertEquals(1, source.deleteByUrl("https://a.example/0"));
        assertNull(source.query("https://a.example/0"));
    }
}
