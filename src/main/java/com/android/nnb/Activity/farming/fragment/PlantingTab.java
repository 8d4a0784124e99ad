/*
 * Shows a farm's planting growth periods in a RecyclerView, using the fragment_farming_tab_plant
 * layout. initView gives a PlantingModel this fragment as its view and gives the PlantingsContract
 * that model. viewLoad then asks the activity through its PlantingTab method. Results arrive
 * through loadData as a list of GrowthPeriod, which replaces the adapter and reports success to
 * FarmingDetailsActivity. setActivity must be called first, since viewLoad and loadData both use
 * the activity.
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
import com.android.nnb.Activity.farming.adapter.PlantingAdapter;
import com.android.nnb.Activity.farming.contract.PlantingsContract;
import com.android.nnb.Activity.farming.model.PlantingModel;
import com.android.nnb.Activity.farming.total.PlantingContract;
import com.android.nnb.R;
import com.android.nnb.entity.FarmingEntity;
import com.android.nnb.entity.GrowthPeriod;
import com.android.nnb.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PlantingTab extends BaseFragment implements PlantingContract.View {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;

    private List<FarmingEntity> list=new ArrayList<>();
    private PlantingAdapter plantingAdapter;
    private FarmingDetailsActivity activity;
    /**
     * Public so other code can call loadData on it. It is usable only once initView has given it
     * the model.
     */
    public PlantingContract.Contract contract=new PlantingsContract();
    private PlantingContract.Model model=new PlantingModel();
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_farming_tab_plant,container,false);
        unbinder= ButterKnife.bind(this,view);

        return view;
    }

    public void  setActivity(FarmingDetailsActivity activity){
        this.activity=activity;
    }
    @Override
    protected void initView(View view) {

        // Stores the same contract again, then links model and view both ways. The contract needs
        // its model before any load request goes through it.
        setContract(contract);
        model.setView(this);
        contract.setModel(model);


        // Nested scrolling is off, so the list does not scroll separately inside a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);

    }
    @Override
    protected void initListener() {

    }

    @Override
    protected void viewLoad() {
        // Throws NullPointerException if setActivity has not run yet.
        activity.PlantingTab();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // recyclerView is null after this, so a loadData arriving later would throw.
        unbinder.unbind();
    }

    @Override
    public void setContract(PlantingContract.Contract contract) {
         this.contract=contract;
    }

    @Override
    public void loadData(ArrayList<GrowthPeriod> mDatas) {
        // A new adapter is built on every call, so each response fully replaces what is shown. An
        // empty list gives an empty view and still reports true.
        plantingAdapter=new PlantingAdapter(activity,mDatas);
        recyclerView.setAdapter(plantingAdapter);
        activity.getResults(true);
    }
}
