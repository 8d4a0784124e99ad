/*
 * Drives a paged keyword-and-category search bound to views in the given Activity, one query kind
 * per instance. The constructor finds views, sets hint and endpoint through setHint, then either
 * fetches category tabs with loadTypes, which starts the first loadData, or loads at once.
 * loadData posts page, size, keyword and category; praseResult turns the records array into
 * entities with Gson, and addLoadData settles the refresh layout before passing the list and
 * loadType to LoadDataBack. loadType must be set before each loadData, and page changes only in
 * praseResult, so a failed request leaves it as it was.
 */
package com.android.nnb.Activity.query.util;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.nnb.Activity.query.adapter.SelectTopRangeAdapter;
import com.android.nnb.Activity.query.entity.ControlTarget;
import com.android.nnb.Activity.query.entity.Fertilizer;
import com.android.nnb.Activity.query.entity.PesticideData;
import com.android.nnb.Activity.query.entity.PesticideLimit;
import com.android.nnb.Activity.query.entity.SafetyPeriod;
import com.android.nnb.Activity.query.entity.SeedLay;
import com.android.nnb.Activity.query.entity.VarietyCheck;
import com.android.nnb.Activity.query.entity.VarietyProduction;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.AnimationConst;
import com.android.nnb.interfaces.ItemClick;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.widget.CenterLayoutManager;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * function 查询帮助类
 */
public class QueryUtil {
    /**
     * Query kinds; each one picks an endpoint in setHint and an entity class in praseResult, and
     * all but safetyPeriod and varProduction also pick a category group in loadTypes.
     */
    public static final int pesticideRecog=1001;//农药登记证信登记
    public static final int ProhibitUse=1002;//禁限用农药
    public static final int limitUse=1003;//剧毒/限制使用农药
    public static final int safetyPeriod=1004;//农药安全间隔期
    public static final int fertilizer=2001;//新型肥料
    public static final int varCheck=3001;//品种查询
    public static final int varProduction=3002;//生产经营许可证管理查询
    public static final int seedLay=3003;//品种供种单位
    public static final int controlTarget=4001;//防治指标
    /**
     * Last page loaded; loadData asks for page+1 on load-more and for 1 on refresh.
     */
    private int page=1;
    /**
     * Sent as pageSize and compared in addLoadData to tell whether a load-more page was the last
     * one.
     */
    private int size=10;
    // loadType 1:刷新 2：加载更多
    public int loadType =1;
    /**
     * Query kind fixed by the constructor; it drives the switches in setHint, praseResult and
     * loadTypes.
     */
    int type;
    /**
     * Endpoint path set by setHint; it stays empty for a type with no case, and loadData then
     * stops at initFailView.
     */
    String mothod="";
    String dataTypex="";
    /**
     * Names for the loadType values; the code itself compares against the literals 1 and 2.
     */
    public static final int refresh=1;//刷新
    public static final int loadMore=2;//加载更多
    LoadDataBack loadDataBack;
    /**
     * Chooses hint text and endpoint for the type, so it must run after editTextKey is found, as
     * initView does.
     */
    private void setHint(){
        String hint="";
        switch (type){
            case pesticideRecog:
                hint="输入编号、名称、持证者";
                mothod="/tbtranslateinfo/selectTbTranslateinfoData";
                break;
            case ProhibitUse:
                hint="输入农药名称";
                mothod="/pesticideForbid/selectPesticideForbidByPage";
                break;
            case limitUse:
                hint="输入农药名称";
                mothod="/pesticideLimit/selectPesticideLimitByPage";
                break;
            case safetyPeriod:
                hint="输入农药名称、作物、病虫害";
                mothod="/pesticidesSafetyPeriod/selectPesticidesSafetyPeriodByPage";
                break;
            case fertilizer:
                hint="输入登记证号、企业、产品名称";
                mothod="/ministryRegisterProduct/selectMinistryRegisterProductByPage";
                break;
            case varCheck:
                hint="输入编号、品种名称、作物";
                mothod="/varietyCheck/selectVarietyCheckByPage";
                break;
            case varProduction:
                hint="输入许可编号、经营企业";
                mothod="/productOperationLicense/selectProductOperationLicenseByPage";
                break;
            case seedLay:
                hint="输入作物种类、品种名称";
                mothod="/seedStore/selectSeedStoreByPage";
                break;
            case controlTarget:
                hint="输入病虫害名称";
                mothod="/preventionControlStandard/selectPreventionControlStandardByPage";
                break;
        }
        // The size span covers the whole hint, keeping it at 14sp whatever the EditText's text
        // size; for a type with no case the hint is empty and the span covers zero characters.
        SpannableString ss = new SpannableString(hint);//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editTextKey.setHint(new SpannedString(ss));
    }

