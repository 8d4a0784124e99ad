/*
 * Builds the field dashboard. onCreate reads the Farming extra, links a model and contract to this
 * view, then builds the tabs and the map. Each tab gets a reference to this activity and uses its
 * public loaders (tabPlot, PlantingTab, tabWork, WithinTab), which call the tab's own contract;
 * answers end the pull-to-refresh through getResults. Once the map reports it is initialized, it
 * draws the field's outline in red and zooms to it, then overlays the fields the within tab holds.
 * Edit and delete go through onActivityResult and the contract's delete callback; both set
 * RESULT_OK for the calling list.
 */
package com.android.nnb.Activity.farming;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.nnb.Activity.addFarmingActivity;
import com.android.nnb.Activity.addFarmingFarmersActivity;
import com.android.nnb.Activity.farming.contract.FarmingDetailContract;
import com.android.nnb.Activity.farming.fragment.DemoTab;
import com.android.nnb.Activity.farming.fragment.PlantingTab;
import com.android.nnb.Activity.farming.fragment.PlotTab;
import com.android.nnb.Activity.farming.fragment.WithinTab;
import com.android.nnb.Activity.farming.fragment.WorkTab;
import com.android.nnb.Activity.farming.model.FarmingDetailModel;
import com.android.nnb.Activity.farming.total.FarmingDetailsContract;
import com.android.nnb.R;
import com.android.nnb.adapter.ViewPagerFragmentAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.Farming;
import com.android.nnb.interfaces.PositiveButtonClick;
import com.android.nnb.tianditu.TianDiTuLayer;
import com.android.nnb.sqlite.DataBaseUtil;
import com.android.nnb.util.MapUtil;
import com.android.nnb.util.SharedPreUtil;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Polygon;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A field's dashboard, opened from a row of the fields tab (extra "farming", request 2001): the
 * field's outline on the map, and tabs for its summary and weather (DemoTab for a demonstration
 * field, PlotTab for a farmer's field), its growth calendar, its farm-work log and the fields drawn
 * inside it. Each tab asks this screen to load its data and reports back through getResults. Edit
 * opens the field's form; delete removes it. Either returns RESULT_OK so the list reloads.
 */
public class FarmingDetailsActivity extends BaseActivity implements FarmingDetailsContract.View, View.OnClickListener {

    /**
     * Replaced when the edit form returns an updated copy; the loaders read it on every call, so a
     * reload uses the new values.
     */
    public Farming farming;
    /** True when the next reply replaces a tab's rows (first load and pull-to-refresh). */
    public boolean reStatus = true;

