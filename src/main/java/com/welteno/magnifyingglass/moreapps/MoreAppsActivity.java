/*
 * Hosts a screen of eight item views for a presenter. onCreate inflates the layout and wires every
 * item to one shared click listener, then creates and starts the presenter with this activity as
 * its host. Clicks reach the presenter as view ids, and the presenter sends back text through
 * displayItems.
 */
package com.welteno.magnifyingglass.moreapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welteno.magnifyingglass.base.BaseActivity;

import app.ui.ActivityHost;
import presenter.MoreAppsPresenter;
import java.util.List;
import com.welteno.magnifyingglass.R;

public class MoreAppsActivity extends BaseActivity implements ActivityHost {

	private MoreAppsPresenter presenter;

	/**
	 * The presenter tells the items apart by the clicked view's id.
	 */
	private View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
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
		setContentView(R.layout.activity_more_apps);

		findViewById(R.id.itemOne).setOnClickListener(clickListener);
		findViewById(R.id.itemTwo).setOnClickListener(clickListener);
		findViewById(R.id.itemThree).setOnClickListener(clickListener);
		findViewById(R.id.itemFour).setOnClickListener(clickListener);
		findViewById(R.id.itemFive).setOnClickListener(clickListener);
		findViewById(R.id.itemSix).setOnClickListener(clickListener);
		findViewById(R.id.itemSeven).setOnClickListener(clickListener);
		findViewById(R.id.itemEight).setOnClickListener(clickListener);
	}

	public static void start(Activity activity){
		activity.startActivity(new Intent(activity, MoreAppsActivity.class));
	}

	/**
	 * Views are set up before the presenter starts, so the layout and listeners already exist when
	 * it runs.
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

	/**
	 * Shows each app's name, given as {name, package id}, on the item views in order.
	 */
	@Override
	public void displayItems(List items) {
		// Stops at the shorter of the list and ITEM_IDS, so extra items are ignored and views
		// without an item keep their layout text.
		for (int i = 0; i < items.size() && i < MoreAppsPresenter.ITEM_IDS.length; i++) {
			((TextView) findViewById(MoreAppsPresenter.ITEM_IDS[i])).setText(((String[]) items.get(i))[0]);
		}
	}
}
