/*
 * Holds a province's name, pinyin initial and id. getGroupName returns the initial, so provinces
 * that share a letter fall into one group, and toString leaves the id out.
 */
package com.drarono.qaforadviser.model;

/**
 * 省份
 * 
 */
public class ModelProvince implements ModelGroupable{
	public String name;// 省份名字
	public String letter;// 拼音首字母
	public String id;

	public ModelProvince(String name, String letter, String id) {
		super();
		this.name = name;
		this.letter = letter;
		this.id = id;
	}

	public ModelProvince() {
		super();
	}

	@Override
	public String getGroupName() {
		return letter;
	}

	@Override
	public String toString() {
		return "ModelProvince [name=" + name + ", letter=" + letter + "]";
	}

}
