/*
 * Checks JsonWriter.toJson on a record with private fields, a Date and a null field. The date is
 * written as text with milliseconds in the default time zone, and the boolean argument decides
 * whether null fields appear as null.
 */
package cn.a.webview.json;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/** Job 17: a Java object as JSON. */
public class JsonWriterTest {

    static class Record {
        private String name = "张三";
        private Date seen;
        private String note;
    }

    @Test
    public void writesFieldsOfAnyVisibilityAndLeavesNullsOutUnlessAll() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The expected date text depends on the default zone, so the zone is pinned to UTC here
        // and restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            Record record = new Record();
            record.seen = new Date(1425686400123L);
            assertEquals("{\"name\":\"张三\",\"seen\":\"2015-03-07 00:00:00.123\"}", JsonWriter.toJson(record, false));
            assertEquals("{\"name\":\"张三\",\"seen\":\"2015-03-07 00:00:00.123\",\"note\":null}", JsonWriter.toJson(record, true));
            // Repeating the false call checks that the true call left no setting behind.
            assertEquals("{\"name\":\"张三\",\"seen\":\"2015-03-07 00:00:00.123\"}", JsonWriter.toJson(record, false));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