    Activity activity;
    /**
     * The Activity must be a BaseActivity whose layout holds every view ID used here, since later
     * steps cast it and call its dialog and keyboard methods.
     */
    public QueryUtil(Activity activity, int type,LoadDataBack loadDataBack) {
        this.activity = activity;
        this.type = type;
        this.loadDataBack = loadDataBack;
        initView();
        // The progress bar stays visible until addLoadData or initFailView hides it after the
        // first load.
        loadingProgress.setVisibility(View.VISIBLE);
        // These two types have no category tabs, so data loads at once with selectType still
        // empty, meaning no category filter.
        if(type==safetyPeriod||type==varProduction) {//安全间隔期，生产经营许可证管理查询不显示分类
            loadData();
        }else{
            loadTypes();
        }
    }

    RecyclerView recyclerViewTitle;
    RecyclerView recyclerViewMore;
    MaterialRefreshLayout mRefreshLayout;
    LinearLayout linearLayoutMore, llNodata;
    TextView tvNodata;
    ImageView ivClear,iv_more;
    ProgressBar loadingProgress;
    /**
     * Keyword from the last loadData, with all whitespace removed.
     */
    public String key = "";
    EditText editTextKey;
    Button buttonSearch;

    /**
     * Finds the search and list views and wires their listeners; the refresh listener sets
     * loadType before each loadData so the right page is requested and page is updated correctly.
     */
    private void initView() {
        editTextKey = activity.findViewById(R.id.tv_key);
        setHint();
        ivClear = activity.findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(listener);
        buttonSearch = activity.findViewById(R.id.btn_search);
        buttonSearch.setOnClickListener(listener);
        setSearhView();
        mRefreshLayout = activity.findViewById(R.id.refresh);
        //无内容
        tvNodata = activity.findViewById(R.id.tv_nodata);
        tvNodata.setText("暂无内容");
        llNodata = activity.findViewById(R.id.ll_nodata);
        //正在加载
        loadingProgress = activity.findViewById(R.id.loading_progress);
        // Load-more starts enabled; addLoadData turns it off after a short load-more page and back
        // on after a refresh.
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadType=1;
                loadData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                loadType=2;
                loadData();
            }
        });
    }

    private void setSearhView() {
        editTextKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This local shadows the field key; stripping whitespace first means a box holding
                // only spaces still hides the clear icon.
                String key = editTextKey.getText().toString().replaceAll("\\s+","");
                if (key.equals("")) {
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        //设置搜索键监听
        editTextKey.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Searching only on key release runs one search per Enter press; returning false
                // lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    search();
                }
                return false;
            }
        });
    }

    /**
     * Shared by the clear icon and the search button; clearing the text does not start a new
     * search.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.iv_clear:
                    editTextKey.setText("");
                    break;
                case R.id.btn_search:
                    search();
                    break;
            }
        }
    };

    /**
     * Each user search restarts from page one, hides the keyboard and shows a loading dialog that
     * addLoadData or initFailView dismisses.
     */
    private void search() {
        loadType=1;//刷新
        ((BaseActivity)activity).hideSoftInput();//隐藏键盘
        ((BaseActivity)activity).showDialog("加载中...");
        loadData();
    }

    public void loadData() {
        // Whitespace anywhere is removed, not only at the ends: "rice  seed" is sent as
        // "riceseed".
        key = editTextKey.getText().toString().replaceAll("\\s+","");//移除空格
        llNodata.setVisibility(View.GONE);
        // loadType2 holds the page number to request; with page 3 a load-more asks for 4 and a
        // refresh for 1.
        int loadType2 = page;
        if( loadType!=1){//1：刷新 2：加载更多
            loadType2=loadType2+1;
        }else{
            loadType2=1;
        }
        RequestParams params = new RequestParams();
        params.put("pageNum", loadType2);
        params.put("pageSize", size);
        params.put("keyWord", key);
        // With no endpoint the request is skipped and only the indicators and dialog are closed;
        // the callback is not called.
        if(mothod.equals("")){
            initFailView();
            return;
        }
        // The registration query sends the keyword a second time, under search as well as keyWord.
        if (type == pesticideRecog) {
            params.put("search", key);
        }
        // The all-categories label is sent as an empty type, and selectType itself becomes empty,
        // the same value the untabbed types use.
        if(selectType.equals("全部")){
            selectType="";
        }
        params.put("type", selectType);
        AsyncHttpClientUtil.postChaxun(mothod, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Data is read as text and parsed again in praseResult, which expects an
                    // object holding a records array.
                    String result = response.getString("Data");
                    praseResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed request closes the indicators without calling back, so whatever list
                // the caller shows stays as it was.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                initFailView();
            }
        });

    }

    /**
     * Turns each record into the entity class for the type with Gson; ProhibitUse and limitUse
     * both map to PesticideLimit.
     */
    private void praseResult(String response) {

        List<Object> list = new ArrayList<>();
        try {
            JSONObject resultObj = new JSONObject(response);
            JSONArray jsonArray = resultObj.getJSONArray("records");
            Gson gson = new Gson();
            // page changes here only after the records array is read, so a response without
            // records leaves it unchanged; a load-more from page 2 moves it to 3.
            if (loadType == 1) {
                page = 1;
            } else {
                page = page + 1;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                Object data=null;
                switch (type){
                    case pesticideRecog:
                        data = gson.fromJson(jsonArray.getJSONObject(i).toString(), PesticideData.class);
                        break;
                    case ProhibitUse:
                    case limitUse:
                        data = gson.fromJson(jsonArray.getJSONObject(i).toString(), PesticideLimit.class);
                        break;
                    case safetyPeriod:
                        data = gson.fromJson(jsonArray.getJSONObject(i).toString(), SafetyPeriod.class);
                        break;
                    case fertilizer:
                        data = gson.fromJson(jsonArray.getJSONObject(i).toString(), Fertilizer.class);
                        break;
                    case varCheck:
                        data = gson.fromJson(jsonArray.getJSONObject(i).toString(), VarietyCheck.class);
                        break;
                    case varProduction:
                        data = gson.fromJson(jsonArray.getJSONObject(i).toString(), VarietyProduction.class);
                        break;
                    case seedLay:
                        data = gson.fromJson(jsonArray.getJSONObject(i).toString(), SeedLay.class);
                        break;
                    case controlTarget:
                        data = gson.fromJson(jsonArray.getJSONObject(i).toString(), ControlTarget.class);
                        break;
                }
                // data stays null only for a type with no case, so such records are dropped.
                if (data != null) {
                    list.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a parse error the records converted so far, possibly none, are still delivered; an
        // empty refresh then shows the no-data view.
        addLoadData(list);
    }

    /**
     * Ends whichever refresh indicator matches loadType, dismisses the dialog and hides the
     * first-load progress bar, without calling back.
     */
    public void initFailView() {
        if (loadType == 1) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishRefreshLoadMore();
        }
        ((BaseActivity)activity).dismissDialog();
        if (loadingProgress.getVisibility() == View.VISIBLE) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    private void addLoadData(List<Object> list) {
        if (loadType == 1) {
            mRefreshLayout.finishRefresh();
            if (list.size() == 0) {//显示无内容
                llNodata.setVisibility(View.VISIBLE);
            }
        } else {
            mRefreshLayout.finishRefreshLoadMore();
        }
        // Load-more turns off after a load-more page shorter than size, such as 7 of 10 records;
        // after a refresh it turns back on, even when the page is empty.
        if (loadType == 2 && (list.size() == 0 || list.size() < size)) {
            mRefreshLayout.setLoadMore(false);
        } else {
            mRefreshLayout.setLoadMore(true);
        }
        ((BaseActivity)activity).dismissDialog();
        if (loadingProgress.getVisibility() == View.VISIBLE) {
            loadingProgress.setVisibility(View.GONE);
        }
        // The callback gets loadType as well, so it can tell a fresh first page (1) from an extra
        // page (2).
        loadDataBack.onLoadDataBack(list, loadType);
    }
    /**
     * Category labels shown by both tab lists; index 0 is the all-categories label once loadTypes
     * succeeds.
     */
    List<String> typeList = new ArrayList<>();
    /**
     * Category sent as the type parameter; empty means no filter.
     */
    String selectType="";
    /**
     * Fetches the category names for the type, then builds the tabs and runs the first data load;
     * with no names it stops at initFailView and no data is requested.
     */
    private void loadTypes() {
        loadingProgress.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        // Category group number sent to the lookup; the two untabbed types never call this method,
        // so they have no case.
        String  sortNum="";
        switch (type){
            case pesticideRecog:
                sortNum="4";
                break;
            case ProhibitUse:
                sortNum="7";
                break;
            case limitUse:
                sortNum="6";
                break;
            case controlTarget:
                sortNum="5";
                break;
            case fertilizer:
                sortNum="2";
                break;
            case varCheck:
                sortNum="3";
                break;
            case seedLay:
                sortNum="1";
                break;
        }
        params.put("sortNum", sortNum);
        AsyncHttpClientUtil.postChaxun("/seedStore/findType", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Map<String,String> map=new HashMap<>();
                try {
                    response.getString("Data");
                    JSONArray jsonArray = response.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String str = jsonArray.getString(i);
                        // Slash-joined entries are split, and the map of names already seen keeps
                        // each label once, in first-seen order: ["A/B", "B", "C"] gives A, B, C.
                        if(str.contains("/")){
                            String[] ss = str.split("/");
                            for (String s2:ss ) {
                                if(!map.containsKey(s2)){
                                    typeList.add(s2);
                                    map.put(s2,s2);
                                }
                            }
                        }else{
                            if(!map.containsKey(str)){
                                typeList.add(str);
                                map.put(str,str);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The all-categories label goes in at index 0 only when categories exist, so
                // selectIndex 0 and the first selectType both match that tab.
                if (typeList.size() > 0) {
                    typeList.add(0, "全部");
                    selectType=typeList.get(0);
                    initTab();
                    loadData();
                } else {
                    initFailView();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                initFailView();
            }
        });
    }

    SelectTopRangeAdapter adapter;
    /**
     * Shows typeList twice, as a horizontal centered tab strip and as a drop-down panel; both
     * share selectIndex and run search only when a different index is picked.
     */
    private void initTab() {
        iv_more = activity.findViewById(R.id.iv_more);
        linearLayoutMore = activity.findViewById(R.id.ll_more);
        // Tapping the area below the panel closes it with the shared close animation, its duration
        // set to 200 ms on each use.
        activity.findViewById(R.id.view_half_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayoutMore.setVisibility(View.GONE);
                AnimationConst.topClose.setDuration(200);
                linearLayoutMore.startAnimation(AnimationConst.topClose);
            }
        });
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayoutMore.setVisibility(View.VISIBLE);
                AnimationConst.topOpen.setDuration(200);
                linearLayoutMore.startAnimation(AnimationConst.topOpen);
            }
        });
        recyclerViewTitle=activity.findViewById(R.id.recycler_viewtop);
        centerLayoutManager=new CenterLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);
        recyclerViewTitle.setLayoutManager(centerLayoutManager);
        // The strip scrolls the tapped tab to the center even when it is already selected; only a
        // new index changes selectType and searches.
        adapter=new SelectTopRangeAdapter(activity, typeList ,1, new ItemClick() {
            @Override
            public void onItemClick(int position) {
                // 平滑滚动至第position个位置并居中显示
                centerLayoutManager.smoothScrollToPosition(recyclerViewTitle,new RecyclerView.State(),position);
                if(selectIndex==position){
                    return;
                }
                selectIndex=position;
                selectType=typeList.get(position);
                search();
            }
        });
        recyclerViewTitle.setAdapter(adapter);

        recyclerViewMore=activity.findViewById(R.id.recycler_view_more);
        SelectTopRangeAdapter adapter2=new SelectTopRangeAdapter(activity, typeList, 2, new ItemClick() {
            @Override
            public void onItemClick(int position) {
                linearLayoutMore.setVisibility(View.GONE);
                // A pick in the panel also scrolls the strip to the same position, so the chosen
                // tab becomes visible.
                centerLayoutManager.smoothScrollToPosition(recyclerViewTitle,new RecyclerView.State(),position);
                if(selectIndex==position){
                    return;
                }
                selectIndex=position;
                // Copies the panel's pick into the strip adapter so the strip highlights the same
                // category.
                adapter.setIndex(position);
                adapter.notifyDataSetChanged();
                selectType=typeList.get(position);
                search();
            }
        });
        recyclerViewMore.setAdapter(adapter2);
        // The expand icon is shown only when there are more than five labels, the all-categories
        // label included; otherwise its visibility stays as the layout sets it.
        if (typeList.size() > 5) {//大于5个下拉框可使用
            iv_more.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Index in typeList of the current category, used by both tab lists to ignore a repeat pick.
     */
    int selectIndex = 0;
    /**
     * Created in initTab; the panel's click handler also uses it to scroll the strip.
     */
    CenterLayoutManager centerLayoutManager;
}
