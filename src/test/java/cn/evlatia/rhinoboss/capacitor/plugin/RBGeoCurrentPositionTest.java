/*
 * Checks the RBGeo permission calls and getCurrentPosition against fixes that the phone supplies.
 * Requests that must wait for a fix are sent with ask and read with reply, which runs the clock
 * until the answer arrives; calls that answer at once go through call. Order matters: stopWatchAll
 * has to end a pending request before the next one starts, and the maximumAge checks compare
 * against the timestamp of the first fix.
 */
package cn.evlatia.rhinoboss.capacitor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Permissions; stopWatchAll ends a waiting request; the current position from the device's fix: a fix younger than maximumAge is reused, no older. */
public class RBGeoCurrentPositionTest extends RBGeoPage {
    @Test
    public void currentPositionFromTheFix() throws Exception {
        // Before any request the location permission reads prompt. requestPermissions then grants
        // both foreground and background location.
        assertEquals("prompt", call("checkPermissions", "{}").getJSONObject("data").getString("location"));
        JSONObject granted = call("requestPermissions", "{}").getJSONObject("data");
        assertEquals("granted", granted.getString("location"));
        assertEquals("granted", granted.getString("backgroundLocation"));

        // stopWatchAll ends a request that waits for a fix; the next request starts a new one.
        int stopped = ask("getCurrentPosition", "{}");
        call("stopWatchAll", "{}");
        assertEquals("LOCATION_FAILED", reply(stopped).getJSONObject("data").getString("code"));
        int first = ask("getCurrentPosition", "{\"enableHighAccuracy\":true}");
        phone.location(31.2304, 121.4737);
        JSONObject data = reply(first).getJSONObject("data");
        assertEquals("OK", data.getString("code"));
        JSONObject coords = data.getJSONObject("data").getJSONObject("coords");
        assertEquals(31.2304, coords.getDouble("latitude"), 0.01);
        assertEquals(121.4737, coords.getDouble("longitude"), 0.01);
        // The zero delta means any change in the reported accuracy fails this check.
        assertEquals(5, coords.getDouble("accuracy"), 0);
        assertEquals("GCJ02", coords.getString("coordinate_type"));
        long timestamp = data.getJSONObject("data").getLong("timestamp");

        // With a maximumAge of 60000 ms the fix just taken is young enough, so the answer comes at
        // once through call and carries the same timestamp.
        JSONObject reused = call("getCurrentPosition", "{\"maximumAge\":60000}").getJSONObject("data");
        assertEquals(timestamp, reused.getJSONObject("data").getLong("timestamp"));
        // After 70000 ms that fix is older than the 60000 ms allowed, so the request has to wait
        // for a new fix, and its timestamp differs.
        pass(70_000);
        JSONObject fresh = reply(ask("getCurrentPosition", "{\"maximumAge\":60000}")).getJSONObject("data");
        assertEquals("OK", fresh.getString("code"));
        assertNotEquals(timestamp, fresh.getJSONObject("data").getLong("timestamp"));

        // With location services switched off, requestPermissions answers through the error object
        // instead of data.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLocationEnabled(false);
        assertEquals("Location services are not enabled",
                call("requestPermissions", "{}").getJSONObject("error").getString("message"));
    }
}
