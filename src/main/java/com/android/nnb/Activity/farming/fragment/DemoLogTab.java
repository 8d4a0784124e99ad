/*
 * Shows FarmingEntity items in a RecyclerView, using the fragment_farming_tab_plant layout and a
 * WithinAdapter. initView adds ten entries whose seven fields are all "1" and attaches the
 * adapter. Each dataUpdate call appends ten more of the same and refreshes the adapter. The list,
 * the adapter and the activity set through setActivity are shared state, and nothing in this class
 * ever removes entries.
 */
package com.android.nnb.Activity.farming.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.nnb.Activity.farming.FarmingDetailsActivity;
import com.android.nnb.Activity.farming.adapter.WithinAdapter;
import com.android.nnb.R;
import com.android.nnb.entity.FarmingEntity;
import com.android.nnb.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class DemoLogTab extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;

    /**
     * The adapter holds this list, so entries added here appear once notifyDataSetChanged runs.
     */
    private List<FarmingEntity> list=new ArrayList<>();
    private WithinAdapter withinAdapter;
    private FarmingDetailsActivity activity;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_farming_tab_plant,container,false);
        unbinder= ButterKnife.bind(this,view);


        return view;
    }

    /**
     * Call this before initView, because the adapter is built with whatever activity is set at
     * that moment.
     */
    public void  setActivity(FarmingDetailsActivity activity){
     this.activity=activity;
    }
    @Override
    protected void initView(View view) {
     for (int i=0;i<10;i++){
         list.add(new FarmingEntity("1","1","1","1","1","1","1"));
     }
     // Turns off nested scrolling so this list does not scroll on its own inside a scrolling
     // parent.
     recyclerView.setNestedScrollingEnabled(false);
        withinAdapter=new WithinAdapter(activity,list);
        recyclerView.setAdapter(withinAdapter);
    }
    /**
     * Works only after initView, since withinAdapter is null before it. After initView and two
     * calls, the list holds 10 + 10 + 10 = 30 entries.
     */
    public void dataUpdate(){
        for (int i=0;i<10;i++){
            list.add(new FarmingEntity("1","1","1","1","1","1","1"));
        }
        withinAdapter.notifyDataSetChanged();
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void viewLoad() {

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the views bound in createView, so recyclerView cannot be used after this.
        unbinder.unbind();
    }
}
