/*
 * Shows the user's places as a list of titles. A row can show a selection circle and a highlight,
 * and both come only from the edit and selected flags of its bean. To change a row's look, callers
 * change those flags and then refresh the list.
 */
package com.elvalin.youandme.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.GeoListItemBean;

import java.util.List;

/**
 * 我的地点列表的适配器
 */
public class GeoListAdapter extends BaseAdapter {
    private Context context;
    private List<GeoListItemBean> beans;
    public GeoListAdapter(Context ctx, List<GeoListItemBean> list){
        context=ctx;
        beans=list;
    }
    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's defaults.
        View view=View.inflate(context, R.layout.geolist_item,null);
        GeoListItemBean bean=beans.get(position);
        //左侧的圆圈
        RelativeLayout mr_choose=(RelativeLayout)view.findViewById(R.id.mr_choose);
        ImageView iv_choose=(ImageView)view.findViewById(R.id.iv_choose);
        //地点名称
        TextView tv_geo_name=(TextView)view.findViewById(R.id.tv_geo_name);
        tv_geo_name.setText(beans.get(position).getLandMarkerList().getTitle());

        // Edit mode shows the circle and highlights selected rows. Outside edit mode the circle is
        // removed from layout and the background is cleared, whatever isSelected says.
        if(bean.isEdit()){
            mr_choose.setVisibility(View.VISIBLE);
            if(bean.isSelected()){
                iv_choose.setBackgroundResource(R.drawable.addupload_icon_circle_sel);
                view.setBackgroundColor(Color.rgb(233,240,250));
            }else{
                iv_choose.setBackgroundResource(R.drawable.layout_circle_choose_nomorl);
                view.setBackgroundColor(0);
            }
        }else{
            view.setBackgroundColor(0);
            mr_choose.setVisibility(View.GONE);
        }
        return view;
    }
}
