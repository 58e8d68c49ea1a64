/*
 * Binds diary entries to item_diary_list rows, choosing each row's avatar and read-status icon by
 * comparing the entry's creator with the current user's ID, which is captured once at
 * construction. The summary is Base64-decoded and shortened by the recursive truncateSummary,
 * which uses the truncated field to decide whether to add an ellipsis. It is then parsed for
 * emojis using the sets loaded in the constructor. Date, weekday, record time and weather are
 * formatted much as for drafts. The difference is that the diary time carries a time of day and
 * the weekday names come from string resources.
 */
package com.elvalin.youandme.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.DiaryList;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.EmojiManager;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DiaryListAdapter extends BaseAdapter
{
    private List<DiaryList> diaries;

    private Context context;

    /**
     * Filled from string resources, Sunday first, so Calendar.DAY_OF_WEEK minus one indexes it.
     */
    private String[] weekdayNames;

    private String userId;// 当前用户的ID

    private EmojiManager emojiHelper;

    /**
     * Set by truncateSummary once it trims anything during one row's chain of calls and read at
     * its base case to add "..."; getView resets it after each row.
     */
    private boolean truncated;

    public DiaryListAdapter(List<DiaryList> diaries, Context context)
    {
        this.context = context;
        String[] weekdays = { context.getString(R.string.sunday), context.getString(R.string.monday), context.getString(R.string.tuesday),
                context.getString(R.string.wednesday), context.getString(R.string.thursday), context.getString(R.string.friday),
                context.getString(R.string.saturday) };
        this.weekdayNames = weekdays;
        this.diaries = diaries;
        // Every ownership check in getView and its helpers compares against this value, read once
        // here.
        this.userId = DefaultConfig.getInstance().getMe().getUserId();
        DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId();
        emojiHelper = EmojiManager.getInstance();
        loadEmojis();
    }

    @Override
    public int getCount()
    {
        return diaries.size();
    }

    @Override
    public Object getItem(int position)
    {
        return diaries.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DiaryHolder holder;

        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.item_diary_list, null);
            holder = new DiaryHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (DiaryHolder) convertView.getTag();
        }

        DiaryList diary = diaries.get(position);

        String creator = diary.getCreator();
        holder.avatar.setImageDrawable(getFaceDrawable(creator));

        String diaryTime = diary.getDiaryTime();
        holder.dateText.setText(formatDiaryDate(diaryTime));
        holder.recordTimeText.setText(formatRecordTime(diary.getUpdateTime()));
        holder.weekdayText.setText(getWeekday(diaryTime));
        String weather = diary.getWeather();
        holder.weatherIcon.setBackgroundResource(getWeatherIcon(weather));
        // getRead must hold an integer string; anything else makes parseInt throw
        // NumberFormatException.
        int readStatus = Integer.parseInt(diary.getRead());
        updateReadStatus(holder, readStatus, creator);
        String summary = diary.getSummary();
        // A null summary skips decoding and later becomes an empty string in truncateSummary.
        summary = summary == null ? null : decodeBase64(summary);
        summary = truncateSummary(summary);
        SpannableString spannableString = emojiHelper.parseExpressions(context, summary);
        holder.summaryText.setText(spannableString);
        // Reset here because truncated is a field that survives between getView calls; otherwise
        // the next short summary would also get "...".
        truncated = false;
        return convertView;
    }

    /**
     * Read value 0 marks an entry by anyone else as new and hides the icon on the user's own
     * entries. Value 1 shows one icon on the user's own entries and a feedback icon on everyone
     * else's. INVISIBLE keeps the icon's space so the row does not shift.
     */
    private void updateReadStatus(DiaryHolder holder, int readStatus, String creator)
    {
        // Made visible first because a recycled row may have been hidden by the value-0 branch.
        holder.readStatusIcon.setVisibility(View.VISIBLE);
        switch (readStatus)
        {
            case 0:
                if (!userId.equals(creator))
                {
                    holder.readStatusIcon.setBackgroundResource(R.drawable.icon_new_diary_2_small);
                }
                else
                {
                    holder.readStatusIcon.setVisibility(View.INVISIBLE);
                }
                break;

            case 1:
                if (userId.equals(creator))
                {
                    holder.readStatusIcon.setBackgroundResource(R.drawable.icon_new_diary_1_small);
                }
                else
                {
                    holder.readStatusIcon.setBackgroundResource(R.drawable.icon_new_feedback_small);
                }
                break;
        }
    }

    private String getWeekday(String diaryTime)
    {
        String[] weekdays = weekdayNames;
        try
        {
            Calendar calendar = Calendar.getInstance();
            // Unlike the draft adapter, the pattern requires hours, minutes and seconds; a
            // date-only string fails to parse.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            calendar.setTime(sdf.parse(diaryTime));
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            // A bad day number or a parse failure falls back to the Sunday name, so the row still
            // shows a weekday.
            if (weekday < 1 || weekday > 7)
            {
                return context.getString(R.string.sunday);
            }
            else
            {
                return weekdays[weekday - 1];
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return context.getString(R.string.sunday);
        }
    }

    /**
     * Flag 0 is Base64.DEFAULT; the bytes become text in the platform's default charset, and
     * malformed input makes Base64.decode throw IllegalArgumentException.
     */
    public static String decodeBase64(String str)
    {
        return new String(Base64.decode(str.getBytes(), 0));
    }

    private String formatDiaryDate(String dairyDate)
    {
        String[] datetimes = new String[] { "年", "月", "日" };

        // Cuts to the yyyy-MM-dd prefix so the time of day does not become a fourth split part; a
        // month part 03 then becomes 3月.
        dairyDate = dairyDate.substring(0, 10);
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
        // Keeps the first 16 characters, up to the minutes for a yyyy-MM-dd HH:mm:ss value;
        // shorter input throws StringIndexOutOfBoundsException.
        return "记录时间：" + recordTime.substring(0, 16);
    }

    private Drawable getFaceDrawable(String creator)
    {
        // An entry whose creator matches the current user shows the user's face; any other
        // creator, null included, shows the current friend's face.
        if (userId.equals(creator))
        {
            return DefaultConfig.getInstance().getMe().getUserFace();
        }
        else
        {
            return DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserFace();
        }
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

    private String truncateSummary(String summary)
    {
        if (summary == null)
        {
            return "";
        }
        int length = summary.length();
        int limit = 20;
        // The allowance grows by two for each part that splitting on "[" yields, so text holding
        // emoji codes may run longer before it is cut. Example: a 25-character summary with no "["
        // splits into one part, giving a limit of 22. It is cut one character per call down to 21
        // characters and then returned with "..." appended.
        if (length >= limit + summary.split("\\[").length * 2)
        {
            truncated = true;
            // 每次去掉末尾一个字符或一个表情，直到长度合适
            summary = summary.lastIndexOf("[") >= 0 && (summary.endsWith("]") || summary.endsWith("["))
                    ? summary.substring(0, summary.lastIndexOf("["))
                    : summary.substring(0, summary.length() - 1);
            // Each pass cuts one trailing character. Text ending in "[" or "]" that contains a "["
            // is cut back to its last "[", so an emoji code is never left half cut.
            return truncateSummary(summary);
        }
        else
        {
            // Base case: "..." is added only when an earlier pass in this chain cut something.
            return truncated ? summary + "..." : summary;
        }
    }

    private void loadEmojis()
    {
        // Loads both named sets into the shared EmojiManager with the application context.
        EmojiManager.getInstance().loadEmojis(MyApplication.instance(), "emo_others");
        EmojiManager.getInstance().loadEmojis(MyApplication.instance(), "emo_faces");
    }

    /**
     * Caches the row's child views so each is looked up once per inflated row.
     */
    class DiaryHolder
    {
        // 日记日期
        TextView dateText;

        // 记录时间
        TextView recordTimeText;

        // 星期
        TextView weekdayText;

        // 天气
        ImageView weatherIcon;

        // 摘要
        TextView summaryText;

        // 用户头像
        ImageView avatar;

        // 已读标识
        ImageView readStatusIcon;

        public DiaryHolder(View convertView)
        {
            this.avatar = (ImageView) convertView.findViewById(R.id.avatar);

            this.dateText = (TextView) convertView.findViewById(R.id.date_text);

            this.recordTimeText = (TextView) convertView.findViewById(R.id.time_text);

            this.weekdayText = (TextView) convertView.findViewById(R.id.weekday_text);

            this.weatherIcon = (ImageView) convertView.findViewById(R.id.weather_icon);

            this.summaryText = (TextView) convertView.findViewById(R.id.summary_text);

            this.readStatusIcon = (ImageView) convertView.findViewById(R.id.read_status_icon);
        }
    }
}
