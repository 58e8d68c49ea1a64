/*
 * Hosts a ViewPager of product fragments, one per category, built from parallel string arrays in
 * the launching Intent. onCreate sets the layout, sizes the status-bar spacer, reads the extras,
 * and then calls initViews and initPager in that order, since both index the titles. The tab
 * indicator forwards page changes here, where the toolbar title is updated and the selected
 * fragment is told to start loading images.
 */
package com.elvalin.youandme.fragment.discovery;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.ProductPagerAdapter;
import com.elvalin.youandme.fragmentdeveloper.BaseActivity;
import com.elvalin.youandme.util.ProductFragmentFactory;
import com.elvalin.youandme.util.StatusBarUtil;
import com.viewpagerindicator.TabPageIndicator;

public class ProductItemsListActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Parallel arrays indexed by page; titles sets the page count, so the other arrays must be at
	 * least as long.
	 */
	private String[] categories,titles,banners,viewTypes,categoryDescs;
	private Fragment[] fragments;
	/**
	 * Starting page from the "position" extra, 0 by default; it must be a valid index into titles.
	 */
	private int position;
	private TextView titleText;
	private ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	private ProductPagerAdapter pagerAdapter;
	private View statusBar;
	/**
	 * 初始化状态栏。适配4.4及以上
	 */
	private void initStatusBar(){
		this.statusBar = this.findViewById(R.id.esl_toolbar);
		// On API 19+ the bars become translucent and the spacer gets the status bar's height so
		// content starts below it; on older versions the spacer is hidden.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.statusBar
					.getLayoutParams();
			params.height = StatusBarUtil.getStatusBarHeight(this);
			this.statusBar.setLayoutParams(params);
		} else {
			this.statusBar.setVisibility(View.GONE);
		}
	}
	private void initViews() {
		// All toolbar buttons except back are hidden, and only back gets this click listener.
		this.findViewById(R.id.btn_menu).setVisibility(View.GONE);
		this.findViewById(R.id.btn_back).setOnClickListener(this);
		this.findViewById(R.id.btn_my_shopping_list).setVisibility(View.GONE);
		this.findViewById(R.id.btn_my_orders).setVisibility(View.GONE);
		this.titleText = (TextView) this.findViewById(R.id.tv_title);
		this.titleText.setText(this.titles[this.position]);
		this.tabIndicator = (TabPageIndicator) this.findViewById(R.id.indicator);
		this.viewPager = (ViewPager) this.findViewById(R.id.pager);

	}
	private void initPager() {
		this.fragments = new Fragment[this.titles.length];
        for(int i=0;i<titles.length;i++){
			Bundle args = new Bundle();
			args.putString("category", categories[i]);
			args.putString("banner", banners[i]);
			args.putString("title",titles[i]);
			// A viewType of "0" selects factory type 0 and also passes categoryDesc; any other
			// value, null included, selects type 1.
			if("0".equals(viewTypes[i])){
				args.putString("categoryDesc",categoryDescs[i]);
				this.fragments[i] = ProductFragmentFactory.createFragment(0,args);
			}else {
				this.fragments[i] = ProductFragmentFactory.createFragment(1,args);
			}
		}
        this.pagerAdapter = new ProductPagerAdapter(
                getSupportFragmentManager(), this.fragments, this.titles);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabIndicator.setViewPager(this.viewPager);
        // Setting the indicator's current item also moves the pager to the starting page.
        this.tabIndicator.setCurrentItem(this.position);
		// The listener is set on the indicator because setViewPager makes the indicator the
		// pager's own listener, and it forwards page changes.
		this.tabIndicator.setOnPageChangeListener(this);
	}
	@Override
	public void finish() {
		super.finish();
		// The slide animation runs on every finish, including the back button.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_my_orders:
				showMyOrdersPage(v);
				break;
			case R.id.btn_my_shopping_list:
				showMyCartsPage(v);
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_product_activity);
		/*状态栏初始化*/
		this.initStatusBar();
		Intent intent = this.getIntent();
		this.titles = intent.getStringArrayExtra("titles");
		this.position = intent.getIntExtra("position", 0);
		this.categories = intent.getStringArrayExtra("categories");
		this.banners = intent.getStringArrayExtra("banners");
		this.viewTypes = intent.getStringArrayExtra("viewTypes");
		this.categoryDescs = intent.getStringArrayExtra("categoryDescs");
		this.initViews();
		this.initPager();
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
		this.titleText.setText(this.titles[position]);
		// The fragment may have no list yet; refreshAdapter returns when its adapter is null.
		Fragment f = this.fragments[position];
		if(f instanceof NormalProductFragment){
			((NormalProductFragment)f).refreshAdapter();
		}
		if(f instanceof SpecialProductFragment){
			((SpecialProductFragment)f).markAdapterVisible();
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Full-screen mode is reapplied each time the window regains focus.
			BaseActivity.adjustFullScreenMode(this);
		}
	}
	public void showMyCartsPage(View v) {}
	public void showMyOrdersPage(View v) {}
}
