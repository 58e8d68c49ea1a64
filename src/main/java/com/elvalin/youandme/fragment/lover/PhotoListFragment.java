/*
 * Folder picker that lists the ImageFloder objects passed as the serializable extra "data1" and
 * ends its host activity with the chosen folder. The shared preview header is reused: its select,
 * back and page controls are hidden, the page text is replaced by a title, and its right-hand text
 * becomes a cancel action that returns RESULT_CANCELED. Choosing a row puts that folder under
 * "bean" into the same Intent that started the activity and returns it with RESULT_OK.
 */
package com.elvalin.youandme.fragment.lover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.ImageFolderAdapter;
import com.elvalin.youandme.first.base.entity.out.ImageFloder;
import com.elvalin.youandme.fragment.BaseFragment;

import java.util.ArrayList;

public class PhotoListFragment extends BaseFragment{
    private View rootView;
    private ArrayList<ImageFloder> floders;
    /**
     * The activity's launching Intent, kept so it can be reused as the result Intent.
     */
    private Intent i;
    private ListView list;

    /**
     * Returning the inflate return view value
     *
     * @param savedInstanceState
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return resourceInflate(inflater, R.layout.activity_empty,
                this.getClass(), container);
    }

    /**
     * Main business logic handling, set up the data source of the ListView,
     * bind the listener
     *
     * @param swipeBackContent
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View swipeBackContent, Bundle savedInstanceState) {
        this.rootView = swipeBackContent;
        // 隐藏顶部栏中不需要的控件
        rootView.findViewById(R.id.previewSelectLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.backLayout).setVisibility(View.GONE);

        ((RelativeLayout) rootView.findViewById(R.id.previewBackLayout)).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.pageNumTextView)).setText(R.string.title_picture_name);

        TextView tv = (TextView) rootView.findViewById(R.id.previewSelectTextView);
        tv.setText(R.string.title_cancel);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });

        i = getActivity().getIntent();
        Bundle b = i.getExtras();
        // 获取ImageFloder集合
        floders = (ArrayList<ImageFloder>) b.getSerializable("data1");
        list = (ListView) rootView.findViewById(R.id.listView);

        // 设置相册文件夹列表
        list.setAdapter(new ImageFolderAdapter(this.getActivity(), floders));

        // 点击文件夹后将其返回给上一个界面
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i,
                                    long id) {
                // 点击后获取相应floder返回
                ImageFloder bean = floders.get(i);
                // The listener's int parameter i shadows this field, so the field is reached
                // through PhotoListFragment.this. The row index picks from floders, the same list
                // and order the adapter was given.
                PhotoListFragment.this.i.putExtra("bean", bean);
                getActivity().setResult(Activity.RESULT_OK, PhotoListFragment.this.i);
                getActivity().finish();
            }
        });
    }
}
