/*
 * Lets the user pick a date on either a solar DatePicker or three lunar NumberPickers for year,
 * month and day, then sends it to a Lover endpoint chosen by the intent's "from" mode. Modes 0 and
 * 1 send memory days, 2 and 3 send birthdays and 4 sends the love date. The two calendars are kept
 * in step through LunarData rows and the lunar calendar library: setPickersFromSolar fills the
 * lunar pickers from a solar date, and toSolarCalendar turns lunar picker values back into a
 * Calendar. loveDate, currentYear/Month/Day, datePicker and dateText are package-visible state
 * shared with DateChangedListener and UiDateUpdater. The calendar button's label records which
 * calendar is active.
 */
package com.elvalin.youandme.fragment.lover;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.LoveBirthdayParams;
import com.elvalin.youandme.first.base.entity.in.LoveDateSetParams;
import com.elvalin.youandme.first.base.entity.in.LoverAddDateParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.LoverAddDateInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.valid.Validator;
import com.elvalin.youandme.lib.util.valid.ValidatorLengthMax;
import com.elvalin.youandme.lib.util.valid.ValidatorManager;
import com.elvalin.youandme.lib.util.valid.ValidatorNotEmpty;
import com.elvalin.youandme.util.LunarData;

import com.xhinliang.lunarcalendar.Gregorian;
import com.xhinliang.lunarcalendar.LunarCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The fragment is the NumberPicker listener for the three lunar pickers. Its View.OnClickListener
 * onClick is empty, because each button gets its own anonymous listener in onViewCreated.
 */
