/*
 * Binds a list of diary drafts to rows of the item_diary_draft layout, always showing the current
 * user's avatar beside each draft. getView reuses recycled rows through DraftHolder, then fills
 * each one using the private formatters. The draft date is split into year, month and day labels,
 * and its weekday is looked up in a Sunday-first name table. The record time is cut to its first
 * 16 characters, the weather label is mapped to an icon, and the body is run through EmojiManager
 * using the emoji sets loaded in the constructor. In selectable mode each row also shows a check
 * mark whose state comes from checkedStates at the same position.
 */
package com.elvalin.youandme.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.DiaryDraft;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.EmojiManager;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DiaryDraftAdapter extends BaseAdapter
{
    /**
     * Ordered Sunday first so that Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for
     * Saturday, indexes it after subtracting one.
     */
    private static final String[] weekdayNames = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

    private List<DiaryDraft> drafts;

    private Context context;
    
    private EmojiManager emojiHelper;

    private boolean selectable;

    /**
     * Parallel to drafts: entry i says whether draft i is checked, so in selectable mode it must
     * have at least as many entries as drafts or getView throws IndexOutOfBoundsException.
     */
    private List<Boolean> checkedStates;

    public DiaryDraftAdapter(List<DiaryDraft> drafts, Context context, boolean selectable, List<Boolean> checkedStates)
    {
        this.context = context;
        this.drafts = drafts;
        this.selectable = selectable;
        this.checkedStates = checkedStates;
        emojiHelper = EmojiManager.getInstance();
        // Loads the emoji sets before any row is built, so every later getView call can parse body
        // text against them.
        loadEmojis();
    }

    @Override
    public int getCount()
    {
        return drafts.size();
    }

    @Override
    public Object getItem(int position)
    {
        return drafts.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DraftHolder holder;
        // A null convertView means there is no row to recycle; the new row's child views are
        // looked up once and kept in its tag, so recycled rows skip findViewById.
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.item_diary_draft, null);
            holder = new DraftHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (DraftHolder) convertView.getTag();
        }

        DiaryDraft diaryDraft = drafts.get(position);

        holder.avatar.setImageDrawable(getUserFace());

        String diaryDate = diaryDraft.getDiaryTime();
        holder.dateText.setText(formatDraftDate(diaryDate));
        holder.recordTimeText.setText(formatRecordTime(diaryDraft.getUpdateTime()));
        holder.weekdayText.setText(getWeekday(diaryDate));
        String weather = diaryDraft.getWeather();
        holder.weatherIcon.setBackgroundResource(getWeatherIcon(weather));
        
        String body = diaryDraft.getBody();
        SpannableString spannableString = emojiHelper.parseExpressions(context, body);
        holder.bodyText.setText(spannableString);

        // Within selectable mode both branches set the background, so a recycled row never keeps
        // the light-blue tint of a previously checked row.
        if (selectable)
        {
            holder.itemLayout.setVisibility(View.VISIBLE);
            if (checkedStates.get(position))// 如果该item被选中
            {
                holder.checkIcon.setBackgroundResource(R.drawable.icon_checked_round);
                convertView.setBackgroundColor(Color.rgb(233, 240, 250));
            }
            else
            {
                holder.checkIcon.setBackgroundResource(R.drawable.icon_unchecked_round);
                convertView.setBackgroundColor(Color.WHITE);
            }
        }
        else
        {
            // GONE removes the check-mark area from the layout entirely, so it takes no space in
            // non-selectable mode.
            holder.itemLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setCheckedStates(List<Boolean> checkedStates)
    {
        this.checkedStates = checkedStates;
    }

    public void setSelectable(boolean selectable)
    {
        this.selectable = selectable;
    }

    /**
     * These setters only replace the adapter's references; the list shows the new values once the
     * caller calls notifyDataSetChanged.
     */
    public void setDrafts(List<DiaryDraft> drafts)
    {
        this.drafts = drafts;
    }

    private String getWeekday(String diaryDate)
    {
        String[] weekdays = weekdayNames;
        try
        {
            Calendar calendar = Calendar.getInstance();
            // Only the leading yyyy-MM-dd is needed; SimpleDateFormat.parse(String) ignores any
            // text after the parsed prefix.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            calendar.setTime(sdf.parse(diaryDate));
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            // An out-of-range day or an unparseable date both yield the fixed label 星期八 instead of
            // throwing, so one bad draft does not stop the list from drawing.
            if (weekday < 1 || weekday > 7)
            {
                return "星期八";
            }
            else
            {
                return weekdays[weekday - 1];
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return "星期八";
        }
    }

    private String formatDraftDate(String dairyDate)
    {
        String[] datetimes = new String[] { "年", "月", "日" };

        // Splits on "-" and appends 年, 月, 日 in turn, dropping one leading zero from each part: a
        // month part 03 becomes 3月, while a day part 10 stays 10日. A string with more than three
        // parts runs past the suffix array and throws.
        String[] timestamps = dairyDate.split("-");

        String diaryDate = "";
        for (int i = 0; i < timestamps.length; i++)
        {
            if (timestamps[i].startsWith("0")) timestamps[i] = timestamps[i].substring(1);
            timestamps[i] += datetimes[i];
            diaryDate += timestamps[i];
        }
        return diaryDate;
    }

    private String formatRecordTime(String recordTime)
    {
        // Keeps the first 16 characters, which for a yyyy-MM-dd HH:mm:ss value ends at the
        // minutes; a shorter string throws StringIndexOutOfBoundsException.
        return "记录时间：" + recordTime.substring(0, 16);
    }

    private Drawable getUserFace()
    {
        return DefaultConfig.getInstance().getMe().getUserFace();
    }

    private int getWeatherIcon(String weather)
    {
        // Starts at the clear-sky icon so a null or unrecognised weather label still gets an icon.
        int icon = R.drawable.clear;

        if ("晴".equals(weather))
        {
            icon = R.drawable.clear;
        }
        else if ("阴".equals(weather))
        {
            icon = R.drawable.overcast;
        }
        else if ("多云".equals(weather))
        {
            icon = R.drawable.cloudy;
        }
        else if ("雨".equals(weather))
        {
            icon = R.drawable.rain;
        }
        else if ("雪".equals(weather))
        {
            icon = R.drawable.snow;
        }
        else if ("彩虹".equals(weather))
        {
            icon = R.drawable.rainbow;
        }

        return icon;
    }
    
    private void loadEmojis()
    {

        // Both named sets go into the shared EmojiManager with the application context rather than
        // the adapter's context.
        EmojiManager.getInstance().loadEmojis(MyApplication.instance(), "emo_others");
        EmojiManager.getInstance().loadEmojis(MyApplication.instance(), "emo_faces");

    }

    /**
     * Holds one row's child views so they are looked up once per inflated row.
     */
    class DraftHolder
    {
        RelativeLayout itemLayout;

        ImageView checkIcon;

        ImageView avatar;

        TextView dateText;

        TextView recordTimeText;

        TextView weekdayText;

        ImageView weatherIcon;

        TextView bodyText;

        public DraftHolder(View convertView)
        {
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.checkbox_layout);
            this.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            this.checkIcon = (ImageView) convertView.findViewById(R.id.check_icon);
            this.avatar = (ImageView) convertView.findViewById(R.id.draft_avatar);
            this.dateText = (TextView) convertView.findViewById(R.id.draft_date_text);
            this.recordTimeText = (TextView) convertView.findViewById(R.id.draft_time_text);
            this.weekdayText = (TextView) convertView.findViewById(R.id.draft_weekday_text);
            this.weatherIcon = (ImageView) convertView.findViewById(R.id.draft_weather_icon);
            this.bodyText = (TextView) convertView.findViewById(R.id.draft_body_text);
        }
    }
}
