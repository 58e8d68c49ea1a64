/*
 * Lays out a discover screen as one list: union rows first, then (unless only unions exist) a
 * category header row and rows of up to four categories, and last a "more" row. getCount and
 * getLayoutState work out from the union list size and the category row count how many rows there
 * are and which sections exist. getItemViewType maps each position to one of seven view types, 0
 * to 6, which getView then inflates and binds. Clicks on unions, categories and the last row go to
 * the listeners set through the three setters. Those fields are read at click time, so listeners
 * can be set after rows are bound.
 */
package com.elvalin.youandme.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.CategoryList;
import com.elvalin.youandme.first.base.entity.out.DiscoverInfo;
import com.elvalin.youandme.first.base.entity.out.UnionList;

import java.util.ArrayList;
import java.util.List;

public class DiscoverAdapter extends BaseAdapter
{

    /**
     * Union rows read their entry from this object directly, while unions and categories are
     * copied out of it at construction and in setInfo.
     */
    private DiscoverInfo info;

    private List<UnionList> unions;

    private List<CategoryList> categories;

    private CategoryClickListener categoryListener;

    private MoreClickListener moreListener;

    private UnionClickListener unionListener;

    /**
     * Fired when the last row of the list is clicked.
     */
    public interface MoreClickListener
    {
        public void onMoreClick();
    }

    // 参数:所有组织栏目;点击的组织栏目,在所有组织栏目中的索引
    public interface CategoryClickListener
    {
        public void onCategoryClick(List<CategoryList> categories, CategoryList categoryList,
                int position);
    }

    public interface UnionClickListener
    {

        public void onUnionClick(UnionList unionList);
    }

    public void setUnionClickListener(UnionClickListener unionListener)
    {
        this.unionListener = unionListener;
    }

    public void setMoreClickListener(MoreClickListener moreListener)
    {
        this.moreListener = moreListener;
    }

    public void setCategoryClickListener(CategoryClickListener categoryListener)
    {
        this.categoryListener = categoryListener;
    }

    private Context context;

    /**
     * info must be non-null since its lists are read at once; a null union or category list counts
     * as empty.
     */
    public DiscoverAdapter(Context context, DiscoverInfo info)
    {
        this.context = context;
        this.info = info;
        this.unions = info.getUnionList();
        this.categories = info.getCategoryList();
    }

    @Override
    public int getViewTypeCount()
    {
        // Seven types, 0 through 6, cover every value getItemViewType returns, and BaseAdapter
        // requires each type to be below this count.
        return 7;
    }

