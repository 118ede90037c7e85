package cn.evlatia.rhinoboss.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import cn.evlatia.rhinoboss.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

import timber.log.Timber;

/**
 * 地图选点. The pin stays in the middle of the map: the user drags the map, or taps a point, which
 * moves the map there, until the pin is over the place. The menu's OK returns the map's centre as
 * double extras "lat" and "lng" with RESULT_OK; back returns RESULT_CANCELED. The action bar shows
 * KEY_TITLE and KEY_SUB_TITLE when they are given.
 */
public class MapSelectLocActivity extends AppCompatActivity {
    private static final String TAG = "MapSelectLocActivity";
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_SUB_TITLE = "KEY_SUB_TITLE";

    private MapView mapView;
    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_select_loc);
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapClickListener(latLng -> aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng)));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (getIntent().hasExtra(KEY_TITLE)) {
                actionBar.setTitle(getIntent().getStringExtra(KEY_TITLE));
            }
            actionBar.setSubtitle(getIntent().getStringExtra(KEY_SUB_TITLE));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map_sel_loc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_map_select_loc_ok) {
            LatLng target = aMap.getCameraPosition().target;
            Timber.tag(TAG).d("selected %s", target);
            setResult(RESULT_OK, new Intent().putExtra("lat", target.latitude).putExtra("lng", target.longitude));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
