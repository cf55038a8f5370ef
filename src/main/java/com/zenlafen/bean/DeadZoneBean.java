/*
 * Plain data record mapped to the "DeadZoneBean" table through the afinal Table annotation. It
 * holds an id plus four float zones: the left and right outer zones and the L2 and R2 dead zones,
 * read and written only through getters and setters. BaseAxis shares one instance.
 */
package com.zenlafen.bean;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="DeadZoneBean")
public class DeadZoneBean {

	private int id;
	private float leftOutZone;
	private float rightOutZone;
	private float  l2DeadZone;
	private float r2DeadZone;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public float getLeftOutZone() {
		return leftOutZone;
	}
	public void setLeftOutZone(float leftOutZone) {
		this.leftOutZone = leftOutZone;
	}
	public float getRightOutZone() {
		return rightOutZone;
	}
	public void setRightOutZone(float rightOutZone) {
		this.rightOutZone = rightOutZone;
	}
	public float getL2DeadZone() {
		return l2DeadZone;
	}
	public void setL2DeadZone(float l2DeadZone) {
		this.l2DeadZone = l2DeadZone;
	}
	public float getR2DeadZone() {
		return r2DeadZone;
	}
	public void setR2DeadZone(float r2DeadZone) {
		this.r2DeadZone = r2DeadZone;
	}
	
	
	
	
	
}
