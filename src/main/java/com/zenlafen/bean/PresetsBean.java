/*
 * Data record mapped to the "PresetsBean" table through the afinal Table annotation. It holds one
 * stick or trigger preset: response, separate x and y scales, inner and outer dead values, an
 * X-axis flag, an inner flag, a stick type and a preset type. It is filled either all at once by
 * the full constructor or field by field through the setters.
 */
package com.zenlafen.bean;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="PresetsBean")
public class PresetsBean {
	
	private int id;
	private float response;		//响应度				
	private float axis_x;      //x,y分别缩放
	private float axis_y;  
	private float dead_in;       //Inner
	private float dead_out;      //Outer
	private boolean isX_Axis;  //true表示是X
	private int stickType;    //摇杆类型
	private int presetType;   //摇杆下的配置状态：自定义、fps、rac、arc
	private boolean isInner; 
	
	/**
	 * Sets every field except id, which stays 0.
	 */
	public PresetsBean(float response, float axis_x, float axis_y,
			float dead_in, float dead_out, boolean isX_Axis, int stickType,
			int presetType, boolean isInner) {
		super();
		this.response = response;
		this.axis_x = axis_x;
		this.axis_y = axis_y;
		this.dead_in = dead_in;
		this.dead_out = dead_out;
		this.isX_Axis = isX_Axis;
		this.stickType = stickType;
		this.presetType = presetType;
		this.isInner = isInner;
	}
	
	/**
	 * Leaves every field zero or false. BaseAxis builds all twelve of its presets this way.
	 */
	public PresetsBean() {
		
	}

	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	public int getPresetType() {
		return presetType;
	}
	public void setPresetType(int presetType) {
		this.presetType = presetType;
	}

	public int getStickType() {
		return stickType;
	}
	public void setStickType(int stickType) {
		this.stickType = stickType;
	}
	public boolean isX_Axis() {
		return isX_Axis;
	}
	public void setX_Axis(boolean isX_Axis) {
		this.isX_Axis = isX_Axis;
	}
	public float getResponse() {
		return response;
	}
	public void setResponse(float response) {
		this.response = response;
	}
	public float getAxis_x() {
		return axis_x;
	}
	public void setAxis_x(float axis_x) {
		this.axis_x = axis_x;
	}
	public float getAxis_y() {
		return axis_y;
	}
	public void setAxis_y(float axis_y) {
		this.axis_y = axis_y;
	}
	public float getDead_in() {
		return dead_in;
	}
	public void setDead_in(float dead_in) {
		this.dead_in = dead_in;
	}
	public float getDead_out() {
		return dead_out;
	}
	public void setDead_out(float dead_out) {
		this.dead_out = dead_out;
	}
	public boolean isInner() {
		return isInner;
	}
	public void setInner(boolean isInner) {
		this.isInner = isInner;
	}
	
	
}
