/*
 * Lists agricultural service offerings in a two-column grid below a drop-down menu with a type tab
 * and a city tab. It also shows a soil-fertility map panel for one special type. onCreate starts
 * two independent web requests. getAgriculturalType fills the type and city option arrays, falling
 * back to built-in lists, then loads the services and calls Menu to build the menu, grid and
 * adapter. getMapSrc looks up the map service address and creates TuFeiMap with it. Menu
 * selections update the Type and City fields, which getServiceGoodsList sends as request
 * parameters before refilling mListService, the list the adapter shows.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.adapter.FarmerssKillAdapter;
import com.android.nnb.adapter.GirdDropDownAdapter;
import com.android.nnb.adapter.ListDropDownAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.FarmingFiledType;
import com.android.nnb.entity.ServiceEntity;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.widget.DropDownMenu;
import com.esri.android.map.MapView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FarmerssKillActivity extends BaseActivity {

    private FarmerssKillAdapter adapter;
    private ListDropDownAdapter cityageAdapter;
    private GirdDropDownAdapter typeAdapter;
    /**
     * Filled in Menu in tab order, type list first and city list second, matching the order of
     * headers.
     */
    private List<View> popupViews = new ArrayList<>();
    public DropDownMenu dropDownMenu;
    /**
     * Shared with the grid adapter, so refreshes clear and refill it in place.
     */
    private List<ServiceEntity> mListService = new ArrayList<>();
    private List<ServiceEntity> mListService2 = new ArrayList<>();
    private WebServiceRequest webServiceRequest;
    private RelativeLayout loading;
    /**
     * Tab labels used initially and again when the first option of a tab is chosen.
     */
    private String[] headers = {"全部", "不限"};
    private String[] type2 = {"全部", "NEFW0201", "FFFW0301", "NJFW0101", "NJFW0102"};
    /**
     * Both arrays stay null until getAgriculturalType sets them, and Menu reads them, so Menu runs
     * only from that request's callbacks.
     */
    private String[] type;
    private String[] city;
    /**
     * Current filter values, sent by getServiceGoodsList as the "type" and "city" parameters; both
     * start at the all option.
     */
    private String Type = "全部";
    private String City = "全部";
    //土肥图
    private TuFeiMap tuFeiMap;
    private MapView mapview;
    private TextView tvInfo;
    private Button button;
    private RelativeLayout rr_map;
    /**
     * Default map service address, used if getMapSrc cannot read one from the server.
     */
    public String MapSrc = "http://203.0.113.10:6080/arcgis/rest/services/NXNJY/nxtf_noQP1/MapServer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmerss_kill);
        initView();
        getAgriculturalType();
        getMapSrc();
    }

    /**
     * 获取在线土肥图的地址
     */
    public void getMapSrc() {
        showDialog("正在加载...");
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("type", "TuFeiMap"));
        WebServiceRequest webServiceRequest = new WebServiceRequest();
        webServiceRequest.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getCropType", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String result) {
                dismissDialog();
                try {
                    // Each element overwrites MapSrc, so with several elements the last one's Name
                    // wins.
                    JSONArray objs = new JSONArray(result);
                    for (int i = 0; i < objs.length(); i++) {
                        JSONObject object = objs.getJSONObject(i);
                        MapSrc = object.get("Name").toString();
                    }
                } catch (Exception e) {
                    // On a parse error MapSrc keeps the default or whatever an earlier element
                    // set, and the map is still built below.
                    makeToast("网络异常 " + result);
                }
                tuFeiMap = new TuFeiMap(FarmerssKillActivity.this, mapview, tvInfo, button, MapSrc);
            }

            @Override
            public void webserviceCallFailed(String methodName, String result) {
                dismissDialog();
                makeToast("网络异常 " + result);
                // The map is created on failure too, with the default address, so the map panel
                // always gets a map.
                tuFeiMap = new TuFeiMap(FarmerssKillActivity.this, mapview, tvInfo, button, MapSrc);
            }
        });
    }

    private void initView() {
        initTileView("农技服务");
        webServiceRequest = new WebServiceRequest();
        dropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        loading = (RelativeLayout) findViewById(R.id.loading);
        mapview = (MapView) findViewById(R.id.mapview);
        rr_map = (RelativeLayout) findViewById(R.id.rr_map);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        button = (Button) findViewById(R.id.button);

    }

    public void Menu() {
        //init type menu
        final ListView typeView = new ListView(this);
        typeAdapter = new GirdDropDownAdapter(this, Arrays.asList(type));
        typeView.setDividerHeight(0);
        typeView.setAdapter(typeAdapter);

        typeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The soil-testing formula-fertilization option issues no request; it empties the
                // grid and shows the map panel instead. Type is not updated, so a later city
                // choice still queries with the previously chosen type.
                if (type[position].equals("测土配方施肥") ) {
                    mListService.clear();
                    adapter.setList(mListService);
                    rr_map.setVisibility(View.VISIBLE);
                    typeAdapter.setCheckItem(position);
                    // Position 0 is the all option, so the tab falls back to its header label
                    // instead of the option text.
                    dropDownMenu.setTabText(position == 0 ? headers[0] : type[position]);
                } else {
                    Type = type[position];
                    // Any other type hides the map panel and reloads the grid with the new Type.
                    rr_map.setVisibility(View.GONE);
                    getServiceGoodsList(position);
                    typeAdapter.setCheckItem(position);
                    dropDownMenu.setTabText(position == 0 ? headers[0] : type[position]);
                }
                dropDownMenu.closeMenu();
            }
        });
        final ListView ListView = new ListView(this);
        ListView.setDividerHeight(0);
        cityageAdapter = new ListDropDownAdapter(this, Arrays.asList(city));
        ListView.setAdapter(cityageAdapter);
        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                cityageAdapter.setCheckItem(position);
                dropDownMenu.setTabText(position == 0 ? headers[1] : city[position]);
                // City must be set before the request because getServiceGoodsList reads the field,
                // not the position.
                City = city[position];
                getServiceGoodsList(position);
                // This redraws the grid with the current contents right away; the new results
                // arrive later through the request callback.
                adapter.notifyDataSetChanged();
                dropDownMenu.closeMenu();
            }
        });

        popupViews.add(typeView);
        popupViews.add(ListView);
        TextView contentTV = new TextView(this);
        contentTV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentTV.setGravity(Gravity.CENTER);
        contentTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        // The grid becomes the menu's content view, shown beneath the two tabs.
        RecyclerView recyclerView = new RecyclerView(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new FarmerssKillAdapter(this, mListService);
        recyclerView.setAdapter(adapter);

        // Headers and popup views are paired by index, so both lists must keep the same order.
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, recyclerView);


    }

    public void getServiceGoodsList(int position) {
        List<WebParam> params = new ArrayList<>();
        // Shown for every query and hidden in both callbacks.
        loading.setVisibility(View.VISIBLE);
        params.add(new WebParam("city", City));
        params.add(new WebParam("type", Type));

        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getServiceGoodsList", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String result) {
                // The list is emptied before parsing, so a reply that fails to parse leaves only
                // the entries read before the error.
                mListService.clear();
                // Also closes any dialog still open from showDialog.
                dismissDialog();
                try {
                    Gson gson = new Gson();
                    JSONArray array = new JSONArray(result);

                    for (int i = 0; i < array.length(); i++) {
                        ServiceEntity service = gson.fromJson(array.getJSONObject(i).toString(), ServiceEntity.class);
                        mListService.add(service);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                loading.setVisibility(View.GONE);
            }

            @Override
            public void webserviceCallFailed(String methodName, String result) {
                // On failure the grid keeps its previous results.
                loading.setVisibility(View.GONE);
            }
        });
    }

    private void getAgriculturalType() {
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("type", "Agricultural"));

        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getAgriculturalType", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String result) {
                //初始化Agricultural
                try {
                    Gson gson = new Gson();
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        FarmingFiledType service = gson.fromJson(array.getJSONObject(i).toString(), FarmingFiledType.class);
                        // An entry with Type "1" carries the type options and one with Type "2"
                        // the city options, each as a comma-separated Para. For example "全部,银川市"
                        // becomes {"全部", "银川市"}.
                        if (service.Type.equals("1")) {
                            type = service.Para.split(",");
                        } else if (service.Type.equals("2")) {
                            city = service.Para.split(",");
                        }
                    }
                    // An empty reply falls back to the built-in lists, whose first entries are the
                    // all option that headers relies on.
                    if (array.length() == 0) {
                        type = new String[]{"全部", "测土配方施肥", "植保飞防服务", "耕翻地服务", "农田收割服务"};
                        city = "全部,银川市,石嘴山市,吴忠市,固原市,中卫市,灵武市,青铜峡市".split(",");
                    }
                    // First load uses the initial all filters. Menu comes next because it creates
                    // the adapter that the reply notifies.
                    getServiceGoodsList(0);
                    Menu();
                } catch (Exception e) {
                    // A parse error falls back to the same built-in lists and follows the same
                    // startup order.
                    type = new String[]{"全部", "测土配方施肥", "植保飞防服务", "耕翻地服务", "农田收割服务"};
                    city = "全部,银川市,石嘴山市,吴忠市,固原市,中卫市,灵武市,青铜峡市".split(",");
                    e.printStackTrace();
                    getServiceGoodsList(0);
                    Menu();
                }
            }

            @Override
            public void webserviceCallFailed(String methodName, String result) {
                // A failed request also falls back to the built-in lists, so the menu is always
                // built.
                type = new String[]{"全部", "测土配方施肥", "植保飞防服务", "耕翻地服务", "农田收割服务"};
                city = "全部,银川市,石嘴山市,吴忠市,固原市,中卫市,灵武市,青铜峡市".split(",");
                getServiceGoodsList(0);
                Menu();
            }
        });
    }
}
