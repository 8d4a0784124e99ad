/*
 * Shows a full-screen popup for choosing a region one level at a time, recording each tapped or
 * typed name into city, country, Township and Village while regionIndex tracks the depth. After
 * each tap, the tapped row's id becomes parentId and the next list is loaded from the local
 * database through DataBaseUtil.getDistrict. The server is asked through the host BaseActivity
 * only when the database has nothing. From level 2 on, pseudo-rows let the user type a township or
 * village name in a dialog, or stop with no selection. The window is built once and reused; resert
 * clears the selection on every show, and the status bar colour is switched while the popup is
 * visible.
 */
package com.android.nnb.Activity.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.CityEntity;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.sqlite.DataBaseUtil;
import com.android.nnb.util.AlertDialogUtil;
import com.android.nnb.util.StatusBarCompat;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegionPopWindow {

    /**
     * Shared by the close icon and the backdrop; closing this way never calls resultBack, although
     * the dismiss listener still restores the status bar.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPopWindow.dismiss();
        }
    };
    private View popView;

    private String type;
    private Activity activity;
    ResultBack resultBack;
    private RecyclerView recyclerView;
    private TextView tv_address;
    MyAdapter countryAdapter;
    private PopupWindow mPopWindow;
    private AlertDialogUtil alertDialogUtil;

    /**
     * Only parentId has an initializer; the other three stay null until resert runs in
     * showPopupWindow, which must happen before setValue compares them. An empty parentId selects
     * the first-level list.
     */
    public String city, country, Township,Village,parentId = "";
    /**
     * Depth of the last recorded name, from 0 (none) up to 4 (village); the next list is requested
     * with level regionIndex + 1.
     */
    private int regionIndex = 0;
    /**
     * Pseudo-row labels; rows are recognised only by comparing cityName with these exact strings,
     * in initData, onItemClick and the adapter.
     */
    final String townshipInput = "输入乡镇名称";
    final String villageInput = "输入村名称";
    final String noData = "暂不选择";

    public RegionPopWindow(Activity activity) {
        this.activity = activity;
        // Anchor the popup is centred on, so the host layout must contain rl_back.
        popView = activity.findViewById(R.id.rl_back);
        alertDialogUtil = new AlertDialogUtil(activity);
    }

    public void showPopupWindow(String type, ResultBack resultBack) {
        this.type = type;
        this.resultBack = resultBack;
        // Built on first show only; later shows reuse the same window, adapter and list.
        if (mPopWindow == null) {
            View view = View.inflate(activity, R.layout.view_region_pop, null);
            mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initPopupWindow(view);
        }

        // Clears the previous selection before loading, so each show starts again at the first
        // level.
        resert();
        mPopWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
        StatusBarCompat.setStatusBarColor(activity, activity.getResources().getColor(R.color.half_trans));
        initData();
    }

    private void resert() {
        city = country = Township = Village = "";
        parentId = "";
        regionIndex = 0;
        tv_address.setText("");
    }

    /**
     * Shared by reference with MyAdapter; it is only cleared and refilled, never reassigned, so
     * notifyDataSetChanged picks up the new rows.
     */
    private List<CityEntity> countryList = new ArrayList<>();

    /**
     * Local database first; only if nothing is cached for parentId is the server asked. addData
     * can add pseudo-rows, so at regionIndex 2 and above with type "0" the list is never empty and
     * the server is not asked; the township input row alone does not count.
     */
    private void initData() {
        countryList.clear();
        search();
        if (countryList.size() == 0 || countryList.size() == 1 && countryList.get(0).cityName.equals(townshipInput)) {
            countryList.clear();
            getData();
        } else {
            countryAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        }

    }

    /**
     * onItemClick compares regionIndex with this value for equality after each tapped row; for
     * example, setMaxLevel(2) ends the pick after the second tap.
     */
    public void setMaxLevel(int i) {
        this.MaxLevel = i;
    }

    int MaxLevel = 4;

    /**
     * Requests the children of parentId at level regionIndex + 1 through the host activity, which
     * must therefore be a BaseActivity.
     */
    private void getData() {
        ((BaseActivity) activity).showDialog("正在加载...");
        ((BaseActivity) activity).GetRegionById(parentId, String.valueOf(regionIndex + 1),
                new ResultBack() {
                    @Override
                    public void onResultBack(Object result) {
                        ((BaseActivity)activity).dismissDialog();
                        // An empty result only adds a toast; the list is still rebuilt from the
                        // database below, so it may end up holding only pseudo-rows.
                        if (result.equals("")) {
                            ((BaseActivity)activity).makeToast("获取失败");
                        }
                        // initData cleared countryList before calling getData, so search refills
                        // it rather than appending a second copy.
                        search();
                        countryAdapter.notifyDataSetChanged();
                        if (countryList.size() > 0) {
                            recyclerView.scrollToPosition(0);
                        }
                    }
                });
    }

    /**
     * Appends the database rows for parentId, then the pseudo-rows, without clearing first;
     * callers clear the list. A new DataBaseUtil is opened and closed on each call.
     */
    private void search() {
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        countryList.addAll(dataBaseUtil.getDistrict(parentId));
        dataBaseUtil.close();
        addData();
    }

    private void addData() {
        // Pseudo-rows go to index 0, so the last one inserted shows first. At regionIndex 3 with
        // type "0" the order is "no selection", then the village input, then the database rows. At
        // regionIndex 2 the township input takes the village input's place.
        if (regionIndex >= 2) {
            if (regionIndex != 2)
                countryList.add(0, new CityEntity(villageInput, ""));
            else
                countryList.add(0, new CityEntity(townshipInput, ""));
            if (type.equals("0"))
                countryList.add(0, new CityEntity(noData, ""));
        }
    }

    /**
     * Ends the pick; the callback always receives an empty string, so callers read the chosen
     * names from the public fields.
     */
    private void back() {
        resultBack.onResultBack("");
        mPopWindow.dismiss();
    }

    public void onItemClick(int position) {
        CityEntity city = countryList.get(position);
        // Set before the pseudo-row checks; pseudo-rows carry id "", so tapping one leaves
        // parentId empty.
        parentId = city.id;
        //回去
        if (city.cityName.equals(noData)) {
            back();
            return;
        }

        // Typed names skip the database and the server, since there is no id to look up children
        // by.
        if (city.cityName.equals(townshipInput)) {
            inputName(townshipInput);
            return;
        }
        if (city.cityName.equals(villageInput)) {
            inputName(villageInput);
            return;
        }
        setValue(city.cityName);
        // setValue has just advanced regionIndex. If it now equals MaxLevel the pick ends;
        // otherwise the children of the tapped row load. For example, tapping a row at regionIndex
        // 1 makes it 2 and requests level 3.
        if (regionIndex == MaxLevel) {
            back();
        }
        else {
            initData();
        }
    }

    /**
     * Second loader that calls the web service directly instead of going through BaseActivity, and
     * fills countryList from the reply without using the database.
     */
    public void GetRegionById() {
        ((BaseActivity) activity).showDialog("加载中...");
        countryList.clear();
        String url = Constants.WEBSERVICE_ADDRESS_far;
        String fun = "GetRegionById";
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("id", parentId));
        params.add(new WebParam("type", String.valueOf(regionIndex + 1)));
        WebServiceRequest webServiceRequest = new WebServiceRequest();
        webServiceRequest.webRequest(Constants.WEBSERVICE_NAMESPACE, url, fun, params,
                new WebServiceCallBack() {

                    @Override
                    public void webserviceCallSucess(String method, String object) {
                        try {
                            // The reply is read as a JSON array of objects, with Area as the
                            // display name and id as the key; on a parse error, rows read before
                            // it are kept.
                            JSONArray array = new JSONArray(object);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                String cityName = jsonObject.getString("Area");
                                String id = jsonObject.getString("id");
                                CityEntity city = new CityEntity(cityName, id);
                                countryList.add(city);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        initChildData();
                    }

                    @Override
                    public void webserviceCallFailed(String method, String object) {
                        // The list was cleared above, so on failure it receives only pseudo-rows.
                        initChildData();
                        ((BaseActivity) activity).makeToast("获取失败");
                    }
                });
    }

    private void initChildData() {
        ((BaseActivity) activity).dismissDialog();
        // Pseudo-rows are inserted after the server rows, so they still sit at the top of the
        // list.
        addData();
        countryAdapter.notifyDataSetChanged();
        if (countryList.size() > 0) {
            recyclerView.scrollToPosition(0);
        } else {
            if (regionIndex == 2)
                back();
        }
    }

    /**
     * 创建对话框
     **/
    private void inputName(final String title) {
        alertDialogUtil.showNameDialogCanBack(title, new ResultBack() {
            @Override
            public void onResultBack(Object result) {

                ((BaseActivity) activity).hideSoftInput();

                // An empty entry records nothing and leaves regionIndex unchanged.
                if (result.toString().equals(""))
                    return;

                // Typed names go through setValue like tapped rows: a township typed at
                // regionIndex 2 makes it 3, and a village makes it 4.
                setValue(result.toString());

                if (title.equals(townshipInput)) {

                    // With type "1" the village dialog follows at once; otherwise the list is
                    // redrawn with only the level-3 pseudo-rows, so with type "0" the user can
                    // type a village or pick no selection.
                    if (type.equals("1"))
                        inputName(villageInput);
                    else {
                        countryList.clear();
                        addData();
                        countryAdapter.notifyDataSetChanged();
                    }
                }
                // A typed village always ends the pick, whatever MaxLevel is.
                if (title.equals(villageInput)) {
                    back();
                }
            }
        });
    }

    /**
     * Fills the first empty field in the order city, country, Township, Village and sets
     * regionIndex to that depth. Once all four are set, further calls overwrite Village and keep
     * regionIndex at 4. The shown path joins names with "-": after A then B it reads "A-B".
     */
    private void setValue(String cityName) {
        StringBuilder s = new StringBuilder();
        s.append(tv_address.getText().toString().trim());
        if (city.equals("")){
            regionIndex = 1;
            city = cityName;
        }
        else {
            if (country.equals("")) {
                regionIndex = 2;
                country = cityName;
                s.append("-");
            } else {
                if (Township.equals("")){
                    regionIndex = 3;
                    Township = cityName;
                    s.append("-");
                }else {
                    regionIndex = 4;
                    Village = cityName;
                    s.append("-");
                }
            }
        }
        s.append(cityName);
        tv_address.setText(s.toString());
    }

    private void initPopupWindow(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(listener);
        view.findViewById(R.id.view_pop).setOnClickListener(listener);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        countryAdapter = new MyAdapter(activity, countryList);
        recyclerView.setAdapter(countryAdapter);
        // Runs on every dismissal, including back(), and undoes the status bar colour set in
        // showPopupWindow.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                StatusBarCompat.setStatusBarColor(activity, activity.getResources().
                        getColor(R.color.all_trans));
            }
        });
    }

    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Activity activity;
        private List<CityEntity> list;

        public MyAdapter(Activity activity, List<CityEntity> cityEntities) {
            this.list = cityEntities;
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewGroup rootView = (ViewGroup) LayoutInflater.from(activity).
                    inflate(R.layout.item_country, parent, false);
            ViewContentHolder holder = new ViewContentHolder(rootView);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            ViewContentHolder contentHolder = (ViewContentHolder) holder;
            String name = list.get(position).cityName;
            contentHolder.textViewName.setText(name);

            // Pseudo-rows are drawn in the accent colour to set them apart from real regions.
            if (name.equals(noData) || name.equals(townshipInput) || name.equals(villageInput)){
                setTextColor(contentHolder.textViewName,R.color.base_color);
            }else {
                setTextColor(contentHolder.textViewName,R.color.text_color_black);
            }

            contentHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound; each list change is followed by
                    // notifyDataSetChanged, which rebinds every row, so the index stays current.
                    onItemClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewContentHolder extends RecyclerView.ViewHolder {

            public TextView textViewName;
            public View rootView;

            public ViewContentHolder(View rootView) {
                super(rootView);
                this.rootView = rootView;
                textViewName = (TextView) rootView.findViewById(R.id.tv_name);
            }
        }
    }

    private void setTextColor(TextView textView, int color) {
        // Context.getColor exists only from API 23; older versions go through ContextCompat.
        if (Build.VERSION.SDK_INT >= 23)
            textView.setTextColor(activity.getColor(color));
        else
            textView.setTextColor(ContextCompat.getColor(activity, color));
    }


}
