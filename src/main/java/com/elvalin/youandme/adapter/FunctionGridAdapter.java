/*
 * Supplies grid cells for a list of LoveFuncBean features, each showing an icon and a name. Two
 * cells are decorated by position: the cell at index 1 shows a reminder count badge, and the cell
 * at index 2 shows a new-photo mark. On every other position both marks are reset to INVISIBLE,
 * because cells are recycled.
 */
package com.elvalin.youandme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.LoveFuncBean;

import java.util.List;

public class FunctionGridAdapter extends BaseAdapter {


    private List<LoveFuncBean> loveFuncBeans;

    private Context context;

    public FunctionGridAdapter(List<LoveFuncBean> loveFuncBeans,Context context){
        this.loveFuncBeans = loveFuncBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return loveFuncBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return loveFuncBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View v = view;
        // A recycled cell is reused as it is, and its child views are looked up again on every
        // bind.
        if (v == null) {
            v = View.inflate(context, R.layout.layout_grid_item, null);
        }

        ImageView imageView = (ImageView) v.findViewById(R.id.image_view_client_icon);
        TextView textView = (TextView) v.findViewById(R.id.client_function_name);
        TextView messageCount = (TextView) v.findViewById(R.id.message_unread_count);
        ImageView newIcon =  (ImageView) v.findViewById(R.id.image_view_new_icon);
        LoveFuncBean func = loveFuncBeans.get(i);
        String name = func.getFuncName();
        imageView.setBackgroundResource(func.getFuncDrawable());
        textView.setText(name);

        //第二项：提醒数量角标
        if(i == 1){
            // Counts above 9 are shown as "9", so a count of 15 displays 9. A count of zero or
            // less hides the badge.
            int count = func.getRemindCount();
            if(count > 0) {
                messageCount.setVisibility(View.VISIBLE);
                if(count > 9){
                    messageCount.setText("9");
                }else {
                    messageCount.setText(String.valueOf(count));
                }
            }else
                messageCount.setVisibility(View.INVISIBLE);

        }else {
            // Resetting the badge here keeps a view recycled from position 1 from carrying its
            // count onto another cell.
            messageCount.setVisibility(View.INVISIBLE);
        }

        //第三项：新照片标记
        if(i == 2){
            if(func.isNewPhoto())
                newIcon.setVisibility(View.VISIBLE);
            else
                newIcon.setVisibility(View.INVISIBLE);
        }else {
            newIcon.setVisibility(View.INVISIBLE);
        }

        return v;
    }
}
