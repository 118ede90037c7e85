/*
 * Walks the RBGeo background watch through two phases in one test. With a non-numeric merchant id
 * the watch starts and reports state 1 but uploads nothing, and stopWatchPositionBackground and
 * stopWatchAll each bring the state back to 0. With merchant id 1024 and a timeEnd ten seconds
 * ahead, fixes reach the backend's LBS path for the user until that end passes. After the end the
 * state drops to 0 and the path stops growing.
 */
package cn.evlatia.rhinoboss.capacitor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Backend;

import org.junit.Test;

import java.time.LocalDateTime;
import java.util.List;

/**
 * The background watch: no upload while the merchant id is no number, both stops answer; then the fixes go to the
 * backend with the merchant id until timeEnd.
 */
public class RBGeoBackgroundWatchTest extends RBGeoPage {
    @Test
    public void backgroundWatch() throws Exception {
        // The backend's list of points uploaded for the signed-in user. It is read again after
        // each run of the clock, never copied.
        List<Backend.LbsPoint> path = phone.backend().user("13800000000").lbsPaths;
        assertEquals(1, call("RBApp", "updateCurrentMerchantId", "{\"merchantId\":\"abc\"}").getJSONObject("data").getInt("code"));
        assertEquals("OK", call("startWatchPositionBackground", "{}").getJSONObject("data").getString("code"));
        phone.location(31.2304, 121.4737);
        pass(10_000);
        assertEquals(1, state());
        assertTrue(path.isEmpty());
        assertEquals("OK", call("stopWatchPositionBackground", "{}").getJSONObject("data").getString("code"));
        assertEquals(0, state());
        // A second start is ended with stopWatchAll instead, which also has to bring the state
        // back to 0.
        call("startWatchPositionBackground", "{}");
        assertEquals("OK", call("stopWatchAll", "{}").getJSONObject("data").getString("code"));
        assertEquals(0, state());

        call("RBApp", "updateCurrentMerchantId", "{\"merchantId\":1024}");
        // Dropping the nanoseconds keeps a fractional part out of the timeEnd text that
        // LocalDateTime.toString produces.
        LocalDateTime end = LocalDateTime.now().plusSeconds(10).withNano(0);
        call("startWatchPositionBackground", "{\"timeEnd\":\"" + end + "\"}");
        assertEquals(1, state());
        // Runs the clock one second at a time, at most 60 times, stopping once the first point has
        // arrived.
        for (int s = 0; s < 60 && path.isEmpty(); s++) {
            pass(1000);
        }
        assertEquals(1024, path.get(0).merchantId());
        assertEquals(31.2304, path.get(0).lat(), 0.01);

        // LocalDateTime.now reads the real clock, which idling the looper does not move, so the
        // test sleeps for real until timeEnd has passed.
        while (!LocalDateTime.now().isAfter(end)) {
            Thread.sleep(200);
        }
        pass(3000);
        assertEquals(0, state());
        // Once the watch has ended, ten more seconds of clock must add no points.
        int uploaded = path.size();
        pass(10_000);
        assertEquals(uploaded, path.size());
    }
}
