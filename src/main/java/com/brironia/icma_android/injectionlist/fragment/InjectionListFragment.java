/*
 * Shows a list of injections for the instrument chosen in the host activity, with a plate-level
 * remaining-time clock, and opens a details screen for injections that have started. After member
 * injection, onActivityCreated does one of three things: it loads demo data from a raw resource
 * and draws it, it redraws a bundle the fragment already holds, or it starts a Timer that asks
 * MAGApi for the list every 10 seconds, passing this fragment as the InjectionListView.
 * setInjectionLists stores a bundle. drawInjectionListTable then labels the items, rebuilds the
 * adapter on the UI thread and restarts the clock through setRemainingTime. The polling task, the
 * countdown and the scroll position are static, so every instance shares them until onDestroy
 * clears them. The fragment also registers itself with MAGApi as an ICMAView, which supplies a
 * loader dialog, an error banner and logout.
 */
package com.brironia.icma_android.injectionlist.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.injectionlist.presenter.InjectionListView;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.InjectionList;
import com.brironia.icma_android.model.InjectionListBundle;
import com.brironia.icma_android.monarchrowdetails.view.MonarchRowDetailsActivity;
import com.brironia.icma_android.network.MAGApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class InjectionListFragment extends ListFragment implements InjectionListView, AdapterView.OnItemClickListener,ICMAView {

	/**
	 * Status values are compared case-insensitively with each item's getStatus(): only RUNNING,
	 * POST_PROCESS and COMPLETED make a row open details, and PAUSED freezes the clock.
	 */
	private static String QUEUED = "QUEUED";
	private static String PRE_PROCESS = "PRE_PROCESS";
	private static String PAUSED = "Paused";
	private static String POST_PROCESS = "POST_PROCESS";
	private static String COMPLETED = "COMPLETED";
	private static String RUNNING = "RUNNING";
	private ListView listView;
	public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
	private InjectionListView injectionListView;
	private InjectionListCustomAdaptor injectionListCustomAdaptor;
	/**
	 * Items of the current bundle. onItemClick indexes this list by adapter position, which works
	 * because drawInjectionListTable adds the items to the adapter in this same order.
	 */
	private List<InjectionList> injectionList;
	private InjectionListBundle injectionListBundle;
	DetailInitiationRequest detailInitiationRequest;
	private Timer timer;
	/**
	 * Static, so the first visible row recorded by the scroll listener survives adapter rebuilds
	 * and new fragment instances, and drawInjectionListTable scrolls back to it.
	 */
	public static int selectedPositionInList = 0;
	private TextView remainingTimeTV;
	private LinearLayout table_caption_ll;
	/**
	 * The list instance whose items were already relabelled. The reference comparison stops a
	 * redraw of the same list from wrapping a label twice, e.g. "1 (1 (A): Seq): Seq".
	 */
	private List<InjectionList> labelledInjectionList;

	/**
	 * Static, so an instance can see that a poll started by another instance is still active.
	 */
	public static TimerTask timerTask;
	private Dialog progressDialog;
	private Dialog errorDialog;

	@Inject ICMAUtil icmaUtil;
	@Inject MAGApi magApi;
	@Inject ObjectMapper objectMapper;
	private ICMAView icmaView;
	/**
	 * Static and cancelled before each restart, so a new clock replaces the previous one rather
	 * than running beside it.
	 */
	public static CountDownTimer countDownTimer;
	private Context context;
	private Activity activity;

	/**
	 * The message is kept in the fragment arguments under EXTRA_MESSAGE, which the framework
	 * restores when it recreates the fragment.
	 */
	public static final InjectionListFragment newInstance(String message) {
		InjectionListFragment injectionListFragment = new InjectionListFragment();
		Bundle args = new Bundle(1);
		args.putString(EXTRA_MESSAGE, message);
		injectionListFragment.setArguments(args);
		return injectionListFragment;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = getActivity();
	}


	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Each time the fragment becomes visible, an analytics event is posted with the host's
		// principalId and UDID. Calls that report invisibility post nothing.
		if (isVisibleToUser) {
			HashMap<String, String> paramsMap = new HashMap<>();
			paramsMap.put("principalId", SlidingScreenActivity.principalId);
			paramsMap.put("UDID", SlidingScreenActivity.UDID);
			PostCustomEvent.postEvent("InjectionListScreen", paramsMap);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ICMAApplication application = (ICMAApplication) getActivity().getApplication();
		// Injection happens here, before onActivityCreated reads magApi, icmaUtil and
		// objectMapper.
		application.component().inject(this);
		icmaView = this;
		magApi.setView(icmaView);
		context = getContext();
		injectionListView = this;
		View v = inflater.inflate(R.layout.fragment_injectionlist, container, false);
		this.remainingTimeTV = v.findViewById(R.id.injectionListRemainingTimeTV);
		this.table_caption_ll = v.findViewById(R.id.table_caption_ll);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read once; both the polling task and onItemClick take the instrument id from this
		// request.
		detailInitiationRequest = getDetailInitiationRequest();
		listView = getListView();


		// When a bundle is already held, it is drawn straight away and no poll is started.
		if (this.injectionListBundle == null ) {
				if (icmaUtil.isDemoMode()) {
					// Demo mode converts the raw injection_list resource into a bundle and starts
					// no poll.
					this.injectionListBundle = objectMapper.convertValue(icmaUtil.getDemoData(context.getResources().openRawResource(R.raw.injection_list)), InjectionListBundle.class);
					this.injectionList = injectionListBundle.getMonarchInjectionListViewPlotResponseList();
					drawInjectionListTable(this.injectionListBundle);
					setRemainingTime(this.injectionListBundle.getTimeRemainingPlateToFinish());
				} else {
					// Both fields must be null. timer belongs to this instance but timerTask is
					// static, so a poll still owned by another instance keeps this one from
					// starting its own.
					if (timer == null && timerTask == null) {
						// A one-element array lets the anonymous task increment a counter that a
						// captured local could not; the requests send 0, then 1, 2 and so on.
						final int[] dialPollCount = { 0 };
						// Poll the injection list every 10 seconds
						timerTask = new TimerTask() {
							@Override public void run() {
								magApi.getInjectionList(detailInitiationRequest.getInstrumentId(), dialPollCount[0], injectionListView);
								dialPollCount[0] = dialPollCount[0] + 1;
							}
						};
						timer = new Timer();
						// Delay 0 fetches at once. Each run happens on the Timer's background
						// thread, not the UI thread.
						timer.schedule(timerTask, 0, 10 * 1000);
					}

				}
		} else {
			drawInjectionListTable(this.injectionListBundle);
			setRemainingTime(injectionListBundle.getTimeRemainingPlateToFinish());
		}

		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				Log.d("ICMA", "vertical scroll: "+getListView().getScrollY());
				// Recorded on every scroll so the next redraw can restore the row.
				selectedPositionInList = firstVisibleItem;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					Log.d("ICMA", "injection list scrolling stopped");
				}
			}
		});

	}

	/**
	 * Only stores the bundle and its items; the screen changes only when drawInjectionListTable
	 * runs afterwards.
	 */
	@Override public void setInjectionLists(InjectionListBundle injectionListBundle) {

		this.injectionListBundle = injectionListBundle;
		this.injectionList = injectionListBundle.getMonarchInjectionListViewPlotResponseList();
	}

	/**
	 * Returns an empty request while the fragment is detached. When it is attached, the host must
	 * be a SlidingScreenActivity or the cast throws.
	 */
	@Override public DetailInitiationRequest getDetailInitiationRequest() {
		DetailInitiationRequest detailInitiationRequest = new DetailInitiationRequest();
		SlidingScreenActivity slidingActivity = (SlidingScreenActivity) getActivity();
		if (slidingActivity != null) {
			detailInitiationRequest = slidingActivity.getDialInitialInfo();
		}
		return detailInitiationRequest;
	}

	/**
	 * Does nothing while detached. Otherwise, on the UI thread, it labels each item with its
	 * 1-based position, its group and a short type, then gives a fresh adapter the items plus the
	 * per-injection remaining time. Finally it restores the saved scroll row and restarts the
	 * plate clock.
	 */
	@Override public void drawInjectionListTable(final InjectionListBundle injectionListBundle) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override public void run() {
					// A missing or empty list hides the column captions; the clock is still
					// restarted at the end.
					if (injectionListBundle != null && injectionList != null && injectionList.size() > 0) {
						List<InjectionList> sortedInjectionList = new ArrayList<InjectionList>();
						table_caption_ll.setVisibility(View.VISIBLE);
						int i = 1;
						for (InjectionList injectionList1 : injectionList) {

							String injectionGroup = injectionList1.getInjectionGroup();
							String injectionType = injectionList1.getInjectionType();

							// Example: the third item, of type sequencing with group "B", becomes
							// "3 (B): Seq". Types other than sequencing and fragment analysis get
							// an empty label, but i still advances.
							if ("SEQUENCING".equalsIgnoreCase(injectionType)) {
								injectionGroup =
										"" + i + " (" + injectionGroup + "): " + "Seq";
							} else if ("FRAGMENT_ANALYSIS".equalsIgnoreCase(injectionType)){
								injectionGroup = "" + i + " (" + injectionGroup + "): " + "Frag";
							} else{
								injectionGroup = "";
							}
							// Overwrites the item's own group once per received list, which
							// onItemClick later uses as the detail title.
							if (injectionList != labelledInjectionList) {
								injectionList1.setInjectionGroup(injectionGroup);
							}
							sortedInjectionList.add(injectionList1);
							i++;
						}
						labelledInjectionList = injectionList;
						injectionListCustomAdaptor =
								new InjectionListCustomAdaptor(getContext(), listView, sortedInjectionList, injectionListBundle.getTimeRemainingInjectionToFinish());
						listView.setAdapter(injectionListCustomAdaptor);
						listView.setSelection(selectedPositionInList);
					} else {
						table_caption_ll.setVisibility(View.GONE);
					}
					setRemainingTime(injectionListBundle.getTimeRemainingPlateToFinish());
				}
			});
		}
	}

	/**
	 * timeRemaining is in seconds; both the frozen text and the countdown multiply it by 1000.
	 */
	@Override public void setRemainingTime(long timeRemaining) {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

		// When an injection is paused the remaining time is shown statically instead of counting down
		boolean isRunForEver = false;

		// One paused item anywhere in the list freezes the display for the whole plate.
		if(injectionList != null && !injectionList.isEmpty()){
			for(InjectionList injection : injectionList){
				if(PAUSED.equalsIgnoreCase(injection.getStatus())){
					isRunForEver = true;
					// Example: 3725 s gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5
					// seconds, shown as "01:02:05". The hour field is not capped at 24.
					String time = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(timeRemaining * 1000),
							TimeUnit.MILLISECONDS.toMinutes(timeRemaining * 1000) - TimeUnit.HOURS.toMinutes(
									TimeUnit.MILLISECONDS.toHours(timeRemaining * 1000)),
							TimeUnit.MILLISECONDS.toSeconds(timeRemaining * 1000) - TimeUnit.MINUTES.toSeconds(
									TimeUnit.MILLISECONDS.toMinutes(timeRemaining * 1000)));

					remainingTimeTV.setText(""+time);

					break;
				}

			}
		}

		if(!isRunForEver) {
			countDownTimer = new RemainingCountDownTimer(timeRemaining * 1000, 1000);
			countDownTimer.start();
		}
	}

	/**
	 * Writes the milliseconds left to remainingTimeTV as HH:MM:SS, subtracting whole hours and
	 * minutes in the same way as the paused display, and shows zeros once time runs out.
	 */
	public class RemainingCountDownTimer extends CountDownTimer {
		public RemainingCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			remainingTimeTV.setText("00:00:00");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			String time = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
					TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
							TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
					TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
							TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
			remainingTimeTV.setText(time);
		}
	}

	// Called when click on list item
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions beyond the current list are ignored.
		if(injectionList != null && injectionList.size() > position) {
			Intent i = new Intent(context, MonarchRowDetailsActivity.class);
			// Rows in any other state, such as queued, pre-processing or paused, open nothing.
			if (RUNNING.equalsIgnoreCase(injectionList.get(position).getStatus())
					|| POST_PROCESS.equalsIgnoreCase(injectionList.get(position).getStatus())
					|| COMPLETED.equalsIgnoreCase(injectionList.get(position).getStatus())) {
				// The title is the label drawInjectionListTable wrote into the group, e.g. "3 (B):
				// Seq".
				String titleMessage = injectionList.get(position).getInjectionGroup();
				i.putExtra("isEPT", false);
				i.putExtra("title", titleMessage);
				// The extra carries a new item holding only the identifiers and run settings
				// copied below. Its connection id comes from the instrument id rather than the
				// row, and the QC wells go into a list of their own.
				InjectionList injectionList1 = new InjectionList();
				injectionList1.setDeviceId(injectionList.get(position).getDeviceId());
				injectionList1.setConnectionId(detailInitiationRequest.getInstrumentId());
				injectionList1.setInjectionId(injectionList.get(position).getInjectionId());
				injectionList1.setDyeSet(injectionList.get(position).getDyeSet());
				injectionList1.setNumDyes(injectionList.get(position).getNumDyes());
				injectionList1.setRunModule(injectionList.get(position).getRunModule());
				injectionList1.setInjectionType(injectionList.get(position).getInjectionType());
				injectionList1.setInjectionWells(injectionList.get(position).getInjectionWells());
				injectionList1.setInRunQcWells(new ArrayList<>(injectionList.get(position).getInRunQcWells()));

				i.putExtra("MonarchRowInfo", injectionList1);
				// If a details activity already exists in the task, the activities above it are
				// cleared rather than another one being stacked on top.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			}
		}
	}

	/**
	 * While the loader is showing, only its text is replaced; otherwise a new translucent dialog
	 * is built that back cannot cancel.
	 */
	@Override public Dialog showICMALoader(final String message) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override public void run() {
					if (progressDialog != null && progressDialog.isShowing()) {
						TextView percent = progressDialog.findViewById(R.id.progressBar1TextView);
						percent.setText(message);
					} else {
						progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
						progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						progressDialog.setContentView(R.layout.fragment_dialog_progress);
						TextView percent = progressDialog.findViewById(R.id.progressBar1TextView);
						percent.setText(message);
						progressDialog.setCancelable(false);
						progressDialog.show();
					}
				}
			});
		}
		return progressDialog;
	}

	@Override public void dismissICMALoader() {
		// Does nothing when no loader exists or it is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	// Dismisses the error banner when the close drawable on the right side is touched
	private View.OnTouchListener closeButtonListener(final TextView tv) {
		return new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				// Index 2 of getCompoundDrawables() is the right-hand drawable. A touch counts
				// when its distance from the right edge is greater than the right padding but no
				// more than padding plus drawable width. For example, with padding 16 and a
				// 48-wide icon, that is 17 to 64 pixels from the edge.
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& tv.getRight() - event.getRawX() - tv.getPaddingRight() <= (tv.getCompoundDrawables())[2]
								.getBounds()
								.width()
						&& (tv.getRight() - event.getRawX()) > tv.getPaddingRight()) {
					errorDialog.dismiss();
					return true;
				}
				return false;
			}
		};
	}

	@Override public Dialog showICMAErrorBanner(final String message) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override public void run() {
					// The loader is dismissed first, so an error also ends any progress display.
					icmaView.dismissICMALoader();
					// A banner already on screen only gets new text, so repeated errors show the
					// latest message in a single banner.
					if (errorDialog != null && errorDialog.isShowing()) {

						if (errorDialog != null) {
							TextView validation_error_message_tv_fromDialog = errorDialog.findViewById(R.id.validation_error_message_tv);
							validation_error_message_tv_fromDialog.setText(message);
							return;
						}

					} else {
						(errorDialog) = new Dialog(getActivity(), android.R.style.Theme_Translucent);
						Window window = errorDialog.getWindow();
						WindowManager.LayoutParams wlp = window.getAttributes();

						wlp.gravity = Gravity.TOP;
						wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
						wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						window.setAttributes(wlp);
						errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						errorDialog.setContentView(R.layout.notify_error_layout);
						TextView validation_error_message_tv = errorDialog.findViewById(R.id.validation_error_message_tv);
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

	@Override public void dismissICMAErrorBanner() {

	}

	@Override public void logoutAndPresentLoginScreen() {
		// The stored token is removed and the host activity finished before the login screen is
		// started through the saved context.
		icmaUtil.removeFromPreferences("registeredToken");
		getActivity().finish();
		Intent i = new Intent(context, LoginActivity.class);
		context.startActivity(i);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The instance that started polling clears its timer and the static task, so a later
		// instance passes the null check and can start polling again.
		if (countDownTimer != null) {
			// The countdown is static, so destroying any instance stops the clock, even one that
			// another instance started.
			countDownTimer.cancel();
			countDownTimer = null;
		}
		// timerTask is cleared only inside this branch, that is, by an instance that created a
		// timer. An instance that never started polling leaves another instance's static task
		// running.
		if (timer != null) {
			timer.cancel();
			Log.d("ICMA", "onDestroy: "+timer);
			timer = null;
			if(timerTask!= null){
				timerTask.cancel();
				timerTask = null;
			}
		}
	}

}
