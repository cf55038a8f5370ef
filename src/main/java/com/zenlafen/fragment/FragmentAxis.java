/*
 * Shows three tabs for the left stick, the right stick and the triggers, and builds one axis view
 * into the body layout for the chosen tab. Choosing a tab recolours the headers, closes every
 * existing axis view and then creates the new one, so at most one is live at a time. Stick input
 * from outside arrives through onMyMove, which zeroes small deflections and forwards the values to
 * the live view. close, which onDestroy also calls, shuts the live view down and empties body.
 */
package com.zenlafen.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlafen.axis.LeftStickAxis;
import com.zenlafen.axis.RightStickAxis;
import com.zenlafen.axis.TriggersStickAxis;
import com.zenlafen.main.R;
import com.zenlafen.utils.Utils;

public class FragmentAxis extends BaseFragment implements OnClickListener {
	private View view;
	private LinearLayout topLayout1;
	private LinearLayout topLayout2;
	private LinearLayout topLayout3;
	private TextView topTxt1;
	private TextView topTxt2;
	private TextView topTxt3;
	private View topView1;
	private View topView2;
	private View topView3;
	private RelativeLayout body;
	/**
	 * Index of the chosen tab: 0 is the left stick, 1 the right stick and 2 the triggers.
	 * getSelectId exposes it.
	 */
	private int selectId = 0;
	
	private LeftStickAxis leftStickAxis = null;
	private RightStickAxis rightStickAxis = null;
	private TriggersStickAxis triggersStickAxis = null;

	@Override
	public View onCreateView(LayoutInflater ilfater, ViewGroup container,
			Bundle savedInstanceState) {
		// Tablets get their own layout, and both layouts must supply the view ids that initUI
		// looks up.
		if(Utils.isPad(getActivity()))
		view = ilfater.inflate(R.layout.pad_axis_fragment, container, false);
		else
			view = ilfater.inflate(R.layout.axis_fragment, container, false);
		view.setVisibility(View.VISIBLE);
		initUI(view);
		return view;
	}

	public int getSelectId() {
		return selectId;
	}

	private void initUI(View v) {
		topLayout1 = (LinearLayout) v.findViewById(R.id.axis_linearLayout1);
		topLayout2 = (LinearLayout) v.findViewById(R.id.axis_linearLayout2);
		topLayout3 = (LinearLayout) v.findViewById(R.id.axis_linearLayout3);
		topLayout1.setOnClickListener(this);
		topLayout2.setOnClickListener(this);
		topLayout3.setOnClickListener(this);

		topTxt1 = (TextView) v.findViewById(R.id.axis_left_stick_txt);
		topTxt2 = (TextView) v.findViewById(R.id.axis_right_stick_txt);
		topTxt3 = (TextView) v.findViewById(R.id.axis_triggers_txt);
		topView1 = v.findViewById(R.id.axis_left_stick_red);
		topView2 = v.findViewById(R.id.axis_right_stick_red);
		topView3 = v.findViewById(R.id.axis_triggers_red);
		body = (RelativeLayout) v.findViewById(R.id.axis_content);
		// This call must come after every header view is found, because selectTopLayout recolours
		// them; it also builds the first axis view for selectId.
		selectTopLayout(selectId);
	}

	private void selectStickAxis(int index) {
		// Closing first keeps at most one axis view attached to body; an index outside 0 to 2
		// leaves none.
		selectClose();
		switch (index) {
		case 0:
			leftStickAxis = new LeftStickAxis(getActivity(), body);
			break;
		case 1:
			rightStickAxis = new RightStickAxis(getActivity(), body);
			break;
		case 2:
			triggersStickAxis = new TriggersStickAxis(getActivity(), body);
			break;
		}
	}
	
	private void selectClose(){
		if(leftStickAxis!=null){
			leftStickAxis.close();
			leftStickAxis = null;
			}
			if(rightStickAxis!=null){
				rightStickAxis.close();
				rightStickAxis = null;
			}
			if(triggersStickAxis!=null){
				triggersStickAxis.close();
				triggersStickAxis = null;
			}
	}
	
	public void close(){
		selectClose();
		if (body != null)
			body.removeAllViews();
	}
	
	@Override
	public void onDestroy() {
		close();
		super.onDestroy();
	}

	/**
	 * All three headers are reset to white with hidden markers before the chosen one is
	 * highlighted, so only that one shows red.
	 */
	private void selectTopLayout(int id) {
		selectId = id;
		topTxt1.setTextColor(Color.WHITE);
		topTxt2.setTextColor(Color.WHITE);
		topTxt3.setTextColor(Color.WHITE);
		topView1.setVisibility(View.INVISIBLE);
		topView2.setVisibility(View.INVISIBLE);
		topView3.setVisibility(View.INVISIBLE);

		switch (id) {
		case 0:
			topTxt1.setTextColor(Color.RED);
			topView1.setVisibility(View.VISIBLE);
			selectStickAxis(0);
			break;
		case 1:
			topTxt2.setTextColor(Color.RED);
			topView2.setVisibility(View.VISIBLE);
			selectStickAxis(1);
			break;
		case 2:
			topTxt3.setTextColor(Color.RED);
			topView3.setVisibility(View.VISIBLE);
			selectStickAxis(2);
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.axis_linearLayout1:
			// The guard stops a tap on the current tab from tearing down and rebuilding its axis
			// view.
			if (selectId != 0)
				selectTopLayout(0);
			break;
		case R.id.axis_linearLayout2:
			if (selectId != 1)
				selectTopLayout(1);
			break;
		case R.id.axis_linearLayout3:
			if (selectId != 2)
				selectTopLayout(2);
			break;

		}

	}

	@Override
	public void reload() {
	}
	
	public void onMyMove(float x,float y){
		// small deflections are treated as the stick at rest
		if (Math.abs(x) < 0.06 && Math.abs(y) < 0.06) {
			// Both axes must be under 0.06. For example, x 0.05 with y 0.3 passes through
			// unchanged, while x 0.05 with y 0.04 becomes 0, 0.
			x = 0;
			y = 0;
		}
		// Only the view for the chosen tab receives input; the null checks cover the time after
		// close has cleared the views.
		switch(selectId){
		case 0:
			if(leftStickAxis!=null)
				leftStickAxis.onMove(selectId, x, y);
			break;
		case 1:
			if(rightStickAxis!=null)
				rightStickAxis.onMove(selectId, x, y);
			break;
		case 2:
			if(triggersStickAxis!=null)
				triggersStickAxis.onMove(selectId, x, y);
			break;
		}
	}
	
	@Override
	public void hideView() {
		if (view != null)
			view.setVisibility(View.GONE);
	}
}
