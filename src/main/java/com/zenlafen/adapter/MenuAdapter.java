/*
 * Supplies the rows of a menu list. Each row shows a label from the menu_arr string array and an
 * icon picked by the same position from one of two parallel drawable arrays: the red icon and red
 * text for the selected row, the black ones otherwise. The adapter keeps the selected index
 * itself. selectPosition stores it and redraws the list, and getSelectedName reads it back. Row
 * views are recycled through a holder stored in each view's tag.
 */
package com.zenlafen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlafen.main.R;

public class MenuAdapter extends BaseAdapter{
	
	/**
	 * The icon arrays are indexed by the same position as str_arr, so the string resource must
	 * have no more than these eight entries, or getView throws ArrayIndexOutOfBoundsException.
	 */
	private int[] def_arr = new int[]{
			R.drawable.menu_home_icon_black, 
			R.drawable.menu_getting_started_icon_black, 
			R.drawable.menu_featured_games_icon_black, 
			R.drawable.menu_gamepad_icon_black,
			R.drawable.menu_axis_settings_icon_black,
			R.drawable.menu_settings_icon_black,
			R.drawable.menu_gamesmart_icon_black,
			R.drawable.menu_need_help_icon_black
	};
	
	private int[] sel_arr = new int[]{
			R.drawable.menu_home_icon_red, 
			R.drawable.menu_getting_started_icon_red, 
			R.drawable.menu_featured_games_icon_red, 
			R.drawable.menu_gamepad_icon_red,
			R.drawable.menu_axis_settings_icon_red,
			R.drawable.menu_settings_icon_red,
			R.drawable.menu_gamesmart_icon_red,
			R.drawable.menu_need_help_icon_red
	};
	
	private String[] str_arr = null;
	
	private Context context;
	/**
	 * Any value outside 0..count-1 also matches no row, so no row is drawn as selected.
	 */
	private int index = -1;//-1表示都不选择
	
	public MenuAdapter(Context context){
		this.context = context;
		str_arr = context.getResources().getStringArray(R.array.menu_arr);	
	}
	
	@Override
	public int getCount() {
		// The row count comes from the string resource, not from the icon arrays.
		return str_arr.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers can't get row data from the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		// Inflates and looks up the two child views only when no recycled view is passed in;
		// otherwise the cached holder is reused.
		if (convertView == null) {
			holder = new MyHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.main_menu_item, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.main_menu_item_img);
			holder.txt = (TextView) convertView
					.findViewById(R.id.main_menu_item_txt);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		
		//判断是否选择
		if(index == position){
			holder.img.setImageResource(sel_arr[position]);
			holder.txt.setTextColor(Color.RED);
		}else{
			holder.img.setImageResource(def_arr[position]);
			holder.txt.setTextColor(Color.BLACK);
		}
		
		holder.txt.setText(str_arr[position]);
		return convertView;
	}
	
	/**
	 * 设置选中
	 */
	public void selectPosition(int position){
		index = position;
		// Makes the list call getView again, so the previously selected row goes back to black.
		notifyDataSetChanged();
	}
	
	/**
	 * 获得当前选中项的名字
	 */
	public String getSelectedName(){
		// For example, an index of -1, or 8 with eight labels, gives null.
		if(index >= 0 && index < str_arr.length){
			return str_arr[index];
		}else{
			return null;
		}
	}
	
	private class MyHolder{
		private ImageView img;
		private TextView txt;
	}

	
	
}
