/*
 * Shows the entries of one group as rows with a name and an icon, and turns a tap into navigation.
 * An entry with a target class opens it directly when isLogin() is true. Otherwise it opens the
 * login screen with BaseActivity.loginCode as the request code, so MainActivity can react to the
 * result. An entry without a class acts only when its name is the version-update label, which
 * calls MainActivity.versionUpdate().
 */
package com.android.nnb.Activity.main.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.Activity.LoginActivity;
import com.android.nnb.Activity.main.MainActivity;
import com.android.nnb.Activity.main.baen.Mineitem;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;

import java.util.List;

public class MineItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Mineitem> list;
    private MainActivity activity;

    public MineItemAdapter(MainActivity activity, List<Mineitem> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.item_view_mine_item,parent,false);
        return new ViewContentHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        Mineitem mineitem = list.get(position);
        viewHolder.tv_name.setText(mineitem.getName());
        viewHolder.imageView.setImageResource(mineitem.getImg());

        // The listener captures this position's Mineitem, so rebinding a recycled holder replaces
        // it with a listener for the new item.
        viewHolder.rootView.setOnClickListener(v -> {
            if (mineitem.getClz()!=null){
                if (mineitem.isLogin()){
                    activity.startActivity(new Intent(activity,mineitem.getClz()));
                }else {
                    activity.startActivityForResult(new Intent(activity, LoginActivity.class),BaseActivity.loginCode);
                }

            }else{

                // Matching is by exact display text, so changing that label in the item data stops
                // the update action. Other entries without a class do nothing when tapped.
                if(mineitem.getName().equals("版本更新")){
                    activity.versionUpdate();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewContentHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public TextView tv_name;
        public ImageView imageView;

        public ViewContentHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            imageView = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
