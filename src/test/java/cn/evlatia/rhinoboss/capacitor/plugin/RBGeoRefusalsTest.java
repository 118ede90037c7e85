package cn.evlatia.rhinoboss.capacitor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.evlatia.rhinoboss.ui.base.CapacitorActivityBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A refused background location answers and releases the kept call; no fix in time; location refused. */
public class RBGeoRefusalsTest extends RBGeoPage {
    @Test
    public void refusalsAndNoFix() throws Exception {
        phone.deny("android.permission.ACCESS_BACKGROUND_LOCATION");
        int watch = ask("startWatchPositionBackground", "{}");
        assertEquals("LOCATION_SERVICE_NOT_AUTH", reply(watch).getJSONObject("data").getString("code"));
        assertNull(((CapacitorActivityBase) phone.current()).getBridge().getSavedCall(String.valueOf(watch)));
        // Location is granted by now: a new start still asks for background location, which the user refuses again.
        assertEquals("LOCATION_SERVICE_NOT_AUTH", reply(ask("startWatchPositionBackground", "{}")).getJSONObject("data").getString("code"));

        JSONObject noFix = reply(ask("getCurrentPosition", "{}")).getJSONObject("data");
        assertEquals("LOCATION_FAILED", noFix.getString("code"));
        assertTrue(noFix.getString("msg").startsWith("c="));

        // The user takes location away in the settings, and refuses it when the app asks again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        phone.deny("android.permission.ACCESS_FINE_LOCATION");
        phone.deny("android.permission.ACCESS_COARSE_LOCATION");
        assertEquals("LOCATION_SERVICE_NOT_AUTH", call("getCurrentPosition", "{}").getJSONObject("data").getString("code"));
    }
}
