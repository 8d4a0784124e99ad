/*
 * Feeds a list or grid of attachment tiles, with the final list entry always drawn as an
 * add-camera tile. Every other entry shows its name, a delete button and an image picked by file
 * extension. Only png and jpg entries load their real photoPath; other types show a type icon.
 * Views are recycled through a Holder kept in each view's tag. Delete taps pass the tile's
 * position to the supplied ItemClick.
 */
package com.android.nnb.photo;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.interfaces.ItemClick;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class MediaAdapter extends BaseAdapter {
	private List<MediaEntity> list;
	private Activity activity;

	/**
	 * -1 keeps the add tile visible. Any other value hides it once the list has more than one
	 * entry, for example when size is 3 and this is 5.
	 */
	public int PhotoSumMax = -1;

	private ItemClick itemClick;

	public MediaAdapter(Activity activity, List<MediaEntity> list, ItemClick itemClick) {
		super();
		this.list = list;
		this.activity = activity;
		this.itemClick = itemClick;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MediaEntity mediaEntity = list.get(position);
		Holder holder;
		// Child views are looked up only when a view is first inflated; recycled views reuse the
		// cached Holder.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_photo, null);
			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.iv_delete = (RelativeLayout) convertView.findViewById(R.id.iv_delete);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.loading_progress = (ProgressBar) convertView.findViewById(R.id.loading_progress);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// 复用的视图可能之前被隐藏过
		convertView.setVisibility(View.VISIBLE);
		String filelastname = mediaEntity.filelastname; //是否图片 可以 doc docx pdf xls xlsx jpg jpeg png
		// The last entry is drawn as the add tile, and its own fields are never shown. With 3
		// entries, positions 0 and 1 show files and position 2 is the add tile.
		if (position == (list.size() - 1)) {
			if (PhotoSumMax != -1) {
				if (list.size() > 1) {
					convertView.setVisibility(View.GONE);
				}
			}
			Glide.with(activity).load(R.mipmap.icon_add_camera).into(holder.iv_photo);
			holder.iv_delete.setVisibility(View.GONE);
			holder.loading_progress.setVisibility(View.GONE);
			holder.tv_name.setText("");
		} else {
			holder.tv_name.setText(mediaEntity.Name);
			// Shown until the Glide listener in setGlide reports success or failure.
			holder.loading_progress.setVisibility(View.VISIBLE);
			holder.iv_delete.setVisibility(View.VISIBLE);
			// The comparisons are exact and case-sensitive, so "JPG" or "jpeg" fall through to the
			// unknown-type icon. filelastname must not be null.
			if (filelastname.equals("doc") || filelastname.equals("docx")) {
				setGlide(holder,"",R.mipmap.icon_wendang);
			} else if (filelastname.equals("pdf")) {
				setGlide(holder,"",R.mipmap.icon_pdf);
			} else if (filelastname.equals("xls")||filelastname.equals("xlsx")) {
				setGlide(holder,"",R.mipmap.icon_biaoge);
			}else if (filelastname.equals("png")||filelastname.equals("jpg")){
				setGlide(holder,mediaEntity.photoPath,R.mipmap.icon_default_image);

			}else{
				//未知类型
				setGlide(holder,"",R.mipmap.icon_wenjian);

			}

		}
		// The listener is rebound on every call, so a recycled view reports its current position.
		// It is also bound on the add tile, whose delete button is hidden.
		holder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClick.onItemClick(position);
			}
		});

		return convertView;
	}

	/**
	 * Loads val with errcode as the placeholder and requests a half-size thumbnail. The listener
	 * hides the progress bar on either outcome, and returning false lets Glide still update the
	 * ImageView target as usual.
	 */
	public void setGlide(final Holder holder, String val, int errcode) {
		RequestBuilder<Drawable> request = Glide.with(activity).load(val).placeholder(errcode)
				.thumbnail(0.5f);
		request.listener(new RequestListener() {

					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
												boolean isFirstResource) {
						holder.loading_progress.setVisibility(View.GONE);
						return false;

					}

					@Override
					public boolean onResourceReady(Object resource, Object model, Target target, DataSource
							dataSource,
												   boolean isFirstResource) {
						//加载成功
						holder.loading_progress.setVisibility(View.GONE);
						return false;
					}

				})
				.into(holder.iv_photo);


	}

	/**
	 * Caches the four child views of one inflated item so findViewById runs only once per view.
	 */
	private class Holder {
		ImageView iv_photo;
		RelativeLayout iv_delete;
		TextView tv_name;
		ProgressBar loading_progress;
	}

}
