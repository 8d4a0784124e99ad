/*
 * Declares Model, View and Contract interfaces for removing a farm field by ID. Each layer offers
 * both DeleteFarmField and delete with one string ID and gets its partner through a setter.
 */
package com.android.nnb.Activity.farming.total;

public interface FarmingDetailsContract {
    interface Model {
        /**
         * 删除地块
         */
        void DeleteFarmField(String id);

        void delete(String id);
        void setView(View view);
    }

    interface View {
        /**
         * 删除地块
         */
        void DeleteFarmField(String id);

        void delete(String id);
        void setContract(Contract contract);
    }

    interface Contract {
        /**
         * 删除地块
         */
        void DeleteFarmField(String id);

        void delete(String id);
        void setModel(Model model);
    }
}