    @Override
    public int getCount()
    {
        // Example: 3 unions and 9 categories give 3 category rows and 3 + 3 + 2 = 8 rows: the
        // unions, a header, the category rows and the more row. With no unions a header and more
        // row still surround the categories. With no categories only the more row follows the
        // unions, and with neither the count is 2.
        int unionCount = getUnionCount();
        int categoryRowCount = getCategoryRowCount();
        if (unionCount == 0 && categoryRowCount != 0)
        {
            return categoryRowCount + 2;
        }
        else if (categoryRowCount == 0 && unionCount != 0)
        {
            return unionCount + 1;
        }
        return unionCount + categoryRowCount + 2;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public int getItemViewType(int position)
    {
        // 0:有机构,有栏目;-2:有机构,无栏目;-1:无机构,有栏目
        int state = getLayoutState();

        // With neither unions nor categories the state is 0, and positions 0 and 1 become the
        // header and the more row.
        switch (state)
        {
            case -2:
                return getUnionViewType(position);

            case -1:
                return getTailViewType(position);

            case 0:
            default:
                return getUnionOrCategoryViewType(position);
        }
    }

    // 当组织和栏目都存在时
    private int getUnionOrCategoryViewType(int position)
    {
        // Positions below the union count are unions; in the 3-union example these are positions 0
        // to 2.
        if (position + 1 <= getUnionCount()) return getUnionViewType(position);
        return getTailViewType(position);
    }

    private int getTailViewType(int position)
    {
        // The position equal to the union count is the header (4), the last position is the more
        // row (6), and anything between is a category row (5). In the example, position 3 gives 4,
        // positions 4 to 6 give 5 and position 7 gives 6.
        return position == getUnionCount() ? 4 : position == getCount() - 1 ? 6 : 5;
    }

    private int getUnionViewType(int position)
    {
        // Tests run in order: last list position 6, a lone union 3, the first union 0, the last
        // union 2, any other 1. In union-only state the more row sits right after the last union,
        // which is why type 6 is tested first.
        return position == getCount() - 1 ? 6 : getUnionCount() == 1 ? 3 : position == 0 ? 0
                : getUnionCount() == position + 1 ? 2 : 1;// 2:该部分的最后一条消息
    }

    private int getUnionCount()
    {
        return unions == null ? 0 : unions.size();
    }

    private int getCategoryRowCount()
    {
        if (categories == null)
        {
            return 0;
        }
        int categoryCount = categories.size();
        // Rounds up: 9 categories give 9 / 4 = 2 full rows plus one partial row, so 3.
        return categoryCount % 4 == 0 ? categoryCount / 4 : categoryCount / 4 + 1;
    }

    // 0:有机构,有栏目;-2:有机构,无栏目;-1:无机构,有栏目
    private int getLayoutState()
    {
        int unionCount = getUnionCount();
        int categoryRowCount = getCategoryRowCount();
        // Same classification as getCount; when both sections are empty the result is 0, as when
        // both exist.
        if (unionCount == 0 && categoryRowCount != 0)
        {
            return -1;
        }
        else if (categoryRowCount == 0 && unionCount != 0)
        {
            return -2;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // 类型 3、0、1 得到布局后都落入 case 2 绑定机构数据
        switch (getItemViewType(position))
        {
            // 有且仅有一个机构
            case 3:
                if (view == null)
                {
                    view = View.inflate(context, R.layout.item_discover_3, null);
                }

            case 0:
            {
                if (view == null)
                {
                    view = View.inflate(context, R.layout.item_discover_0, null);
                }
            }

            case 1:
                if (view == null)
                {
                    view = View.inflate(context, R.layout.item_discover_1, null);
                }
            case 2:
            {
                if (view == null)
                {
                    view = View.inflate(context, R.layout.item_discover_2, null);
                }
                // Union rows come first in the list, so the list position is also the index into
                // the union list.
                final UnionList union = info.getUnionList().get(position);
                ImageView icon = (ImageView) view.findViewById(R.id.product_icon);
                TextView name = (TextView) view.findViewById(R.id.tt_name);
                Glide.with(context).load(union.getIcon()).into(icon);
                name.setText(union.getTitle());
                // When the inflated root is a RelativeLayout the whole row takes the click;
                // otherwise only its rl_right child does. Setting a new listener on each bind
                // replaces the one left by a recycled row.
                if (view instanceof RelativeLayout)
                {
                    view.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Log.d("Tbk", v.toString());
                            if (unionListener != null)
                            {
                                unionListener.onUnionClick(union);
                            }
                        }
                    });
                }
                else
                {
                    view.findViewById(R.id.rl_right).setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            Log.d("Tbk", v.toString());
                            if (unionListener != null)
                            {
                                unionListener.onUnionClick(union);
                            }
                        }
                    });
                }

            }

                break;

            case 4:
                if (view == null)
                {
                    view = View.inflate(context, R.layout.item_discover_4, null);
                }
                // The header row carries no data, so it is returned as inflated.
                break;

            case 6:
                if (view == null)
                {
                    view = View.inflate(context, R.layout.item_discover_6, null);
                }
                // The more row needs no data; it only forwards clicks to moreListener when one is
                // set.
                view.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (moreListener != null)
                        {
                            moreListener.onMoreClick();
                        }
                    }
                });
                break;

            case 5:
            {
                if (view == null)
                {
                    view = View.inflate(context, R.layout.item_discover_5, null);
                }

                RelativeLayout rl_0 = (RelativeLayout) view.findViewById(R.id.rl_0);
                RelativeLayout rl_1 = (RelativeLayout) view.findViewById(R.id.rl_1);
                RelativeLayout rl_2 = (RelativeLayout) view.findViewById(R.id.rl_2);
                RelativeLayout rl_3 = (RelativeLayout) view.findViewById(R.id.rl_3);

                List<RelativeLayout> list = new ArrayList<RelativeLayout>();
                list.add(rl_0);
                list.add(rl_1);
                list.add(rl_2);
                list.add(rl_3);

                // 每行最多四个栏目,多出的位置隐藏
                int index = position - getUnionCount() - 1;
                // Row index among category rows, counted after the unions and the header: in the
                // example, position 4 gives 0 and position 6 gives 2.
                int rcc = getRowCategoryCount(index);
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                for (int i = 0; i < list.size(); i++)
                {
                    final RelativeLayout rl = list.get(i);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl
                            .getLayoutParams();
                    // Each cell becomes a square a quarter of the screen width wide, so four cells
                    // fill one row; the cast needs the cells to sit in a LinearLayout.
                    lp.width = lp.height = screenWidth / 4;
                    rl.setLayoutParams(lp);
                    // Cells beyond this row's category count are hidden; INVISIBLE rather than
                    // GONE keeps the visible ones in their quarter-width slots.
                    if (rcc > i)
                    {
                        // 当前栏目在全部栏目中的索引,如第一行的第一个栏目为0
                        final int TAG = index * 4 + i;
                        final CategoryList category = categories.get(TAG);
                        ImageView icon = (ImageView) rl.findViewById(R.id.category_icon);
                        TextView name = (TextView) rl.findViewById(R.id.category_name);
                        rl.setVisibility(View.VISIBLE);
                        Glide.with(context).load(category.getUrl()).into(icon);
                        name.setText(category.getCategoryName());
                        rl.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                if (categoryListener != null)
                                {
                                    categoryListener.onCategoryClick(categories, category, TAG);
                                }
                            }
                        });
                    }
                    else
                    {

                        rl.setVisibility(View.INVISIBLE);
                        // A hidden cell still gets a listener that reports a null category and
                        // index -1, replacing any listener left from a recycled row.
                        rl.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                if (categoryListener != null)
                                {
                                    categoryListener.onCategoryClick(categories, null, -1);
                                }
                            }
                        });
                    }
                }
            }
                break;

            default:
                break;
        }
        return view;
    }

    // 该行有几个栏目
    private int getRowCategoryCount(int index)
    {
        int result = 0;
        // Every row but the last is full, and the last holds the remainder: for 9 categories, row
        // 2 holds 9 - 2 * 4 = 1.
        if (index < getCategoryRowCount() - 1)
        {
            result = 4;
        }
        else
        {
            result = categories.size() - index * 4;
        }
        return result;

    }

    public void setInfo(DiscoverInfo info)
    {
        // info must be non-null since both lists are read from it immediately.
        this.info = info;
        this.unions = this.info.getUnionList();
        this.categories = this.info.getCategoryList();

    }

}
