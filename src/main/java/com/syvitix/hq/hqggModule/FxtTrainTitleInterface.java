/*
 * Declares a receiver for four kinds of JSON updates, each with its own setter: fxtInfo, Over,
 * TrainItems and initial data, plus ExitView for teardown.
 */
package com.syvitix.hq.hqggModule;

import org.json.JSONObject;

public interface FxtTrainTitleInterface {

	/**
	 * 设置fxtInfo 指标
	 */
	public void SetFxtData(JSONObject jsonObject);

	/**
	 * 设置Over指标
	 */
	public void SetOverData(JSONObject jsonObject);

	/**
	 * 设置TrainItems 指标
	 */
	public void SetTrainData(JSONObject jsonObject);

	/**
	 * 设置初始化指标
	 */
	public void SetInitData(JSONObject jsonObject);

	void ExitView();

}