public class LoveAddFragment extends BaseFragment implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    private EditText titleEdit;
    private Button toggleButton;
    private Button deleteButton;
    /**
     * Date string for the screen. The picker listeners write it in unpadded form such as
     * "2024-3-7", and the OK handler replaces it with the padded form; submitDiyMemDay sends this
     * field.
     */
    String loveDate;
    /**
     * datePicker and dateText are package-visible because DateChangedListener reads and writes
     * them.
     */
    DatePicker datePicker = null;
    TextView dateText = null;
    /**
     * Mode from the intent's "from" extra, defaulting to 2. Modes 0 and 1 submit memory days (1
     * edits loveId), 2 and 3 submit birthdays for me and the current friend, and 4 sets the love
     * date.
     */
    private int fromType = 0;
    private ImageView imageView;
    private RelativeLayout inputLayout;
    private Button calendarTypeButton;
    private RelativeLayout lunarPickerLayout;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private String loveId;
    /**
     * Fallback date, with a 0-based month as Calendar returns it. It is set in onViewCreated,
     * replaced by today in onValueChange, and read by DateChangedListener and UiDateUpdater when a
     * picked date is reverted.
     */
    int currentYear;
    int currentMonth;
    int currentDay;
    private View rootView;
    /**
     * True for modes 2, 3 and 4; it turns on the revert checks in onValueChange and
     * DateChangedListener.
     */
    boolean isDateFixed;
    /**
     * Year of yearPicker value 0. Every conversion maps a yearPicker value v to year baseYear + v,
     * so 1970 is value 0 and 2038 is value 68.
     */
    private int baseYear;
    /**
     * Year entries currently shown by yearPicker, as last set by setYearRange.
     */
    private String[] yearNames;

    /**
     * Validates the title and sends the memory day to Lover/updateMemoryDay only if the validators
     * pass. The date sent is the loveDate field rather than the argument, so the field must hold
     * the date before this is called, as the OK handler ensures.
     */
    private void submitDiyMemDay(String title, String loveDate) {
        ValidatorManager validatorManager = new ValidatorManager() {
            @Override
            protected void ValidFailed(Validator v) {
                super.ValidFailed(v);
                ToastUtil.showToastText(getActivity(), v.getError());
            }

            @Override
            protected void ValidSucc() {
                super.ValidSucc();
                final LoverAddDateParams params = new LoverAddDateParams();
                // "1" is sent when the button label is NONGLI and "0" otherwise; the same label
                // test picks the statistics event below.
                params.setGongli(NONGLI.equals(calendarTypeButton.getText().toString()) ? "1" : "0");
                if (NONGLI.equals(calendarTypeButton.getText().toString())) {
                    StatisticsReporter.reportEvent("date_basic_nongli");
                } else {
                    StatisticsReporter.reportEvent("date_basic_gongli ");
                }
                params.setTitle(title);
                params.setLovedate(LoveAddFragment.this.loveDate);
                // recv is the current friend's user id. loveid is added only in mode 1, so mode 0
                // sends no id.
                params.setRecv(DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId());
                if (fromType == 1)
                    params.setLoveid(loveId);
                ApiClient httpClient = new ApiClient();
                httpClient.request(params, LoverAddDateInfo.class, LoveAddFragment.this, true, "Lover/updateMemoryDay", new RequestListener() {
                    @Override
                    public void onFailed(Throwable cause, String d, ApiClient client) {
                        super.onFailed(cause, d, client);
                    }

                    @Override
                    public void onSucc(BaseInfo t) {
                        super.onSucc(t);
                        StatisticsReporter.reportEvent("设置其它纪念日");
                        LoverAddDateInfo rep = (LoverAddDateInfo) t;
                        // Only reason 1 closes the screen; any other reply leaves it open with the
                        // input kept.
                        if (rep.reason.intValue() == 1) {
                            if (getActivity() == null)
                                return;
                            // The keyboard opened for titleEdit is hidden through rootView's
                            // window token before the activity finishes with result 1.
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                    getActivity().INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(
                                    rootView.getWindowToken(), 0); //强制隐藏键盘

                            getActivity().setResult(1);
                            getActivity().finish();
                            EventBroadcaster.getInstance().sendWithExtras("localDate", null);
                        }
                    }
                });
            }

        };

        // Mode 2 adds no validators, so the title is not checked. Modes 0 and 1 require a
        // non-empty title of at most 10 characters, as counted by String.length.
        if (fromType != 2) {
            ValidatorNotEmpty titleNotEmpty = new ValidatorNotEmpty(getString(R.string.memory_input_title_hint), title);
            ValidatorLengthMax titleLengthMax = new ValidatorLengthMax(getString(R.string.memory_input_title_max), title.length(), 10);
            validatorManager.addValidator(titleNotEmpty);
            validatorManager.addValidator(titleLengthMax);
        }

        // match runs the added validators. A failure reaches ValidFailed, which toasts that
        // validator's error; the request is built and sent only from ValidSucc.
        validatorManager.match();
    }

    /**
     * 根据阳历月日和闰月信息, 把农历月份换算成计入闰月后的序号
     *
     * @param lunarYear  农历年份
     * @param lunarMonth 农历月份
     * @return 计入闰月后的月份序号
     */
    private int getLeapAdjustedMonth(int solarMonth, int solarDay, int lunarYear, int lunarMonth) {
        // Turns the lunar month from the library into a 1-based slot index for a year that counts
        // the leap month as its own slot, which is how monthPicker and LunarData rows are indexed.
        // Example with leap month 4: month 3 stays 3, month 6 becomes 7, and month 4 becomes 4 or
        // 5 depending on the solar date.
        int leapMonth = getLeapMonth(lunarYear);

        if (leapMonth == 0) {
            return lunarMonth;
        }

        if (lunarMonth < leapMonth) {
            return lunarMonth;
        }

        // Here the solar date decides between the two slots. Slot leapMonth + 1 holds the leap
        // month's first solar day as month * 100 + day, e.g. 523 for May 23; on or after that day
        // the result is the leap slot.
        if (lunarMonth == leapMonth) {
            int[] dateSlot = LunarData.lunarInfo[lunarYear - 1900];
            int leapMonthValue = dateSlot[leapMonth + 1] / 100;
            int leapDayValue = dateSlot[leapMonth + 1] % 100;
            if (solarMonth > leapMonthValue)
                return lunarMonth + 1;

            if (solarMonth == leapMonthValue && solarDay >= leapDayValue)
                return lunarMonth + 1;

            // Before the leap month's first day, the date is still in the ordinary month of the
            // same number.
            return leapMonth;
        } else {
            // Months after the leap month move up one slot to make room for it.
            return lunarMonth + 1;
        }
    }

    /**
     * 根据农历年和月, 获取该阴历月对应的每日名称
     */
    private String[] getLunarDayNames(int lunarYear, int lunarMonth) {
        // Gives the day names for one slot of the lunar year. lunarMonth is a slot index as
        // returned by getLeapAdjustedMonth, so 13 is valid in a leap year.
        int leapMonth = getLeapMonth(lunarYear);
        // 根据是否有闰月, 决定该阴历年有多少个月
        int totalMonthOfYear = 12;
        if (leapMonth != 0)
            totalMonthOfYear = 13;

        Calendar startdate = toSolarCalendar(lunarYear, lunarMonth, 1);
        Calendar enddate = null;
        // The last slot ends where the next lunar year's slot 1 begins, so its end is read from
        // the next LunarData row.
        if (lunarMonth == totalMonthOfYear)
            enddate = toSolarCalendar(lunarYear + 1, 1, 1);
        else
            enddate = toSolarCalendar(lunarYear, lunarMonth + 1, 1);

        // The month length is the gap between the two solar start dates in whole days, e.g. 30 for
        // starts on 1 March and 31 March. It decides how many leading entries of
        // LunarData.dayNames the day picker shows.
        int days = (int) ((enddate.getTimeInMillis() - startdate.getTimeInMillis()) / (24 * 60 * 60 * 1000L));

        String[] monthNames = new String[days];
        for (int i = 0; i < days; i++) {
            monthNames[i] = LunarData.dayNames[i];
        }
        return monthNames;
    }

    /**
     * 获取阴历(农历)年份的闰月 </br>
     * 0 表示无闰月; 其它表示闰月月份
     */
    private int getLeapMonth(int lunarYear) {
        // Column 0 of a LunarData row holds the leap month, or 0 for none. Rows start at 1900, so
        // 1970 reads row 70.
        return LunarData.lunarInfo[lunarYear - 1900][0];
    }

    /**
     * 根据农历的年份, 返回该阴历年对应的月份名称 </br>
     * 含有闰月的年份, 会在闰月的名称前加"闰"字
     */
    private String[] getLunarMonthNames(int lunarYear) {
        int leapMonth = getLeapMonth(lunarYear);
        String[] monthNames;

        if (leapMonth == 0)
            monthNames = new String[12];
        else
            monthNames = new String[13];

        for (int i = 0; i < monthNames.length; i++) {
            if (leapMonth == 0) {
                monthNames[i] = LunarData.monthNumerals[i] + "月";
            } else {
                // With leap month 4, entries 0 to 3 use monthNumerals 0 to 3, entry 4 is "闰" plus
                // monthNumerals[3], and entries 5 to 12 use monthNumerals 4 to 11. Picker index +
                // 1 therefore equals the slot index used elsewhere.
                if (i == leapMonth)
                    monthNames[i] = "闰"
                            + LunarData.monthNumerals[i - 1] + "月";
                else if (i < leapMonth)
                    monthNames[i] = LunarData.monthNumerals[i] + "月";
                else
                    monthNames[i] = LunarData.monthNumerals[i - 1] + "月";
            }
        }
        return monthNames;
    }

    /**
     * Arguments are end first, then start. Both ends are included, so 1970 to 2038 gives 69
     * entries.
     */
    private String[] getYearNames(int end, int start) {
        String[] yearNames;
        yearNames = new String[end - start + 1];
        for (int i = start; i < end + 1; i++) {
            // Each entry begins with the four-digit year, which the picker handlers cut back out
            // with substring(0, 4). The label in parentheses cycles through
            // LunarData.yearCycleNames counting from 1900.
            yearNames[i - start] = i + "(" + LunarData.yearCycleNames[(i - 1900) % LunarData.yearCycleNames.length] + "年)";
        }
        return yearNames;
    }


    private void initYearRange() {
        // baseYear must equal the first year passed to setYearRange, since picker values are
        // offsets from it.
        baseYear = 1970;
        setYearRange(1970, 2038);
    }

    /**
     * The calendar button's label is the only record of which calendar is active; NONGLI selects
     * the lunar pickers.
     */
    private static final String GONGLI = "公历";
    private static final String NONGLI = "农历";

    /**
     * 根据阴历年和阴历日期信息,获取该阴历日期所对应的阳历日期
     */
    private Calendar toSolarCalendar(int lunarYear, int lunarMonth, int lunarDay) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);

        // Reads the solar start of the given slot from its LunarData row as month * 100 + day,
        // held in leapMonth and leapDay. It then adds lunarDay - 1 days to that start.
        int[] dateSlot = LunarData.lunarInfo[lunarYear - 1900];
        int leapMonth = dateSlot[lunarMonth] / 100;
        int leapDay = dateSlot[lunarMonth] - leapMonth * 100;
        lunarDay = lunarDay - 1;

        // A month above 12 rolls into the next solar year. Example: 1305 gives month 13, so
        // January 5 of the next year, and lunar day 3 lands on January 7.
        if (leapMonth > 12) {
            leapMonth = leapMonth - 12;
            lunarYear++;
        }

        // Calendar months are 0-based, hence leapMonth - 1.
        cal.set(lunarYear, leapMonth - 1, leapDay);
        cal.add(Calendar.DATE, lunarDay);
        return cal;
    }

    /**
     * 此方法会根据输入的阳历日期, 来计算对应的阴历日期, 并更新到阴历年、月、日选择器上
     */
    private void setPickersFromSolar(int solarYear, int solarMonth, int solarDay) {
        // The solar date is converted by the library, and its lunar month is turned into a slot
        // index before being used for pickers.
        Gregorian lunar = LunarCalendar.obtainCalendar(solarYear, solarMonth, solarDay).getLunar();
        // Month and day names are rebuilt before the setValue calls, so each value falls within
        // its picker's new range. Values are stored as offsets: year - baseYear, slot - 1 and day
        // - 1.
        updateMonthPicker(lunar.year);
        int leapAdjustedMonth = getLeapAdjustedMonth(solarMonth, solarDay, lunar.year, lunar.month);
        updateDayPicker(lunar.year, leapAdjustedMonth);
        yearPicker.setValue(lunar.year - baseYear);
        monthPicker.setValue(leapAdjustedMonth - 1);
        dayPicker.setValue(lunar.day - 1);
    }

    private void setYearRange(int startYear, int lastYear) {
        String[] names = getYearNames(lastYear, startYear);
        yearNames = names;
        // Names are installed before the range is set, so the range never exceeds the name array.
        yearPicker.setDisplayedValues(yearNames);
        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(yearNames.length - 1);
    }

    private void updateMonthPicker(int lunarYear) {
        String names[] = getLunarMonthNames(lunarYear);
        String[] oldNames = monthPicker.getDisplayedValues();

        // Names and maximum are changed in an order that keeps the range within the name array at
        // every step. A longer list is installed before the maximum grows, and the maximum is
        // lowered before a shorter list is installed, e.g. when going from 13 names to 12.
        if (oldNames == null) {
            monthPicker.setDisplayedValues(names);
            monthPicker.setMaxValue(names.length - 1);
        } else {
            if (names.length > oldNames.length) {
                monthPicker.setDisplayedValues(names);
                monthPicker.setMaxValue(names.length - 1);
            } else {
                monthPicker.setMaxValue(names.length - 1);
                monthPicker.setDisplayedValues(names);
            }
        }
    }

    private void updateDayPicker(int lunarYear, int lunarMonth) {
        String names[] = getLunarDayNames(lunarYear, lunarMonth);
        String[] oldNames = dayPicker.getDisplayedValues();

        // Same ordering rule as updateMonthPicker, for month lengths that grow or shrink between
        // slots.
        if (oldNames == null) {
            dayPicker.setDisplayedValues(names);
            dayPicker.setMaxValue(names.length - 1);
        } else {
            if (names.length > oldNames.length) {
                dayPicker.setDisplayedValues(names);
                dayPicker.setMaxValue(names.length - 1);
            } else {
                dayPicker.setMaxValue(names.length - 1);
                dayPicker.setDisplayedValues(names);
            }
        }
    }

    /**
     * birthday is a zero-padded solar "yyyy-MM-dd" string, and the lunar flag comes from the button.
     * On reason 1 it is stored locally, for self in mode 2 and for the current friend otherwise,
     * then the activity closes with result 2.
     */
    public void submitBirthday(final String birthday, String userId) {
        LoveBirthdayParams params = new LoveBirthdayParams();
        // userId picks whose birthday the server updates: the OK handler passes my id in mode 2
        // and the current friend's in mode 3.
        params.setGongli(NONGLI.equals(calendarTypeButton.getText().toString()) ? "1" : "0");
        if (NONGLI.equals(calendarTypeButton.getText().toString())) {
            StatisticsReporter.reportEvent("date_birthday_nongli");
        } else {
            StatisticsReporter.reportEvent("date_birthday_gongli");
        }
        params.toUser = userId;

        params.birthday = birthday;
        ApiClient httpClient = new ApiClient();
        httpClient.request(params, BaseInfo.class, LoveAddFragment.this, true, "Lover/updateBirthday", new RequestListener() {
            @Override
            public void onFailed(Throwable cause, String d, ApiClient client) {
                super.onFailed(cause, d, client);
            }

            @Override
            public void onSucc(BaseInfo t) {
                super.onSucc(t);

                if (t.reason.intValue() == 1) {
                    // The locally stored copy is chosen by fromType, not by userId, so it matches
                    // only while callers pass ids the way the OK handler does.
                    if (fromType == 2) {
                        // setBirthday is called between BeginEditor and commit, the order every
                        // stored write in this class follows.
                        SharedPreferences.Editor editor = DefaultConfig.getInstance().getMe().BeginEditor();
                        DefaultConfig.getInstance().getMe().setBirthday(birthday);
                        editor.commit();
                    } else {
                        SharedPreferences.Editor editor = DefaultConfig.getInstance().getFriends().getCurrentFriend().BeginEditor();
                        DefaultConfig.getInstance().getFriends().getCurrentFriend().setBirthday(birthday);
                        editor.commit();
                    }

                    StatisticsReporter.reportEvent("生日设置");
                    if (getActivity() == null)
                        return;
                    getActivity().setResult(2);
                    getActivity().finish();
                    EventBroadcaster.getInstance().sendWithExtras("localDate", null);
                }
            }
        });
    }

    /**
     * Sends loveDates for me and the current friend to Lover/setLoveDate. On reason 1 it stores
     * the value as my love time and closes with result 2.
     */
    public void setLoveDate(final String loveDates) {
        String loverId = DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId();

        final LoveDateSetParams loveDateParams = new LoveDateSetParams();
        loveDateParams.userID = DefaultConfig.getInstance().getMe().getUserId();
        loveDateParams.friendID = loverId;
        loveDateParams.loveDate = loveDates;
        ApiClient httpClient = new ApiClient();
        httpClient.request(loveDateParams, BaseInfo.class, LoveAddFragment.this, false, "Lover/setLoveDate", new RequestListener() {
            @Override
            public void onFailed(Throwable cause, String d, ApiClient client) {
                super.onFailed(cause, d, client);
            }

            @Override
            public void onSucc(BaseInfo t) {
                super.onSucc(t);

                if (t.reason.intValue() == 1) {
                    StatisticsReporter.reportEvent("相爱日设置");
                    SharedPreferences.Editor editor = DefaultConfig.getInstance().getMe().BeginEditor();
                    DefaultConfig.getInstance().getMe().setLoveTime(loveDates);
                    editor.commit();
                    if (getActivity() == null)
                        return;
                    getActivity().setResult(2);
                    getActivity().finish();
                    EventBroadcaster.getInstance().sendWithExtras("localDate", null);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return resourceInflate(inflater, R.layout.love_add_layout, getClass(), container);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Binds views and listeners, reads the mode and initial date from the activity's intent, then
     * fills both calendars. The order matters: initYearRange needs yearPicker, and
     * setPickersFromSolar needs the year range and the current date.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        titleEdit = (EditText) view.findViewById(R.id.memoryday_edit);
        toggleButton = (Button) view.findViewById(R.id.memory_btn_date);
        deleteButton = (Button) view.findViewById(R.id.memoryday_delete_btn);
        datePicker = (DatePicker) view.findViewById(R.id.love_add_datepicker);
        dateText = (TextView) view.findViewById(R.id.love_add_lab);
        imageView = (ImageView) view.findViewById(R.id.memory_img);
        inputLayout = (RelativeLayout) view.findViewById(R.id.normal_title_back);
        View right_btn = view.findViewById(R.id.right_btn);//隐藏右上按钮
        View right_save_btn = view.findViewById(R.id.right_save_btn);
        right_btn.setVisibility(View.GONE);
        right_save_btn.setVisibility(View.GONE);
        TextView title = (TextView) view.findViewById(R.id.title_lab);

        calendarTypeButton = (Button) view.findViewById(R.id.calender_type_btn);
        lunarPickerLayout = (RelativeLayout) view.findViewById(R.id.lunar_picker_layout);

        calendarTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A label equal to the gongli string means the switch is to lunar. The solar
                // picker's date, with month + 1 because DatePicker months are 0-based, is
                // converted into the lunar pickers.
                if (calendarTypeButton.getText().equals(getString(R.string.gongli))) {
                    calendarTypeButton.setText(NONGLI);
                    calendarTypeButton.setBackgroundResource(R.drawable.bg_solid_color8_stroke_orangered);
                    setPickersFromSolar(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                    // The lunar text is the year entry's first four characters plus "年", followed
                    // by the month name and the day name.
                    dateText.setText(yearPicker.getDisplayedValues()[yearPicker.getValue()].substring(0, 4) + "年" +
                            monthPicker.getDisplayedValues()[monthPicker.getValue()] + dayPicker.getDisplayedValues()[dayPicker.getValue()]);
                } else {
                    calendarTypeButton.setText(GONGLI);
                    calendarTypeButton.setBackgroundResource(R.drawable.bg_solid_lightblue8_stroke_lightblue);
                    // Switching back turns the lunar offsets into a solar Calendar: year baseYear
                    // + value, slot value + 1 and day value + 1.
                    Calendar c = toSolarCalendar(baseYear + yearPicker.getValue(), 1 + monthPicker.getValue(), 1 + dayPicker.getValue());
                    datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
                    dateText.setText(datePicker.getYear() + "年" + (datePicker.getMonth() + 1) + "月" + datePicker.getDayOfMonth() + "日");
                }

                // If a picker is open, it is swapped for the other one so the open picker matches
                // the new calendar; if both are closed, they stay closed.
                if (lunarPickerLayout.getVisibility() == View.VISIBLE || datePicker.getVisibility() == View.VISIBLE) {
                    lunarPickerLayout.setVisibility(lunarPickerLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    datePicker.setVisibility(datePicker.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });

        yearPicker = (NumberPicker) view.findViewById(R.id.np2);
        monthPicker = (NumberPicker) view.findViewById(R.id.np1);
        dayPicker = (NumberPicker) view.findViewById(R.id.np0);

        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        dayPicker.setOnValueChangedListener(this);

        initYearRange();

        Intent in = getActivity().getIntent();
        // A missing "from" extra means mode 2.
        final int from = in.getIntExtra("from", 2);
        fromType = from;
        // date_diy holds the initial date string. It may be null and is normalised further down.
        loveDate = in.getStringExtra("date_diy");

        String gongli = in.getStringExtra("gongli");

        // gongli "1" starts the screen in lunar mode, the same value the submit methods send for
        // NONGLI.
        if ("1".equals(gongli)) {
            calendarTypeButton.setText(NONGLI);
            calendarTypeButton.setBackgroundResource(R.drawable.bg_solid_color8_stroke_orangered);
        }

        // Modes 2, 3 and 4 hide the title input and delete button and set isDateFixed, which turns
        // on the revert checks.
        if (from == 2 || from == 3 || from == 4) {
            deleteButton.setVisibility(View.GONE);
            titleEdit.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            inputLayout.setVisibility(View.GONE);
            isDateFixed = true;
            title.setText(R.string.memory_add_title);

        }

        // Mode 0 hides only the delete button. Among modes 0 to 4, the delete button stays visible
        // only in mode 1.
        if (from == 0) {
            deleteButton.setVisibility(View.GONE);
            title.setText(R.string.other_memory_title);
        }

        if (from == 1) {
            title.setText(R.string.memory_add_title);
            // Mode 1 edits an existing memory day: loveid is kept for the update and delete
            // requests, and the title is prefilled.
            loveId = in.getStringExtra("loveid");
            String title_love = in.getStringExtra("title");
            titleEdit.setText(title_love);
        }

        TextView TextView_right = (TextView) view.findViewById(R.id.function_div_right);
        TextView_right.setText(R.string.ok);
        TextView_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // loveDate is rebuilt from whichever calendar the button selects, zero-padded, e.g.
                // "2020-03-07", the form that LoveDateNotifyService reads from the stored love time.
                if (NONGLI.equals(calendarTypeButton.getText().toString())) {
                    Calendar c = toSolarCalendar(baseYear + yearPicker.getValue(), 1 + monthPicker.getValue(), 1 + dayPicker.getValue());
                    loveDate = String.format("%d-%02d-%02d", c.get(Calendar.YEAR), 1 + c.get(Calendar.MONTH), c.get(Calendar.DATE));
                } else {
                    loveDate = String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                }

                System.out.println(loveDate + "-------------");

                // Modes 2 and 3 send a birthday for me or the current friend, 4 sends the love
                // date, and 0 and 1 send a memory day; any other mode sends nothing.
                if (fromType == 2 || from == 3) {
                    if (fromType == 2) {
                        submitBirthday(loveDate, DefaultConfig.getInstance().getMe().getUserId());
                    } else {
                        submitBirthday(loveDate, DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId());
                    }
                } else if (fromType == 4) {
                    setLoveDate(loveDate);
                } else if (fromType == 1) {
                    submitDiyMemDay(titleEdit.getText().toString(), loveDate);
                }

                if (fromType == 0) {
                    submitDiyMemDay(titleEdit.getText().toString(), loveDate);
                }

            }
        });


        // Back closes with result 1 without sending anything.
        RelativeLayout returnRel = (RelativeLayout) view.findViewById(R.id.top_div_left_button);

        returnRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(1);
                getActivity().finish();
            }
        });

        // Delete sends isDel "1" with loveId to the same endpoint as saving. It closes with result
        // 1 on any success callback, whatever the reply's reason.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoverAddDateParams params = new LoverAddDateParams();
                params.isDel = "1";
                params.loveid = loveId;
                ApiClient httpClient = new ApiClient();
                httpClient.request(params, LoverAddDateInfo.class, LoveAddFragment.this, true, "Lover/updateMemoryDay", new RequestListener() {
                    @Override
                    public void onFailed(Throwable cause, String d, ApiClient client) {
                        super.onFailed(cause, d, client);
                    }

                    @Override
                    public void onSucc(BaseInfo t) {
                        super.onSucc(t);
                        LoverAddDateInfo rep = (LoverAddDateInfo) t;

                        if (getActivity() == null)
                            return;
                        getActivity().setResult(1);
                        getActivity().finish();
                        EventBroadcaster.getInstance().sendWithExtras("localDate", null);
                    }
                });

            }
        });

        toggleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The toggle opens the picker for the active calendar when both are closed, and
                // otherwise closes both.
                if (lunarPickerLayout.getVisibility() != View.VISIBLE && datePicker.getVisibility() != View.VISIBLE) {
                    if (calendarTypeButton.getText().equals(NONGLI))
                        lunarPickerLayout.setVisibility(View.VISIBLE);
                    else
                        datePicker.setVisibility(View.VISIBLE);
                } else {
                    lunarPickerLayout.setVisibility(View.GONE);
                    datePicker.setVisibility(View.GONE);
                }

            }
        });

        // Today is the default date; modes 1 to 4 replace it below with the date from the intent.
        Calendar c = Calendar.getInstance(Locale.CHINA);
        currentYear = c.get(Calendar.YEAR);
        currentMonth = c.get(Calendar.MONTH);
        currentDay = c.get(Calendar.DAY_OF_MONTH);

        if (fromType == 1 || fromType == 2 || fromType == 3 || fromType == 4) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                // A null date_diy falls back to now, so those modes then start on today like mode
                // 0.
                if (loveDate != null)
                    date = sdf.parse(loveDate);
                else
                    date = new Date();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c.setTime(date);
            currentYear = c.get(Calendar.YEAR);
            currentMonth = c.get(Calendar.MONTH);
            currentDay = c.get(Calendar.DAY_OF_MONTH);
            dateText.setText(currentYear + "年" + (1 + currentMonth) + "月" + currentDay + "日");
            // loveDate is rewritten in unpadded form, e.g. "2024-03-07" from the intent becomes
            // "2024-3-7".
            loveDate = String.format("%d-%d-%d", currentYear, 1 + currentMonth, currentDay);
        } else {
            dateText.setText(currentYear + "年" + (1 + currentMonth) + "月" + currentDay + "日");
            loveDate = String.format("%d-%d-%d", currentYear, 1 + currentMonth, currentDay);
        }

        // The lunar pickers are filled from the initial date even in solar mode, so switching
        // calendars starts from the same day.
        setPickersFromSolar(currentYear, (1 + currentMonth), currentDay);

        // In lunar mode, the label is replaced by lunar text built from the pickers just filled.
        if ("1".equals(gongli)) {
            dateText.setText(yearPicker.getDisplayedValues()[yearPicker.getValue()].substring(0, 4) + "年" +
                    monthPicker.getDisplayedValues()[monthPicker.getValue()] + dayPicker.getDisplayedValues()[dayPicker.getValue()]);
        }

        // The solar picker starts at currentYear, currentMonth and currentDay (0-based month) and
        // from then on reports changes to DateChangedListener.
        datePicker.init(currentYear, currentMonth, currentDay, new DateChangedListener(this));
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Handles a change in any lunar picker. Names are rebuilt for a changed year or month, and
        // the three values are converted back to a solar date for loveDate. In modes 2 to 4, a
        // date later than now resets the pickers to today.
        switch (picker.getId()) {
            case R.id.np2:
                System.out.println("np1 onValueChange");
                // A new year can gain or lose a leap month. Month names are therefore rebuilt
                // before the day names are sized for the month index monthPicker keeps.
                updateMonthPicker(baseYear + newVal);
                updateDayPicker(newVal + baseYear, 1 + monthPicker.getValue());
                break;

            case R.id.np1:
                System.out.println("np1 onValueChange");
                // A new month slot can differ in length, so the day list is rebuilt.
                updateDayPicker(baseYear + yearPicker.getValue(), 1 + monthPicker.getValue());
                break;

            case R.id.np0:
                System.out.println("np1 onValueChange");
                break;

            default:
                break;
        }


        // loveDate follows the lunar pickers in unpadded solar form; e.g. year value 54 with
        // baseYear 1970 converts lunar year 2024.
        Calendar c = toSolarCalendar(baseYear + yearPicker.getValue(), 1 + monthPicker.getValue(), 1 + dayPicker.getValue());
        loveDate = String.format("%d-%d-%d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));

        if (lunarPickerLayout.getVisibility() == View.VISIBLE) {
            dateText.setText(yearPicker.getDisplayedValues()[yearPicker.getValue()].substring(0, 4) + "年" +
                    monthPicker.getDisplayedValues()[monthPicker.getValue()] + dayPicker.getDisplayedValues()[dayPicker.getValue()]);
        }


        Calendar cCurrent = Calendar.getInstance(Locale.CHINA);
        if (isDateFixed) {
            // A date later than now moves the stored current date to today and refills the lunar
            // pickers from it. loveDate keeps the value computed above until the OK button
            // rebuilds it from the pickers.
            if (c.getTimeInMillis() > cCurrent.getTimeInMillis()) {
                currentYear = cCurrent.get(Calendar.YEAR);
                currentMonth = cCurrent.get(Calendar.MONTH);
                currentDay = cCurrent.get(Calendar.DAY_OF_MONTH);
                setPickersFromSolar(currentYear, (1 + currentMonth), currentDay);
            }
        }
    }
}
