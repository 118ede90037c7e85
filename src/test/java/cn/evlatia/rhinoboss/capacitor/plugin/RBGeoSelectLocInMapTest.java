/*
 * Opens the map picker through RBGeo.selectLocInMap and checks that the title and subtitle options
 * reach the action bar. Tapping the map and confirming with the menu's OK item must answer the
 * pending call with code OK plus lat and lng. A second call, left with back, must be answered with
 * CANCELED.
 */
package cn.evlatia.rhinoboss.capacitor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import cn.evlatia.rhinoboss.ui.activity.MapSelectLocActivity;

import org.json.JSONObject;
import org.junit.Test;

/** A point picked on the map, confirmed with the menu's OK, reaches the page; back cancels. */
public class RBGeoSelectLocInMapTest extends RBGeoPage {
    @Test
    public void selectLocInMap() throws Exception {
        int pick = ask("selectLocInMap", "{\"title\":\"门店位置\",\"subTitle\":\"拖动地图\"}");
        AppCompatActivity map = (AppCompatActivity) phone.current();
        assertTrue(map instanceof MapSelectLocActivity);
        assertEquals("门店位置", map.getSupportActionBar().getTitle().toString());
        assertEquals("拖动地图", map.getSupportActionBar().getSubtitle().toString());
        // The tap picks a point. Only the presence of lat and lng is checked afterwards, not their
        // values.
        phone.tap("map", 300, 500);
        phone.click("menu_map_select_loc_ok");
        JSONObject picked = reply(pick).getJSONObject("data");
        assertEquals("OK", picked.getString("code"));
        assertTrue(picked.getJSONObject("data").has("lat") && picked.getJSONObject("data").has("lng"));

        // The second call passes no options and is closed with back before any tap.
        int cancel = ask("selectLocInMap", "{}");
        phone.back();
        assertEquals("CANCELED", reply(cancel).getJSONObject("data").getString("code"));
    }
}
