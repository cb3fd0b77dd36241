package com.quavodor.mnexperts.modules.experts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavodor.mnexperts.R;

import java.util.ArrayList;

/**
 * Shows the answer images in the grid. Each cell is inflated from the given layout, which holds
 * an ImageView "image" and a TextView "text" for the caption.
 */
public class GridViewAdapter extends ArrayAdapter<ImageItem> {

	private Context context;
	private int layoutResourceId;
	private ArrayList<ImageItem> data;

	public GridViewAdapter(Context context, int layoutResourceId, ArrayList<ImageItem> data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;

		// A recycled cell already holds its views in the tag.
		if (row == null) {
			row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.imageTitle = (TextView) row.findViewById(R.id.text);
			holder.image = (ImageView) row.findViewById(R.id.image);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		ImageItem item = data.get(position);
		holder.imageTitle.setText(item.getTitle());
		holder.image.setImageBitmap(item.getImage());
		return row;
	}

	static class ViewHolder {
		TextView imageTitle;
		ImageView image;
	}
}
