/*
 * Search screen with a keyword box, a local search-history list and three result tabs (video,
 * article, circle) held in a ViewPager. History rows come from DataBaseUtil filtered by the
 * current keyword and are reloaded as the user types; the tab strip and pager stay hidden until a
 * search runs. A search, typed or picked from history, stores the key, hides the history, hands
 * the key to all three fragments and loads only the fragment of the current tab. tabIndex records
 * the selected tab and is kept in step by both tab clicks and pager swipes.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.adapter.SearchAdapter;
import com.android.nnb.adapter.ViewPagerFragmentAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.fragment.SearchFragmentOne;
import com.android.nnb.fragment.SearchFragmentThree;
import com.android.nnb.fragment.SearchFragmentTwo;
import com.android.nnb.interfaces.ItemClick;
import com.android.nnb.sqlite.DataBaseUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.et_key)
    EditText etKey;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.line1)
    TextView line1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.line2)
    TextView line2;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.line3)
    TextView line3;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.recycler_hostory)
    RecyclerView recyclerHostory;

    private FragmentManager mFragmentManager;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    /**
     * Selected tab, 0 to 2; drives setTab and decides which fragment searchData loads.
     */
    private int tabIndex = 0;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private SearchFragmentOne searchFragmentOne;
    private SearchFragmentTwo searchFragmentTwo;
    private SearchFragmentThree searchFragmentThree;
    /**
     * History keys shown by searchAdapter; it is cleared and refilled in place rather than
     * replaced, because the adapter holds this same list.
     */
    private List<String> list = new ArrayList<>();
    private SearchAdapter searchAdapter;
    private View viewMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Fills the @BindView fields, so it must run before initView and getHistoryList use them.
        ButterKnife.bind(this);
        // The fragments must exist before initView builds the pager adapter from mFragmentList.
        initFragmetList();
        initView();
        // Fills the history list for the current keyword, which is empty at this point.
        getHistoryList();
    }

    public void initFragmetList() {
        searchFragmentOne = new SearchFragmentOne();
        // Each fragment gets this activity and is added in tab order, so pages 0, 1 and 2 match
        // text1, text2 and text3.
        searchFragmentOne.setActivity(this);
        mFragmentList.add(searchFragmentOne);
        searchFragmentTwo = new SearchFragmentTwo();
        searchFragmentTwo.setActivity(this);
        mFragmentList.add(searchFragmentTwo);
        searchFragmentThree = new SearchFragmentThree();
        searchFragmentThree.setActivity(this);
        mFragmentList.add(searchFragmentThree);
    }

    private void initView() {
        text1.setText("视频");
        text2.setText("文章");
        text3.setText("圈子");
        viewMenu = findViewById(R.id.view_menu);
        // The tab strip and result pager stay hidden until searchData reveals them; until then
        // only the history shows.
        viewMenu.setVisibility(View.GONE);
        mViewPager.setVisibility(View.INVISIBLE);
        mFragmentManager = getSupportFragmentManager();
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(mFragmentManager, mFragmentList);
        // With only three pages, a limit of 3 keeps every fragment alive, so the key set on each
        // by searchData survives tab switches.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mViewPagerFragmentAdapter);
        mViewPager.setCurrentItem(tabIndex);

        searchAdapter = new SearchAdapter(this, list, new ItemClick() {
            @Override
            public void onItemClick(int postion) {
            }
        });
        recyclerHostory.setAdapter(searchAdapter);
        etKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon shows only when the text has a non-whitespace character, e.g. "
                // " hides it.
                if (etKey.getText().toString().replaceAll("\\s+", "").equals("")) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
                // A text change caused by searchHistory sets searching beforehand; that one change
                // is consumed here so the history list is not reloaded over the results.
                if (searching) {
                    searching = false;
                } else {
                    getHistoryList();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etKey.requestFocus();
    }

    /**
     * Swipes update tabIndex and restyle the tabs the same way tab clicks do.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            tabIndex = position;
            setTab();
        }
    };


    @OnClick({R.id.rl_back, R.id.btn_search, R.id.text1, R.id.text2, R.id.text3, R.id.iv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_search:
                search();
                break;
            case R.id.iv_clear:
                etKey.setText("");
                break;
            case R.id.text1:
                // Clicking the tab that is already selected does nothing.
                if (tabIndex != 0) {
                    tabIndex = 0;
                    setTab();
                    mViewPager.setCurrentItem(tabIndex);
                }
                break;
            case R.id.text2:
                if (tabIndex != 1) {
                    tabIndex = 1;
                    setTab();
                    mViewPager.setCurrentItem(tabIndex);
                }
                break;
            case R.id.text3:
                if (tabIndex != 2) {
                    tabIndex = 2;
                    setTab();
                    mViewPager.setCurrentItem(tabIndex);
                }
                break;
        }
    }

    /**
     * Hides all three underlines, marks only the text for tabIndex as selected, then shows its
     * single underline.
     */
    private void setTab() {
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        text1.setSelected(tabIndex == 0);
        text2.setSelected(tabIndex == 1);
        text3.setSelected(tabIndex == 2);
        mViewPager.setCurrentItem(tabIndex);
        switch (tabIndex) {
            case 0:
                line1.setVisibility(View.VISIBLE);
                break;
            case 1:
                line2.setVisibility(View.VISIBLE);
                break;
            case 2:
                line3.setVisibility(View.VISIBLE);
                break;
        }

    }

    private void search() {
        // All whitespace is removed, not just the ends, e.g. " rice  seed " becomes "riceseed"; an
        // empty result does not search.
        String key = etKey.getText().toString().replaceAll("\\s+", "");
        if (key.equals("")) {
            return;
        }
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        // A positive result is taken as a newly stored key, so it is put at the top of the visible
        // history; otherwise the list is left as is, and the search runs either way.
        long r = dataBaseUtil.insertSearchKey(key);
        dataBaseUtil.close();
        if (r > 0) {
            list.add(0, key);
            searchAdapter.notifyDataSetChanged();
        }
        searchData(key);
    }

    /**
     * Switches the screen from history mode to results mode.
     */
    private void searchData(String key) {
        etKey.clearFocus();
        hideSoftInput();
        recyclerHostory.setVisibility(View.GONE);
        viewMenu.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        // Every fragment gets the key, but only the visible tab loads now; the first fragment
        // loads through loadData, the other two through refresh.
        searchFragmentOne.setKey(key);
        searchFragmentTwo.setKey(key);
        searchFragmentThree.setKey(key);
        switch (tabIndex) {
            case 0:
                searchFragmentOne.loadData();
                break;
            case 1:
                searchFragmentTwo.refresh();
                break;
            case 2:
                searchFragmentThree.refresh();
                break;
        }
    }

    /**
     * Shows the history list again and reloads it from the database, filtered by the
     * whitespace-stripped text in the box.
     */
    private void getHistoryList() {
        recyclerHostory.setVisibility(View.VISIBLE);
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        List<String> list1 = dataBaseUtil.searchHistoryList(etKey.getText().toString().replaceAll("\\s+", ""));
        dataBaseUtil.close();
        list.clear();
        list.addAll(list1);
        searchAdapter.notifyDataSetChanged();
    }


    /**
     * Position -1 deletes all history; any other value deletes that one row, reading its key
     * before removing it from the list so the database and the list match.
     */
    public void deleteHistory(int position) {
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        if (position == -1) {
            list.clear();
            dataBaseUtil.deleteSearchHistory("", true);
        } else {
            dataBaseUtil.deleteSearchHistory(list.get(position), false);
            list.remove(position);
        }
        dataBaseUtil.close();
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * True only between searchHistory's setText and the onTextChanged call that setText triggers.
     */
    private boolean searching = false;

    /**
     * Moves the picked key to the front, e.g. [a, b, c] picking c gives [c, a, b], since
     * list.remove(Object) drops the first equal entry; the cursor is then placed at the end of the
     * filled-in text.
     */
    public void searchHistory(int position) {
        String key = list.get(position);
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        dataBaseUtil.insertSearchKey(key);
        list.remove(key);
        list.add(0, key);
        searchAdapter.notifyDataSetChanged();
        searching = true;
        etKey.setText(key);
        etKey.setSelection(key.length());
        searchData(key);
    }


}
