/*
 * Shows the city names passed in by the launching activity and returns the one tapped. onCreate
 * reads the title from "pubname" and the list from "cityname2"; a tap puts "cityname" and
 * "returncity" into that activity's intent and finishes with result 1. The back button also
 * finishes with result 1 and adds no extras.
 */
package com.elvalin.youandme.fragment.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;

import java.util.ArrayList;

public class LocationCityFragment extends BaseFragment {
	private String pubName;
	private ArrayList<String> cityNames;
	private ListView cityListView;
	private Intent intent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter sizes itself straight from cityNames, so the launching intent is expected to
		// carry "cityname2".
		intent = getActivity().getIntent();
		pubName = intent.getStringExtra("pubname");
		cityNames = intent.getStringArrayListExtra("cityname2");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return resourceInflate(inflater, R.layout.fragment_location_city, getClass(), container);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		RelativeLayout left = (RelativeLayout) view.findViewById(R.id.rl_header_right_one);
		RelativeLayout right = (RelativeLayout) view.findViewById(R.id.rl_header_right_two);
		RelativeLayout leftNext = (RelativeLayout) view.findViewById(R.id.rl_header_back);
		leftNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().setResult(1);
				getActivity().finish();
			}
		});
		left.setVisibility(View.INVISIBLE);// 左侧不显示
		right.setVisibility(View.INVISIBLE);// 右侧不显示
		((TextView) view.findViewById(R.id.tv_header_title)).setText(pubName);

		cityListView = (ListView) view.findViewById(R.id.lv_city);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = getActivity().getIntent();
				// The city is joined to the title with no separator; "Haidian" and "Beijing" give
				// "HaidianBeijing".
				intent.putExtra("returncity", cityNames.get(position) + pubName );
				intent.putExtra("cityname", cityNames.get(position));
				getActivity().setResult(1,intent);
				getActivity().finish();
			}
		});
		cityListView.setAdapter(new CityAdapter());
	}

	/**
	 * getItem returns null, which is why the click handler reads cityNames directly.
	 */
	class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cityNames.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row view gets its holder stored as a tag; reused views take the holder back
			// from that tag.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.item_location_city, null);
				CityViewHolder holder = new CityViewHolder(convertView);
				convertView.setTag(holder);
			}
			CityViewHolder holder = (CityViewHolder) convertView.getTag();
			holder.cityName.setText(cityNames.get(position));
			return convertView;
		}
	}

	class CityViewHolder {
		TextView cityName;

		public CityViewHolder(View convertView) {
			this.cityName = (TextView) convertView.findViewById(R.id.tv_city);
		}
	}
}
