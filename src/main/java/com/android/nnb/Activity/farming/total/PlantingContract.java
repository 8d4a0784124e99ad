/*
 * Declares Model, View and Contract interfaces for loading growth periods. The model and contract
 * take farm, plant and year strings, the view receives the resulting GrowthPeriod list, and
 * setters link each layer to its partner.
 */
package com.android.nnb.Activity.farming.total;

import com.android.nnb.entity.GrowthPeriod;

import java.util.ArrayList;

public interface PlantingContract {
    interface Model {
        /**
         * 加载数据
         * @param year 年份
         */
        void loadData(String farmId,String plantId,String year);
        void setView(View view);
    }

    interface View {
        /**
         * 加载数据
         * @param list 集合
         */
        void loadData(ArrayList<GrowthPeriod> list);
        void setContract(Contract contract);
    }

    interface Contract {
        /**
         * 加载数据
         * @param year 年份
         */
        void loadData(String farmId,String plantId,String year);
        void setModel(Model model);
    }
}
