/*
 * Shows one instrument's reservations as a single-day WeekView under a seven-cell
 * Sunday-to-Saturday header, with arrows that step the header a week at a time. onCreateView fills
 * the header from header_week_cal through setWeekView and, when an instrumentId argument is
 * present, asks magApi for that week's schedules. onResponse stores the result in
 * schedulerListGlobal on the UI thread and refreshes the WeekView, which then pulls events month
 * by month from onMonthChange. Day taps, week arrows, title formatting and empty-slot taps all
 * read and write the shared header state: selectedDay, selectedDate, the per-position arrays and
 * the day-to-month/year maps. Tapping an event opens ShowAllEventsFragment, and tapping an empty
 * slot opens ConfirmScheduleFragment.
 */
package com.brironia.icma_android.scheduleinstrument.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.brironia.icma_android.R;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.ConfirmInstrumentScheduleResponse;
import com.brironia.icma_android.model.ScheduleInfo;
import com.brironia.icma_android.model.SchedulerList;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.scheduleinstrument.view.SchedulerView;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class CalendarViewFragment extends Fragment implements WeekView.EventClickListener, MonthLoader.MonthChangeListener,
		WeekView.EventLongPressListener, WeekView.EmptyViewLongPressListener, WeekView.EmptyViewClickListener, View.OnClickListener, SchedulerView, ICMAView {
	/**
	 * Header cells in position order; daysTextView holds the same views so loops can index them 0
	 * to 6, Sunday first.
	 */
	private TextView day1, day2, day3, day4, day5, day6, day7;
    private LinearLayout cal_week_left, cal_week_right;
    private WeekView mWeekView;
    private ActionBar actionBar;
    /**
     * currentMonth, currentDate and currentDay are filled in onCreateView with today's month name,
     * day of month and day of week (1 is Sunday).
     */
    private String currentMonth;
    private int currentDate;
    private int currentDay;
    /**
     * Bound to scheduleInfos in onCreate; the list that onMonthChange actually reads is
     * schedulerListGlobal.
     */
    private SchedulerList schedulerList = new SchedulerList();
    private List<ScheduleInfo> scheduleInfos = new ArrayList<>();
    private TextView[] daysTextView = new TextView[7];
    /**
     * Indexed by header position, Sunday first; setWeekView writes only indices 0 to 6.
     */
    private Integer[] datesInWeek = new Integer[8], monthsInWeek = new Integer[8], yearsInWeek = new Integer[8];
    /**
     * Position i holds the 1-based selectedDay value i + 1, which setSelectedDayColor compares
     * against.
     */
    private Integer[] daysInWeek = new Integer[]{1, 2, 3, 4, 5, 6, 7};
    /**
     * selectedDate is a day of month and selectedDay a header position from 1 (Sunday) to 7; both
     * start at today and are overwritten by setWeekView and setSelectedDayColor.
     */
    private int selectedDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    private int selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    private String selectedMonth = Calendar.getInstance().getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
    private ObjectMapper mapper = new ObjectMapper();
    /**
     * The calendar whose week the header shows; the arrows move it by seven days, and setWeekView,
     * getStart and getEnd move it inside its week by setting DAY_OF_WEEK.
     */
    private Calendar header_week_cal = Calendar.getInstance();
    /**
     * Map each header day of month to its 0-based month and its year. Seven consecutive days never
     * repeat a day number, because every month has at least 28 days, so a week that runs from the
     * 29th to the 4th still has distinct keys.
     */
    private Map<Integer, Integer> selectedMonthMap = new HashMap<>(), selectedYearMap = new HashMap<>();
    private Dialog progressDialog;
    private Dialog errorDialog;
	/**
	 * Today's 0-based month and year, set in onCreateView and compared with header cells to find
	 * today.
	 */
	private int curMonth, curYear;
    /**
     * Last list delivered by magApi through onResponse; onMonthChange turns it into events.
     */
    private SchedulerList schedulerListGlobal = new SchedulerList();
    @Inject MAGApi magApi;
	public static String hostname;
    @Inject ICMAUtil icmaUtil;
    private SharedPreferences icmaSharedPreferences;
    /**
     * Formats request bounds in the default time zone with no offset.
     */
    private static final SimpleDateFormat sdfRequest = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private Activity activity;


    /**
     * Parses resultBody as a JSON array into an ArrayList whose elements Jackson builds as clazz,
     * using a fresh ObjectMapper; the first argument only fixes T, and malformed JSON throws.
     */
    protected static <T> List<T> mapJsonToObjectList(T T, String resultBody, Class clazz) throws Exception {
        return new ObjectMapper().readValue(resultBody, TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, clazz));
    }

	/**
	 * Caches the host activity and its framework ActionBar, which setActionBarTitle writes into.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
        activity = getActivity();
		actionBar = activity.getActionBar();
	}

	/**
	 * Reads the action bar again on each resume so that titles go to the one the activity shows
	 * now.
	 */
	@Override
	public void onResume() {
		super.onResume();
        actionBar = activity.getActionBar();
	}

    /**
     * Injects magApi and icmaUtil from the application component; onCreateView depends on magApi
     * being set by this point.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ICMAApplication)getActivity().getApplication()).component().inject(this);

        icmaSharedPreferences = getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
        schedulerList.setSchedules(scheduleInfos);
    }

    /**
     * Runs onCreate again after state restore, which repeats the injection, the preferences lookup
     * and the list binding.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        onCreate(savedInstanceState);
    }

    /**
     * Posts the named analytics event with the stored principalId, which is null when none was
     * saved.
     */
    private void reportEventToAws(String event) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("principalId", icmaSharedPreferences.getString("principalId", null));
        PostCustomEvent.postEvent(event, hm);
    }

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Invalidating the menu makes onPrepareOptionsMenu run again, and that is where the action
        // bar title is set.
        getActivity().invalidateOptionsMenu();
        reportEventToAws("SchedulerCalendarScreen");

        View view = inflater.inflate(R.layout.fragment_calendar_view, container, false);
        day1 = (TextView) view.findViewById(R.id.calendar_day1);
        day2 = (TextView) view.findViewById(R.id.calendar_day2);
        day3 = (TextView) view.findViewById(R.id.calendar_day3);
        day4 = (TextView) view.findViewById(R.id.calendar_day4);
        day5 = (TextView) view.findViewById(R.id.calendar_day5);
        day6 = (TextView) view.findViewById(R.id.calendar_day6);
        day7 = (TextView) view.findViewById(R.id.calendar_day7);
        day1.setOnClickListener(this);
        day2.setOnClickListener(this);
        day3.setOnClickListener(this);
        day4.setOnClickListener(this);
        day5.setOnClickListener(this);
        day6.setOnClickListener(this);
        day7.setOnClickListener(this);

        // Position in this array is what selectedDay minus one and the per-week arrays refer to.
        daysTextView[0] = day1;
        daysTextView[1] = day2;
        daysTextView[2] = day3;
        daysTextView[3] = day4;
        daysTextView[4] = day5;
        daysTextView[5] = day6;
        daysTextView[6] = day7;

        cal_week_left = (LinearLayout) view.findViewById(R.id.calendar_week_left);
        cal_week_right = (LinearLayout) view.findViewById(R.id.calendar_week_right);
        cal_week_left.setOnClickListener(this);
        cal_week_right.setOnClickListener(this);

        mWeekView = (WeekView) view.findViewById(R.id.weekView);
        mWeekView.setBackgroundColor(Color.WHITE);
        mWeekView.setOnEventClickListener(this);
        mWeekView.setMonthChangeListener(this);
        mWeekView.setEventLongPressListener(this);
        mWeekView.setHorizontalScrollBarEnabled(false);
        mWeekView.setEmptyViewLongPressListener(this);
        // One visible day with horizontal fling and scroll speed off, so the shown day changes
        // only through header taps and the arrows.
        mWeekView.setNumberOfVisibleDays(1);
        mWeekView.setHorizontalFlingEnabled(false);
        mWeekView.setXScrollingSpeed(0);
        mWeekView.setNowLineColor(Color.RED);
		mWeekView.setNowLineThickness(5);
        mWeekView.setHourSeparatorColor(Color.rgb(212, 213, 214));
        mWeekView.setHourSeparatorHeight(5);
        mWeekView.setTodayBackgroundColor(Color.WHITE);
        mWeekView.setDayBackgroundColor(Color.RED);
        mWeekView.setShowNowLine(true);
		mWeekView.setEmptyViewClickListener(this);
        mWeekView.setEventTextColor(Color.BLACK);
        mWeekView.setEventTextSize((int) getContext().getResources().getDimension(R.dimen.schedule_event_text_size));
        // Today's fields are captured on each view creation and used to mark and title today.
        Calendar calendar = Calendar.getInstance();
        currentDate = calendar.get(Calendar.DAY_OF_MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_WEEK);
        currentMonth = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        curMonth = calendar.get(Calendar.MONTH);
        curYear = header_week_cal.get(Calendar.YEAR);
        // The WeekView is given the day to display; its month is 0-based, as Calendar returns it.
        mWeekView.setSelectedDate(selectedDate);
        mWeekView.setSelectedMonth(header_week_cal.get(Calendar.MONTH));
        mWeekView.setSelectedYear(header_week_cal.get(Calendar.YEAR));
        // DAY_OF_WEEK lookups in setWeekView, getStart and getEnd resolve within the week that
        // starts on this day, so it must be set before setWeekView.
        header_week_cal.setFirstDayOfWeek(Calendar.SUNDAY);
        setWeekView(header_week_cal, true);
        // If today falls in the header week, setWeekView has already set selectedDay to today's
        // position, so this call highlights that cell and reads selectedDate back from its text.
        setSelectedDayColor(selectedDay);
		// Schedules are fetched only for a non-blank instrumentId argument; otherwise
		// onMonthChange has nothing to show.
		if(getArguments() != null && getArguments().getString("instrumentId") != null && !getArguments().getString("instrumentId").trim().isEmpty()) {
            // Registers this fragment as the view that receives magApi's loader, error and logout
            // calls.
            magApi.setView(this);
            // getStart runs before getEnd, and each moves header_week_cal: first to Sunday
            // 00:00:00 of its week, then to Saturday 23:59:59.
            magApi.getInstrumentSchedules(getArguments().getString("instrumentId"), getStart(), getEnd(), this);
        }
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Lets onPrepareOptionsMenu run for this fragment so it can set the title and hide the add
		// item.
		setHasOptionsMenu(true);
	}

	/**
	 * WeekView passes a 1-based month, while Calendar.MONTH is 0-based, hence the +1. Each fetched
	 * schedule is returned under the month it starts in.
	 */
	@Override
	public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {

		List<WeekViewEvent> events = new ArrayList<WeekViewEvent>();
		// Each load scrolls to the number that the date-time interpreter's text gives for the
		// current 12-hour clock hour and the AM/PM flag (0 for AM, 1 for PM); that text must parse
		// as a number, or Double.valueOf throws.
		Calendar rightNow = Calendar.getInstance();
		int am = rightNow.get(Calendar.AM_PM);
		if(am == 0){
			mWeekView.goToHour(Double.valueOf(mWeekView.getDateTimeInterpreter().interpretTime(rightNow.get(Calendar.HOUR), 0)));
		}
		if(am == 1){
			mWeekView.goToHour(Double.valueOf(mWeekView.getDateTimeInterpreter().interpretTime(rightNow.get(Calendar.HOUR), 1)));
		}

		if(schedulerListGlobal  != null) {
			try {
				// Ids count from 1 over every schedule, including those filtered out for another
				// month, so an event keeps its id across loads while the list order stays the
				// same.
				int i = 1;

				for (ScheduleInfo scheduleInfo : schedulerListGlobal.getSchedules()) {
					// Each time is moved into the device zone and then split into integer fields;
					// the month field comes back 1-based.
					Map<String, Integer> startTimeMap = getParams(convertTimeInLocalUsingJD(scheduleInfo.getScheduleStartTime()));
					Map<String, Integer> endTimeMap = getParams(convertTimeInLocalUsingJD(scheduleInfo.getScheduleEndTime()));

					// Calendar.getInstance starts from now, so the seconds and milliseconds of now
					// are kept, and only the fields below are replaced. The fields are resolved
					// together on the next read, so setting the day before the month does not roll
					// over.
					Calendar startTime = Calendar.getInstance();
					startTime.set(Calendar.DAY_OF_MONTH, startTimeMap.get("day"));
					startTime.set(Calendar.HOUR_OF_DAY, startTimeMap.get("hours"));
					startTime.set(Calendar.MINUTE, startTimeMap.get("minutes"));
					// Subtracting one turns the 1-based month from the string into Calendar's
					// 0-based month.
					startTime.set(Calendar.MONTH, startTimeMap.get("month")-1);
					startTime.set(Calendar.YEAR, startTimeMap.get("year"));

                    Calendar endTime = Calendar.getInstance();
					endTime.set(Calendar.DAY_OF_MONTH, endTimeMap.get("day"));
					endTime.set(Calendar.HOUR_OF_DAY, endTimeMap.get("hours"));
					endTime.set(Calendar.MINUTE, endTimeMap.get("minutes"));
					endTime.set(Calendar.MONTH, endTimeMap.get("month")-1);
					endTime.set(Calendar.YEAR, endTimeMap.get("year"));

					WeekViewEvent event = new WeekViewEvent(i, getEventTitle(schedulerListGlobal.getInstrumentName(),startTime, endTime), startTime, endTime);
					event.setReservedBy(scheduleInfo.getUsername());
					event.setNotes(scheduleInfo.getNotes());
					event.setColor(Color.rgb(235, 235, 235));
					if (startTime.get(Calendar.MONTH) + 1 == newMonth && startTime.get(Calendar.YEAR) == newYear) {
						events.add(event);
					}

					i = i + 1;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return events;
	}

	@Override
	public void onEventClick(WeekViewEvent event, RectF eventRect) {
        reportEventToAws("SchedulerCalendarEventClick");

        // The event's start and end are passed as epoch milliseconds, together with the start
        // calendar's zone id so the receiver can show local times. Instrument details come from
        // this fragment's arguments, which must be present.
        Fragment fragment = new ShowAllEventsFragment();
        Bundle args = new Bundle();
        args.putLong("startDateTime", event.getStartTime().getTimeInMillis());
        args.putLong("endDateTime", event.getEndTime().getTimeInMillis());
        args.putString("timeZone", event.getStartTime().getTimeZone().getID());
        args.putString("reservedBy", event.getReservedBy());
        args.putString("instrumentName",getArguments().getString("instrumentName"));
        args.putString("instrumentType",getArguments().getString("instrumentType"));
        args.putString("notes", event.getNotes());
        fragment.setArguments(args);
        // Using add rather than replace keeps this fragment and its header state underneath, and
        // addToBackStack lets Back remove the detail screen.
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.show_all_events_in,
                        R.anim.show_all_events_out,R.anim.show_all_events_pop_in,R.anim.show_all_events_pop_out)
                .add(R.id.schedule_container_fl, fragment)
                .addToBackStack(null)
                .commit();
	}

	/**
	 * Builds the title of an event from the instrument name argument and the event's start and end times.
	 *
	 * @param title Unused; the instrument name is read from the fragment arguments.
	 * @param startTime Start of the event.
	 * @param endTime End of the event.
	 * @return The title of the event.
	 */
	protected String getEventTitle(String title, Calendar startTime, Calendar endTime) {
		// "hh" gives a 12-hour hour from 01 to 12, with the marker added in the US locale. For
		// example, 14:05 to 15:30 gives the second line "02:05 PM - 03:30 PM".
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");

        return getArguments().getString("instrumentName") + "\n"
                + sdf.format(startTime.getTime())
                + " " + startTime.getDisplayName(Calendar.AM_PM, Calendar.SHORT, Locale.US)
                + " - " + sdf.format(endTime.getTime())
                + " " + endTime.getDisplayName(Calendar.AM_PM, Calendar.SHORT, Locale.US) ;
	}

    @Override
    public void onEmptyViewClicked(Calendar date) {
        reportEventToAws("SchedulerCalendarNewScheduleClick");

        // The new reservation's start combines the header-selected day with the hour of the tapped
        // slot.
        Fragment fragment = new ConfirmScheduleFragment();
        Bundle args = new Bundle();
        // selectedDate must be a key of the current week maps, because both lookups are unboxed
        // into int parameters.
        args.putLong("startTime",getClickedTime(selectedDate, selectedMonthMap.get(selectedDate), selectedYearMap.get(selectedDate), date));
        args.putString("instrumentName",getArguments().getString("instrumentName"));
        args.putString("instrumentType",getArguments().getString("instrumentType"));
        args.putString("instrumentId", getArguments().getString("instrumentId"));
        fragment.setArguments(args);
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.injection_raw_in,
                        R.anim.injection_raw_out, R.anim.injection_raw_pop_in, R.anim.injection_raw_pop_out)
                .add(R.id.schedule_container_fl, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Long presses on empty slots do nothing on this screen.
     */
    @Override
    public void onEmptyViewLongPress(Calendar time) {
    }

    /**
     * Overwrites the caller's Calendar in place with the given day, 0-based month and year, and
     * zeroes minutes and seconds but not milliseconds. For example, a tap at 10:40 with day 12
     * selected yields day 12 at 10:00:00.
     */
    private Long getClickedTime(int date, int month, int year, Calendar time) {
        time.set(Calendar.DAY_OF_MONTH,date);
        time.set(Calendar.MONTH, month);
        time.set(Calendar.YEAR, year);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);

        return time.getTimeInMillis();
    }

	@Override
	public void onClick(View view) {
		// The seven day cases differ only in position and cell: each takes the date from the cell
		// text, looks up its month and year, re-highlights, sets the title, and points the
		// WeekView at that day.
		switch (view.getId()) {
        case R.id.calendar_day1:
            selectedDay = 1;
            selectedDate = Integer.parseInt(day1.getText().toString());
            setSelectedDayColor(selectedDay);
            // setCurDay may set the title to "Today", and the next line replaces it; formatTime
            // also returns "Today" for today's cell, so the final title agrees.
            setCurDay(selectedMonthMap.get(selectedDate), selectedYearMap.get(selectedDate));
            setActionBarTitle(formatTime(selectedDate, selectedMonthMap.get(selectedDate), selectedYearMap.get(selectedDate), selectedDay));
            mWeekView.setSelectedDate(selectedDate);
            mWeekView.setSelectedMonth(selectedMonthMap.get(selectedDate));
            mWeekView.setSelectedYear(selectedYearMap.get(selectedDate));
            // Refresh so the WeekView reloads and shows the newly selected day.
            mWeekView.notifyDatasetChanged();
            break;
        case R.id.calendar_day2:
            selectedDay = 2;
            selectedDate = Integer.parseInt(day2.getText().toString());
            setSelectedDayColor(selectedDay);
            setCurDay(selectedMonthMap.get(selectedDate), selectedYearMap.get(selectedDate));
            setActionBarTitle(formatTime(selectedDate, selectedMonthMap.get(selectedDate), selectedYearMap.get(selectedDate), selectedDay));
            mWeekView.setSelectedDate(selectedDate);
            mWeekView.setSelectedMonth(selectedMonthMap.get(selectedDate));
            mWeekView.setSelectedYear(selectedYearMap.get(selectedDate));
            mWeekView.notifyDatasetChanged();
            break;
        case R.id.calendar_day3:
            selectedDay = 3;
            selectedDate = Integer.parseInt(day3.getText().toString());
            setSelectedDayColor(selectedDay);
            setCurDay(selectedMonthMap.get(selectedDate), selectedYearMap.get(selectedDate));
            setActionBarTitle(formatTime(selectedDate, selectedMonthMap.get(selectedDate), selectedYearMap.get(selectedDate), selectedDay));
            mWeekView.setSelectedDate(selectedDate);
            mWeekView.setSelectedMonth(selectedMonthMap.get(selectedDate));
            mWeekView.setSelectedYear(selectedYearMap.get(selectedDate));
            mWeekView.notifyDatasetChanged();
            break;
        case R.id.calendar_day4:
            selectedDay = 4;
            selectedDate = Integer.parseInt(day4.getText().toString());
            setSelectedDayColor(selectedDay);
            setCurDay(selectedMonthMap.get(selectedDate), selectedYearMap.get(selectedDate));
            setActionBarTitle(formatTime(selectedDate, selectedMonthMap.get(selectedDate), selectedYearMap.get(selectedDate), selectedDay));
            mWeekView.setSelectedDate(selectedDate);
            mWeekView.setSelectedMonth(selectedMonthMap.get(selectedDate));
            mWeekView.setSelectedYear(selectedYearMap.get(selectedDate));
            mWeekView.notifyDatasetChanged();
            break;
        case R.id.calendar_day5:
            selectedDay = 5;
            selectedDate = Integer.parseInt(day5.getText().toString());
            setSelectedDayColor(selectedDay);
            setCurDay(selectedMonthMap.get(selectedDate), selectedYearMap.get(selectedDate));
            setActionBarTitle(formatTime(selectedDate, selectedMonthMap.get(selectedDate), selectedYearMap.get(selectedDate), selectedDay));
            mWeekView.setSelectedDate(selectedDate);
            mWeekView.setSelectedMonth(selectedMonthMap.get(selectedDate));
            mWeekView.setSelectedYear(selectedYearMap.get(selectedDate));
            mWeekView.notifyDatasetChanged();
            break;
        case R.id.calendar_day6:
            selectedDay = 6;
            selectedDate = Integer.parseInt(day6.getText().toString());
            setSelectedDayColor(selectedDay);
            setCurDay(selectedMonthMap.get(selectedDate), selectedYearMap.get(selectedDate));
            setActionBarTitle(formatTime(selectedDate, selectedMonthMap.get(selectedDate), selectedYearMap.get(selectedDate), selectedDay));
            mWeekView.setSelectedDate(selectedDate);
            mWeekView.setSelectedMonth(selectedMonthMap.get(selectedDate));
            mWeekView.setSelectedYear(selectedYearMap.get(selectedDate));
            mWeekView.notifyDatasetChanged();
            break;
        case R.id.calendar_day7:
            selectedDay = 7;
            selectedDate = Integer.parseInt(day7.getText().toString());
            setSelectedDayColor(selectedDay);
            setCurDay(selectedMonthMap.get(selectedDate),selectedYearMap.get(selectedDate));
            setActionBarTitle(formatTime(selectedDate, selectedMonthMap.get(selectedDate), selectedYearMap.get(selectedDate), selectedDay));
            mWeekView.setSelectedDate(selectedDate);
            mWeekView.setSelectedMonth(selectedMonthMap.get(selectedDate));
            mWeekView.setSelectedYear(selectedYearMap.get(selectedDate));
            mWeekView.notifyDatasetChanged();
            break;
        // selectedDay, the header position, is kept, so the selection stays on the same weekday
        // one week back, and setSelectedDayColor reads the new date at that position. If the new
        // week contains today, setWeekView moves selectedDay to today's position instead.
        case R.id.calendar_week_left:
            clearSetSelectedDayColor(selectedDay);
            header_week_cal.add(Calendar.DAY_OF_MONTH, -7);
            currentMonth = header_week_cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
            getActivity().invalidateOptionsMenu();
            setWeekView(header_week_cal, true);
            setSelectedDayColor(selectedDay);
            setCurDay(selectedMonthMap.get(selectedDate),selectedYearMap.get(selectedDate));
            setActionBarTitle(formatTime(selectedDate, selectedMonthMap.get(selectedDate), selectedYearMap.get(selectedDate), selectedDay));
            mWeekView.setSelectedDate(selectedDate);
            mWeekView.setSelectedMonth(selectedMonthMap.get(selectedDate));
            mWeekView.setSelectedYear(selectedYearMap.get(selectedDate));
            // Fetches the new week; getStart and getEnd leave header_week_cal on that week's
            // Saturday, and the next seven-day step starts from there.
            magApi.getInstrumentSchedules(getArguments().getString("instrumentId"), getStart(), getEnd(), this);
            break;
        case R.id.calendar_week_right:
            // Mirrors the left arrow a week forward; clearing the highlight after the date step
            // makes no difference, since only the views are touched.
            header_week_cal.add(Calendar.DAY_OF_MONTH, 7);
            currentMonth = header_week_cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
            getActivity().invalidateOptionsMenu();
            clearSetSelectedDayColor(selectedDay);
            setWeekView(header_week_cal, false);
            setSelectedDayColor(selectedDay);
            setCurDay(selectedMonthMap.get(selectedDate), selectedYearMap.get(selectedDate));
            setActionBarTitle(formatTime(selectedDate, selectedMonthMap.get(selectedDate), selectedYearMap.get(selectedDate), selectedDay));
            mWeekView.setSelectedDate(selectedDate);
            mWeekView.setSelectedMonth(selectedMonthMap.get(selectedDate));
            mWeekView.setSelectedYear(selectedYearMap.get(selectedDate));
            magApi.getInstrumentSchedules(getArguments().getString("instrumentId"), getStart(), getEnd(), this);
          break;
		}
	}

    /**
     * Joda parses the ISO-8601 text, honoring any offset in it, converts the instant to the device
     * zone, and prints it with no offset. For example, 12:00:00 with a "Z" suffix becomes 14:00:00
     * on a device at UTC+02:00.
     */
    private String convertTimeInLocalUsingJD(String scheduleTime) {
        DateTimeZone dateTimeZone = DateTime.now().getZone();
        return DateTime.parse(scheduleTime).toDateTime(dateTimeZone).toString("yyyy-MM-dd'T'HH:mm:ss");
    }

    // Splits a "yyyy-MM-dd'T'HH:mm:ss" string into its date and time fields.
    private Map<String, Integer> getParams(String time) {
		Map<String, Integer> allParams = new HashMap<>();
        // Without a 'T' the map stays empty, and callers that unbox its values throw.
        if (time.contains("T")) {
            String[] timeArr = time.split("T");
            String startDate = timeArr[0];
            String startTime = timeArr[1];
            // The date part splits into year, 1-based month and day; the time part must have
            // exactly hours, minutes and seconds, as convertTimeInLocalUsingJD prints them.
            String[] split = startDate.split("-");
            String year = split[0];
            String month = split[1];
            String day = split[2];
            String[] split1 = startTime.split(":");
            String hours = split1[0];
            String minutes = split1[1];
            String seconds = split1[2];
            allParams.put("day", Integer.parseInt(day));
            allParams.put("month", Integer.parseInt(month));
            allParams.put("year", Integer.parseInt(year));
            allParams.put("hours", Integer.parseInt(hours));
            allParams.put("minutes", Integer.parseInt(minutes));
            allParams.put("seconds", Integer.parseInt(seconds));
        }
		return allParams;
	}

	/**
	 * Fills the header for the week containing cal, Sunday first, and rebuilds the
	 * day-to-month/year maps. If that week contains today, the method bolds and highlights today's
	 * cell and makes it the selection. The cal it is given is left on that week's Saturday.
	 */
	private void setWeekView(Calendar cal, boolean isPrev) {
		selectedMonthMap = new HashMap<>();
		selectedYearMap = new HashMap<>();

		for (int i = 1; i <= 7; i++) {
			// Setting DAY_OF_WEEK from 1 to 7 walks Sunday to Saturday of cal's current week,
			// because the caller set Sunday as the first day of the week. A week running from the
			// 30th into the next month records the 0-based months m and m+1, and the year advances
			// when December runs into January.
			cal.set(Calendar.DAY_OF_WEEK, i);
			Integer date = cal.get(Calendar.DAY_OF_MONTH);
			datesInWeek[i - 1] = date;
			monthsInWeek[i - 1] = cal.get(Calendar.MONTH);
			yearsInWeek[i - 1] = cal.get(Calendar.YEAR);
		}

		for (int count = 0; count < daysTextView.length; count++) {
			daysTextView[count].setTextColor(Color.BLACK);
			daysTextView[count].setTypeface(null, Typeface.NORMAL);
			// A cell is today only if its day, month and year all match, so a same-numbered day in
			// another month is not marked.
			if (currentDate == datesInWeek[count] && curMonth == monthsInWeek[count] && curYear == yearsInWeek[count]) {
				selectedDay = currentDay;
				selectedDate = datesInWeek[count];
				daysTextView[count].setTypeface(null, Typeface.BOLD);
				daysTextView[count].setBackground(ICMAHelperImpl.getDrawable(R.drawable.calendar_selected_day_round, activity));
			}
			// getDimension returns pixels, and dividing by density gives the value that
			// setTextSize reads as sp; for example, 24 px at density 2.0 gives 12.
			daysTextView[count].setTextSize(getResources().getDimension(R.dimen.small_textsize)/getContext().getResources().getDisplayMetrics().density );
			daysTextView[count].setText(String.valueOf(datesInWeek[count]));
			selectedMonthMap.put(datesInWeek[count], monthsInWeek[count]);
			selectedYearMap.put(datesInWeek[count], yearsInWeek[count]);
		}
	}

	/**
	 * Clears every cell's background, color and bold, including today's bold, then highlights the
	 * cell at position day (1 to 7) and sets selectedDate from its text. A day outside 1 to 7
	 * leaves nothing highlighted and selectedDate unchanged.
	 */
	private void setSelectedDayColor(int day) {
		for (int i = 0; i < daysInWeek.length; i++) {
			daysTextView[i].setBackground(null);
			daysTextView[i].setTextColor(Color.BLACK);
			daysTextView[i].setTypeface(null, Typeface.NORMAL);
			if(day == daysInWeek[i]) {
                Drawable d = ICMAHelperImpl.getDrawable(R.drawable.calendar_selected_day_round, activity);
                daysTextView[i].setBackground(d);
				selectedDate = Integer.parseInt(daysTextView[i].getText().toString());
			}
		}
	}

    /**
     * Bolds the cell whose number is today's day of month and sets the title to "Today", but only
     * when the given month and year, those of the selected date, are today's.
     */
    private void setCurDay(int month, int year) {
        for (int count = 0; count < daysTextView.length; count++) {
            if (currentDate == Integer.parseInt(daysTextView[count].getText().toString())
                    && curMonth == month && curYear == year) {
                daysTextView[count].setTextColor(Color.BLACK);
                daysTextView[count].setTypeface(null, Typeface.BOLD);
                setActionBarTitle("Today");
            }
        }
    }

	/**
	 * Resets all seven cells to plain black with no background before the header is rebuilt.
	 */
	private void clearSetSelectedDayColor(int day) {
		for (int i = 0; i < daysInWeek.length; i++) {
			daysTextView[i].setBackground(null);
			daysTextView[i].setTextColor(Color.BLACK);
			daysTextView[i].setTypeface(null, Typeface.NORMAL);
		}
	}

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Uses header_week_cal's month and year, which after a fetch point at the week's Saturday,
        // to decide whether the selected date is today.
        if(currentDate == selectedDate && curMonth == header_week_cal.get(Calendar.MONTH) && curYear == header_week_cal.get(Calendar.YEAR)) {
            setActionBarTitle("Today");
        }else{
            setActionBarTitle(formatTime(selectedDate, selectedMonthMap.get(selectedDate), selectedYearMap.get(selectedDate), selectedDay));
        }
        // The menu must contain add_to_scheduler, because findItem's result is used without a null
        // check.
        MenuItem item = menu.findItem(R.id.add_to_scheduler);
        item.setVisible(false);
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	/**
	 * Builds a new centered white TextView on each call and installs it as the action bar's custom
	 * view; actionBar must already be set by onAttach. The pixel size divided by density is
	 * applied as sp.
	 */
	private void setActionBarTitle(String title) {
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView textView = new TextView(getActivity());
		int size = getResources().getDimensionPixelSize(R.dimen.large_textsize);
		float textSize = size / getResources().getDisplayMetrics().density;
        textView.setTextSize(textSize);
        textView.setLayoutParams(lp);
        textView.setText(title);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        textView.setGravity(Gravity.CENTER);
        actionBar.setCustomView(textView);
    }

	/**
	 * Formats the given day with a 0-based month as a short weekday, short month, two-digit day
	 * and four-digit year. It returns "Today" when the cell at position day shows today's number
	 * and the month and year are today's. The clock fields still come from now.
	 */
	private String formatTime(int date, int month, int year, int day){

		Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, date);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.YEAR, year);
        Date datetime = c.getTime();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE - MMM dd, yyyy");
        String formatted = simpleDateFormat.format(datetime);
    	for (int count = 0; count < daysTextView.length; count++) {
			if (currentDate == Integer.parseInt(daysTextView[count].getText().toString())
					&& curMonth == month && curYear == year && (count+1) == day)
				formatted = "Today";
		}
        return formatted;
    }

    /**
     * This screen ignores errors, progress and the other response types; only the SchedulerList
     * response changes what it shows.
     */
    @Override
    public void onError(String error) {
    }

    @Override
    public void onResponse(ConfirmInstrumentScheduleResponse list) {
	}

    @Override
    public void onResponse() {
    }

    @Override
    public void onProgress(int statusCode) {
    }

    @Override
    public void onError(int code, String error) {
    }

    /**
     * The parameter hides the schedulerList field; the result is stored in schedulerListGlobal on
     * the UI thread and then redrawn. If the fragment is detached, getActivity is null and the
     * response is dropped.
     */
    @Override
    public void onResponse(final SchedulerList schedulerList) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
				    schedulerListGlobal = schedulerList;
				    mWeekView.notifyDatasetChanged();
                }
            });
        }
	}

    /**
     * Works on header_week_cal itself, not a copy, and moves it to Sunday 00:00:00 of its week;
     * milliseconds are not cleared, and the time is formatted in the default zone.
     */
    private String getStart() {
        Calendar cal = header_week_cal;
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        java.util.Date date = new java.util.Date(cal.getTimeInMillis());
        return sdfRequest.format(date);
    }

    /**
     * Moves the shared header_week_cal to Saturday 23:59:59 of the same week and formats it like
     * getStart.
     */
    private String getEnd() {
        Calendar cal = header_week_cal;
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        java.util.Date date = new java.util.Date(cal.getTimeInMillis());
        return sdfRequest.format(date);
    }

    @Override
    public Dialog showICMALoader(final String message) {
        // If the loader is already showing, only its message is changed; otherwise a new
        // translucent, non-cancelable dialog is built. The work is posted to the UI thread, so the
        // value returned is the field as it was before the Runnable ran, and a first call can
        // return null.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        TextView progressBar1TextView = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
                        progressBar1TextView.setText(message);
                    } else {
                        progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.fragment_dialog_progress);
                        TextView progressBar1TextView = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
                        progressBar1TextView.setText(message);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                }
            });
        }
        return progressDialog;
    }

    @Override
    public void dismissICMALoader() {
        // Keeps the reference after dismissing, so the next show sees it is not showing and builds
        // a new dialog.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public Dialog showICMAErrorBanner(final String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (errorDialog != null && errorDialog.isShowing()) {
                        TextView validation_error_message_tv = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                        validation_error_message_tv.setText(message);
                    } else {
                        // The banner is pinned to the top at full width and can be closed by Back,
                        // by an outside touch, or by a tap on its right-hand close drawable.
                        errorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                        Window window = errorDialog.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.gravity = Gravity.TOP;
                        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(wlp);
                        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        errorDialog.setContentView(R.layout.notify_error_layout);
                        TextView validation_error_message_tv = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                        validation_error_message_tv.setText(message);
                        validation_error_message_tv.setOnTouchListener(closeButtonListener(validation_error_message_tv));
                        errorDialog.setCancelable(true);
                        errorDialog.setCanceledOnTouchOutside(true);
                        errorDialog.show();
                    }
                }
            });
        }
        return errorDialog;
    }

    @Override
    public void dismissICMAErrorBanner() {
        if (this.errorDialog != null && this.errorDialog.isShowing()) {
            this.errorDialog.dismiss();
            // Clearing the reference makes the next showICMAErrorBanner build a fresh dialog.
            this.errorDialog = null;
        }
    }

    @Override
    public void logoutAndPresentLoginScreen() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removes the stored registeredToken, closes this activity and starts
                    // LoginActivity.
                    icmaUtil.removeFromPreferences("registeredToken");
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    // Dismisses the error banner when the touch lands on the right-hand compound drawable.
    private View.OnTouchListener closeButtonListener(final TextView tv) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable, which must
                    // exist. getRawX is a screen coordinate and getRight is relative to the
                    // parent, so the distance is measured as if the parent started at screen x 0.
                    // For example, with right 1000, padding 20 and a 48-px drawable, rawX 940
                    // gives 60 − 20 = 40 ≤ 48 and 60 > 20, so the touch is consumed and the banner
                    // dismisses.
                    if (tv.getRight() - event.getRawX() - tv.getPaddingRight() <= (tv.getCompoundDrawables())[2].getBounds().width()
                            && (tv.getRight() - event.getRawX()) > tv.getPaddingRight()) {
                        errorDialog.dismiss();
                        return true;
                    }
                }
                return false;
            }
        };
    }
}
