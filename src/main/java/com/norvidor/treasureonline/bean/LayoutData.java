/*
 * Wraps one Treasure reference, null after the empty constructor, and prints it through Treasure's
 * own toString.
 */
package com.norvidor.treasureonline.bean;

public class LayoutData {

	private Treasure treasure;

	@Override
	public String toString() {
		return "LayoutData [treasure=" + treasure + "]";
	}

	public LayoutData(Treasure treasure) {
		super();
		this.treasure = treasure;
	}

	public LayoutData() {
		super();
	}

	public Treasure getTreasure() {
		return treasure;
	}

	public void setTreasure(Treasure treasure) {
		this.treasure = treasure;
	}
	
	
}