    private MapView mapView;
    /**
     * The field's own outline lives here; child fields go on withinLayer, which is cleared before
     * every redraw so outlines are not duplicated.
     */
    private GraphicsLayer farmingLayer = new GraphicsLayer();
    private GraphicsLayer withinLayer = new GraphicsLayer();
    private SmartRefreshLayout refreshLayout;
    private ViewPager viewPager;
    /**
     * Label i maps to page i: exactly four fragments are added, one per label.
     */
    private TextView[] tabs;
    private DemoTab demoTab;
    private PlotTab plotTab;
    private PlantingTab plantingTab;
    private WorkTab workTab;
    private WithinTab withinTab;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Sends edit and delete requests; the model's replies come back through this activity's view
     * methods, such as delete.
     */
    private FarmingDetailsContract.Contract contract = new FarmingDetailContract();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farming_details);
        // The extra must be present: nearly every method below dereferences farming without a null
        // check.
        farming = (Farming) getIntent().getSerializableExtra("farming");
        FarmingDetailsContract.Model model = new FarmingDetailModel();
        // The model gets this activity as its view before initView runs, so any reply a tab
        // triggers can reach the screen.
        model.setView(this);
        setContract(contract);
        contract.setModel(model);
        initView();
        initMap();
    }

    /**
     * Only field_type "1" counts as a farmer's field; any other value, null included, is treated
     * as a demonstration field.
     */
    private boolean isFarmers() {
        return "1".equals(farming.field_type);
    }

    private void initView() {
        // The title is demonstrationName, or test_program when that is empty; demonstrationName
        // must not be null.
        initTileView(farming.demonstrationName.equals("") ? farming.test_program : farming.demonstrationName);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // A pull sets reStatus so getResults ends the refresh rather than a load-more, then
        // reloads only the visible tab.
        refreshLayout.setOnRefreshListener(layout -> {
            reStatus = true;
            loadTab(viewPager.getCurrentItem());
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabs = new TextView[]{(TextView) findViewById(R.id.text1), (TextView) findViewById(R.id.text2),
                (TextView) findViewById(R.id.text3), (TextView) findViewById(R.id.text4)};
        // Only one of plotTab and demoTab is created; the other stays null. loadTab compares by
        // identity, so the null one never matches a real fragment.
        if (isFarmers()) {
            plotTab = new PlotTab();
            plotTab.setActivity(this);
            fragments.add(plotTab);
        } else {
            demoTab = new DemoTab();
            demoTab.setActivity(this);
            fragments.add(demoTab);
        }
        plantingTab = new PlantingTab();
        plantingTab.setActivity(this);
        fragments.add(plantingTab);
        workTab = new WorkTab();
        workTab.setActivity(this);
        fragments.add(workTab);
        withinTab = new WithinTab();
        withinTab.setActivity(this);
        fragments.add(withinTab);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.ll_edit).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);
        // With four fragments the limit is 3, so every tab stays alive while paging and keeps its
        // view and loaded list.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTab(position);
            }
        });
        // Highlights the first label at start, because the page listener fires only on later page
        // changes.
        setTab(0);
    }

    private void setTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? getResources().getColor(R.color.base_color) : Color.GRAY);
        }
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.mapview);
        // The two tiled base layers are added first, so the field layers added after them draw on
        // top.
        Layer[] layers = {new TianDiTuLayer("http://t0.tianditu.gov.cn/DataServer?T=img_c&"),
                new TianDiTuLayer("http://t0.tianditu.gov.cn/DataServer?T=cia_c&")};
        mapView.addLayers(layers);
        mapView.addLayer(farmingLayer);
        mapView.addLayer(withinLayer);
        mapView.setOnStatusChangedListener(new OnStatusChangedListener() {
            @Override
            public void onStatusChanged(Object o, STATUS status) {
                // Layer status events also arrive here; drawing waits for the map view itself to
                // reach INITIALIZED.
                if (o == mapView && status == STATUS.INITIALIZED) {
                    Polygon polygon = MapUtil.jsonToGeometry(farming.geometry);
                    if (polygon != null) {
                        farmingLayer.addGraphic(new Graphic(polygon, fillSymbol(Color.RED, 60)));
                        // Zooms the map to the outline's bounding box.
                        mapView.setExtent(MapUtil.getEnvelope(polygon));
                    }
                    // Draws whatever the within tab holds at this moment; each call clears and
                    // redraws, so calling it again later is harmless.
                    addFarmingPolygon();
                }
            }
        });
    }

    /**
     * The outline uses the fill colour at width 1; alpha runs 0 to 255, so 60 gives a faint red
     * fill and 120 a stronger green one.
     */
    private SimpleFillSymbol fillSymbol(int color, int alpha) {
        SimpleFillSymbol symbol = new SimpleFillSymbol(color);
        symbol.setOutline(new SimpleLineSymbol(color, 1));
        symbol.setAlpha(alpha);
        return symbol;
    }

    /** Loads the data of the tab at index, as that tab's viewLoad would. */
    private void loadTab(int index) {
        // Maps a page index to its loader by identity. For example, index 0 on a farmer's field is
        // plotTab, which calls tabPlot(true). The final else covers withinTab, the last page.
        Fragment fragment = fragments.get(index);
        if (fragment == demoTab) {
            tabPlot(false);
        } else if (fragment == plotTab) {
            tabPlot(true);
        } else if (fragment == plantingTab) {
            PlantingTab();
        } else if (fragment == workTab) {
            tabWork();
        } else {
            WithinTab();
        }
    }

    /** The summary tab: plot is true for PlotTab (farmer's field), false for DemoTab. */
    public void tabPlot(boolean plot) {
        // If the geometry does not parse, the weather calls get empty coordinates and rely on the
        // stored city and county.
        String x = "", y = "";
        Polygon polygon = MapUtil.jsonToGeometry(farming.geometry);
        if (polygon != null) {
            // Uses the centre of the bounding box, not of the polygon. For example, an envelope
            // spanning x 100 to 110 gives x "105.0".
            Envelope envelope = new Envelope();
            polygon.queryEnvelope(envelope);
            x = String.valueOf(envelope.getCenter().getX());
            y = String.valueOf(envelope.getCenter().getY());
        }
        // Stored location values go along with the coordinates to both weather requests.
        String city = SharedPreUtil.read("locationCity");
        String country = SharedPreUtil.read("locationCountry");
        if (plot) {
            plotTab.SetPlotInformation(farming);
            plotTab.contract.getWeather(x, y, city, country);
            plotTab.contract.getWeatherForecast(x, y, city, country);
        } else {
            demoTab.SetPlotInformation(farming);
            demoTab.contract.getWeather(x, y, city, country);
            demoTab.contract.getWeatherForecast(x, y, city, country);
        }
    }

    /** The growth calendar of the field's crop in its county. */
    public void PlantingTab() {
        // Uses the planted crop, or test_name when plant is empty; plant must not be null.
        String crop = farming.plant.equals("") ? farming.test_name : farming.plant;
        plantingTab.contract.loadData(crop, farming.Variety, farming.county);
    }

    public void tabWork() {
        workTab.contract.getFarmRecords(farming.guid);
    }

    /** Fields drawn inside this one (their field_type_guid is this field's guid). */
    public void WithinTab() {
        withinTab.contract.getLoadFarmingInfo("GetWithinFarmField", farming.guid, SharedPreUtil.read("userId"));
    }

    /** Ends the pull-to-refresh that a tab's load answered. */
    public void getResults(boolean bool) {
        // reStatus chooses which indicator to stop, and bool is passed on as the success flag.
        if (reStatus) {
            refreshLayout.finishRefresh(bool);
        } else {
            refreshLayout.finishLoadMore(bool);
        }
    }

    /** Draws the fields listed in the within tab on the map. */
    public void addFarmingPolygon() {
        // Before the map loads, this does nothing; the status listener calls it once the map is
        // initialized.
        if (mapView == null || !mapView.isLoaded()) {
            return;
        }
        withinLayer.removeAll();
        for (Farming within : withinTab.getListFarming()) {
            Polygon polygon = MapUtil.jsonToGeometry(within.geometry);
            if (polygon != null) {
                // Each child field is filled green at alpha 120; geometries that fail to parse are
                // skipped.
                withinLayer.addGraphic(new Graphic(polygon, fillSymbol(Color.parseColor("#32ED7D"), 120)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text1:
            case R.id.text2:
            case R.id.text3:
            case R.id.text4:
                // Finds the index of the tapped label and turns to that page; the page listener
                // then recolours the labels.
                for (int i = 0; i < tabs.length; i++) {
                    if (tabs[i] == v) {
                        viewPager.setCurrentItem(i);
                    }
                }
                break;
            case R.id.ll_edit:
                // The form matches the field type, and request 2001 brings its result back to
                // onActivityResult.
                Intent intent = new Intent(this, isFarmers() ? addFarmingFarmersActivity.class : addFarmingActivity.class);
                intent.putExtra("farming", farming);
                startActivityForResult(intent, 2001);
                break;
            case R.id.ll_delete:
                // Deletion runs only after confirmation. Farmer's fields go through
                // contract.delete, others through DeleteFarmField; the progress dialog stays up
                // until a reply dismisses it.
                showAlertDialog("确定删除该田块?", "删除", R.color.base_color, new PositiveButtonClick() {
                    @Override
                    public void onClick() {
                        showDialog("正在删除...");
                        if (isFarmers()) {
                            contract.delete(farming.guid);
                        } else {
                            contract.DeleteFarmField(farming.guid);
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled form changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 2001) {
            // the form saved (with the changed field) or deleted the field
            setResult(RESULT_OK);
            // A missing result Intent or a true "delete" flag means the field is gone, so the
            // dashboard closes.
            if (data == null || data.getBooleanExtra("delete", false)) {
                finish();
                return;
            }
            Farming updated = (Farming) data.getSerializableExtra("farming");
            // If the form returned no copy, the old field object is kept.
            if (updated != null) {
                farming = updated;
            }
            reStatus = true;
            // Reloads the summary tab from the possibly updated field.
            loadTab(0);
        } else if ((requestCode & 0xffff) == 1001) {
            // a farm-work record added from the work tab
            reStatus = true;
            // A request started from a fragment comes back with the fragment's index in the high
            // 16 bits; masking keeps the low 16. For example, 0x20000 + 1001 masks to 1001.
            tabWork();
        }
    }

    @Override
    public void DeleteFarmField(String id) {
    }

    /**
     * Only the string "true" counts as success. The local database row is then removed as well,
     * the helper is closed, and the screen finishes with RESULT_OK.
     */
    @Override
    public void delete(String info) {
        dismissDialog();
        if ("true".equals(info)) {
            DataBaseUtil dataBaseUtil = new DataBaseUtil();
            dataBaseUtil.deleteField(farming.guid);
            dataBaseUtil.close();
            makeToast("已删除");
            setResult(RESULT_OK);
            finish();
        } else {
            makeToastLongFailure("删除失败");
        }
    }

    @Override
    public void setContract(FarmingDetailsContract.Contract contract) {
        this.contract = contract;
    }
}
