package com.welteno.magnifyingglass.moreapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welteno.magnifyingglass.base.BaseActivity;

import host.ActivityHost;
import presenter.MoreAppsPresenter;
import resources.MoreAppsIds;
import resources.MoreAppsLayout;

public class MoreAppsActivity extends BaseActivity implements ActivityHost {

	private MoreAppsPresenter presenter;

	private View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Every item shares this one listener, so the presenter tells items apart only by view
			// id; a new item needs a matching id case in handleClick as well as a line in
			// initViews.
			presenter.handleClick(view.getId());
		}
	};

	/** 初始化p
	 *
	 */
	private void initPresenter() {
		presenter=new MoreAppsPresenter(this);
		presenter.start();
	}

	/** 初始化v
	 * 
	 */
	private void initViews() {
		setContentView(MoreAppsLayout.activityMoreApps);

		findViewById(MoreAppsIds.itemOne).setOnClickListener(clickListener);
		findViewById(MoreAppsIds.itemTwo).setOnClickListener(clickListener);
		findViewById(MoreAppsIds.itemThree).setOnClickListener(clickListener);
		findViewById(MoreAppsIds.itemFour).setOnClickListener(clickListener);
		findViewById(MoreAppsIds.itemFive).setOnClickListener(clickListener);
		findViewById(MoreAppsIds.itemSix).setOnClickListener(clickListener);
		findViewById(MoreAppsIds.itemSeven).setOnClickListener(clickListener);
		findViewById(MoreAppsIds.itemEight).setOnClickListener(clickListener);
	}

	/**
	 * Starts this screen from the given activity with a plain intent that carries no extras.
	 */
	public static void start(Activity activity){
		activity.startActivity(new Intent(activity, MoreAppsActivity.class));
	}

	/**
	 * Views are built before the presenter is created and started, so whatever start() does can
	 * already find the content view and the item views.
	 */
	private void init() {
		initViews();
		initPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
