/*
 * Runs a live-stream session screen that shows either a real-time video grid from the RTC engine
 * or an embedded web player, next to optional discussion, Q&A and polling tabs. onCreateView sets
 * the encoder, joins the channel, builds the views and tabs, and for green-room sessions asks the
 * server who is broadcasting. Engine callbacks and server responses (told apart by an integer
 * request type in getVolleyRequestResponse) swap between the web player and the video grid and
 * keep mUidList, the list of rendered remote uids, current. Three broadcast receivers and a
 * service binding live only between onResume and onPause. onStop leaves the channel and reports
 * watch time, and onStart rejoins.
 */
package com.ZalviRia.Fragment.LiveStreamingModule;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ZalviRia.Bean.Broadcaster;
import com.ZalviRia.Bean.ModeratorLinks;
import com.ZalviRia.Fragment.PresantationModule.Presantation_Detail_Fragment;
import com.ZalviRia.Fragment.QandAModule.QADetailModule_Fragment;
import com.ZalviRia.LiveStream.Constants;
import com.ZalviRia.LiveStream.rtc.EngineConfigLive;
import com.ZalviRia.LiveStream.rtc.EventHandler;
import com.ZalviRia.LiveStream.stats.LocalStatsData;
import com.ZalviRia.LiveStream.stats.RemoteStatsData;
import com.ZalviRia.LiveStream.stats.StatsData;
import com.ZalviRia.LiveStream.stats.StatsManager;
import com.ZalviRia.LiveStream.ui.VideoGridContainer;
import com.ZalviRia.MainActivity;
import com.ZalviRia.R;
import com.ZalviRia.Socket.WebSocketsService;
import com.ZalviRia.Util.AppController;
import com.ZalviRia.Util.BoldTextView;
import com.ZalviRia.Util.GlobalData;
import com.ZalviRia.Util.MyCustomProgressDialog;
import com.ZalviRia.Util.MyUrls;
import com.ZalviRia.Util.Param;
import com.ZalviRia.Util.SQLiteDatabaseHandler;
import com.ZalviRia.Util.SessionManager;
import com.ZalviRia.Util.ToastC;
import com.ZalviRia.Volly.VolleyInterface;
import com.ZalviRia.Volly.VolleyRequest;
import com.ZalviRia.Volly.VolleyRequestResponse;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives RTC engine callbacks through EventHandler once registered with the application object,
 * and network results through VolleyInterface. Most callbacks change views, so the engine
 * callbacks that touch views hop onto the UI thread first.
 */
public class LiveStreemingSessionFragment extends Fragment implements EventHandler, VolleyInterface {

    /**
     * Pager adapter that keeps its pages and tab titles in two parallel lists. Position i in one
     * list always matches position i in the other.
     */
    public class LiveStreamingViewPager extends FragmentStatePagerAdapter {
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public LiveStreamingViewPager(FragmentManager fm) {
            super(fm);
        }

        /**
         * Appends to both lists together so that page and title indexes stay aligned; the order of
         * calls is the tab order.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * Returning POSITION_NONE makes the ViewPager treat every page as gone whenever the data
         * set changes, so all pages are rebuilt rather than reused.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Web client for the fallback player: it keeps the page from navigating away, starts the watch
     * timer once the page has loaded, and simulates a tap so that playback begins without the user
     * touching it.
     */
    public class AutoPlayYoutubeVideoWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels every navigation the page itself starts, so only URLs passed
            // to loadUrl ever load in this WebView.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Page loaded: from here runTimer starts adding to elapsedSeconds, and the loading
            // dialog created in initview is closed.
            isRunnnig = true;
            GlobalData.dismissDialog(progressDialog);

            // No presentation id, no Q&A id and discussion hidden means setupViewPager adds no
            // tabs at all, so the content pane is hidden and the video is centred on black. The
            // same three-part test is repeated wherever the layout is rebuilt.
            if (sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("")
                    && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")
            ) {
                contentLayout.setVisibility(View.GONE);
                mainLayout.setGravity(Gravity.CENTER);
                mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            } else {
                contentLayout.setVisibility(View.VISIBLE);
            }

            // Simulated tap in the middle of the page to start playback
            long now = SystemClock.uptimeMillis();
            // Centre of the WebView's bounds; for a view at left 0 and width 1080, x is 0 + 540 =
            // 540.
            float x = view.getLeft() + (view.getWidth() / 2);
            float y = view.getTop() + (view.getHeight() / 2);

            MotionEvent fakeDown = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_DOWN, x, y, 0);
            fakeDown.setSource(InputDevice.SOURCE_CLASS_POINTER);
            MotionEvent fakeUp = MotionEvent.obtain(now, now + 102, MotionEvent.ACTION_UP, x, y, 0);
            fakeUp.setSource(InputDevice.SOURCE_CLASS_POINTER);

            // Down and up are sent in that order at the same point, 2 ms apart in event time, so
            // the page sees them as a single tap.
            view.dispatchTouchEvent(fakeDown);
            view.dispatchTouchEvent(fakeUp);

        }
    }

    /**
     * Static handle to the most recently created instance, set in onCreateView and cleared in
     * onDestroy only if it still points to that same instance.
     */
    public static LiveStreemingSessionFragment liveStreemingSessionFragment;

    public WebSocketsService mService;
    public SessionManager sessionManager;
    /**
     * Static, so it is shared by every instance. It holds the uid the engine reported for the
     * local user and is reset to 0 in onCreateView and onStop so that the next
     * onJoinChannelSuccess counts as a new join.
     */
    public static int uid = 0;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FrameLayout webViewContainer;
    public LinearLayout mainLayout;
    public LinearLayout contentLayout;
    public boolean isBroadcaster = false;
    public VideoGridContainer mVideoGridContainer;
    public VideoEncoderConfiguration.VideoDimensions mVideoDimension;
    public List<Integer> mUidList; // uid of remote peer who joined this call

    /**
     * For these buttons "activated" means the feature is on: audio and video are live and beauty
     * is enabled. The click handlers read the current state before flipping it.
     */
    public ImageView mMuteVideoBtn,mCameraSwitchBtn,mMuteAudioBtn,mBeautificationBtn;

    public MyCustomProgressDialog progressDialog;
    public BoldTextView chronometerView;

    public Date startDate;
    public Date endDate;

    public long startMillis;
    public long endMillis;

    public WebView webView;
    public ArrayList<ModeratorLinks> moderatorLinksArrayList;

    /**
     * Runs when the socket layer announces a moderator link by id. It looks the id up in
     * moderatorLinksArrayList, which only the type 1 response fills, so nothing happens before
     * that response arrives or when no id matches.
     */
    public BroadcastReceiver moderatorLinkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getExtras().getString("data");

            // Every matching entry is acted on, so duplicate ids load the link more than once and
            // the last match ends up in currentLink.
            for (int i = 0; i < moderatorLinksArrayList.size(); i++) {
                if (moderatorLinksArrayList.get(i).getId().equalsIgnoreCase(data)) {
                    currentLink = moderatorLinksArrayList.get(i).getLink();

                    // Audience: if the player is already showing, it is cleared to a blank page
                    // and then loads the new link; otherwise the video grid and leave button are
                    // hidden and the player is brought back first.
                    if(!isBroadcaster) {
                        if (webView.getVisibility() == View.VISIBLE) {
                            webView.removeAllViews();
                            webView.clearHistory();
                            webView.clearCache(true);
                            webView.loadUrl("about:blank");
                            webView.destroyDrawingCache();
                            loadVideo(currentLink);
                        } else {
                            mVideoGridContainer.setVisibility(View.GONE);
                            leaveButton.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            webView.onResume();
                            loadVideo(currentLink);
                        }
                    }

                    else{
                        // Broadcaster: leaves and rejoins the same channel with the stored static
                        // uid and re-adds the local preview. Any failure is only printed.
                        try {
                            getRtcEngine().leaveChannel();
                            getRtcEngine().joinChannel("", getEngineConfig().getChannelName(), "", uid);
                            startBroadcast();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };
    public int clientRole;
    public ImageView leaveButton;
    public ArrayList<Broadcaster> broadcasters;
    /**
     * Gate for the watch timer: runTimer ticks every second but only counts while this is true. It
     * is set when the player page finishes loading or the video grid first appears, cleared for
     * the audience in onStop, and restored in onStart.
     */
    public boolean isRunnnig = false;
    /**
     * Remaining broadcast time as "HH:mm:ss", taken from this user's own entry in the type 1
     * response.
     */
    public String countdownTime = "";
    public String currentLink = "";

    /**
     * Undoes everything onResume set up, in the same set: the three receivers and the service
     * binding. unregisterReceiver throws for a receiver that is not registered, so the two methods
     * must stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();

        getActivity().unregisterReceiver(muteBroadcasterUpdate);
        getActivity().unregisterReceiver(socketLivePreviewBroadcast);
        getActivity().unregisterReceiver(moderatorLinkReceiver);

        if(mConnection!=null)
            getActivity().unbindService(mConnection);
    }

    /**
     * Receivers are registered as not exported, so only broadcasts sent from within the app reach
     * them. The binding auto-creates the socket service; mConnection fills in mService once it
     * connects.
     */
    @Override
    public void onResume() {
        super.onResume();

        ContextCompat.registerReceiver(getActivity(), muteBroadcasterUpdate, new IntentFilter("com.ZalviRia.muteBroadcasterupdate"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), socketLivePreviewBroadcast, new IntentFilter("com.ZalviRia.socketLiveStreamingLivePreviewBroadcast"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), moderatorLinkReceiver, new IntentFilter("com.ZalviRia.socketLiveStreamingLinkLive"), ContextCompat.RECEIVER_NOT_EXPORTED);

        Intent intent = new Intent(getActivity(), WebSocketsService.class);
        getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Order matters here: the session manager exists before checkBroadcaster reads it, the event
     * handler is registered before joinChannel so that the join callbacks arrive, and the encoder
     * is configured before the join. initview then sets the client role and, for a broadcaster,
     * starts the local preview.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_streeming_session, container, false);
        // Keeps this fragment instance through configuration changes, so fields such as the timer
        // state and uid lists survive rotation.
        setRetainInstance(true);

        getActivity().setTitle("");
        ((MainActivity) getActivity()).setDrawerState(false);

        Bundle args = getArguments();
        liveStreemingSessionFragment = this;
        mUidList = new ArrayList<Integer>();
        moderatorLinksArrayList = new ArrayList<ModeratorLinks>();
        uid = 0;

        // Without arguments the user joins as audience; isBroadcaster is true only when the
        // argument equals the engine's broadcaster role.
        if (args != null) {
            clientRole = args.getInt("key_client_role", io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE);
            isBroadcaster = (clientRole == io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER); // Clients who enabled the local video preview.
        } else clientRole = io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE;

        broadcasters = new ArrayList<Broadcaster>();
        sessionManager = new SessionManager(getActivity());

        // Only green-room sessions ask the server for the broadcaster list; the result comes back
        // as response type 1.
        if(sessionManager.getIsGreenRoom().equalsIgnoreCase("1"))
            checkBroadcaster();

        getAppController().registerEventHandler(this);

        configVideo();
        joinChannel();
        initview(view);

        // The TabLayout is linked first and picks up the adapter that setupViewPager sets
        // afterwards, creating one tab per page title.
        tabLayout.setupWithViewPager(viewPager);
        setUpTabLayout();
        setupViewPager(viewPager);
        // Start of the session as wall-clock milliseconds; setUpTimeEnd measures from this point
        // when the fragment stops.
        startDate = new Date();
        startMillis = startDate.getTime();

        return view;
    }

    /**
     * Encoder setup: the first entry of Constants.VIDEO_DIMENSIONS, 15 fps, standard bitrate and
     * fixed landscape orientation, with the encode mirror mode taken by index from the engine
     * config.
     */
    private void configVideo() {
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                Constants.VIDEO_DIMENSIONS[0],
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE
        );
        configuration.mirrorMode = Constants.VIDEO_MIRROR_MODES[getEngineConfig().getMirrorEncodeIndex()];
        getRtcEngine().setVideoEncoderConfiguration(configuration);
    }

    /**
     * Joins the configured channel with an empty token. onStart calls this again after onStop has
     * left the channel.
     */
    private void joinChannel() {
        String accessToken = "";
        if (TextUtils.isEmpty(accessToken) || TextUtils.equals(accessToken, "")) {
            // an empty token is passed on as it is
        }

        // The logged-in user id becomes the RTC uid; an id of "1234" joins as uid 1234.
        try{
            getRtcEngine().joinChannel(accessToken, getEngineConfig().getChannelName(), "", Integer.parseInt(sessionManager.getUserId()));
        }
        catch (NumberFormatException e){
            getRtcEngine().joinChannel(accessToken, getEngineConfig().getChannelName(), "", 0);
            e.printStackTrace();
        }

    }

    /**
     * Finds the views and sets up the two modes: the audience gets the web player and the watch
     * timer, while the broadcaster gets the video grid, camera controls and local preview. It ends
     * by setting the engine's client role.
     */
    private void initview(View view) {
        sessionManager.getMultiLangString();
        new SQLiteDatabaseHandler(getActivity());
        tabLayout = view.findViewById(R.id.live_stream_tab_layout);
        viewPager = view.findViewById(R.id.live_stream_view_pager);

        TextView txtNoQuestion = view.findViewById(R.id.txt_no_question_found);
        contentLayout = view.findViewById(R.id.linear_content);
        webView = view.findViewById(R.id.live_video_webview);

        leaveButton = view.findViewById(R.id.btn_leave);

        mVideoGridContainer = view.findViewById(R.id.live_video_grid_layout);
        mVideoGridContainer.setStatsManager(getStatsManager());
        webViewContainer = view.findViewById(R.id.linear_layout_webiview);
        mainLayout = view.findViewById(R.id.ll_main);

        chronometerView = view.findViewById(R.id.chronometer);
        chronometerView.setVisibility(View.GONE);

        // Audience outside the green room loads the session's video link right away behind a
        // loading dialog. In a green room the player waits for the moderator link from the type 1
        // response, so only the layout is set here.
        if (!isBroadcaster) {
            mVideoGridContainer.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            isRunnnig = false;

            if(!sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) {
                progressDialog = GlobalData.getProgressDialog(getActivity());
                loadVideo(sessionManager.getVideoLink());
            }
            else {
                if(sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("")
                        && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
                    contentLayout.setVisibility(View.GONE);
                    mainLayout.setGravity(Gravity.CENTER);
                    mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
                }
                else
                    contentLayout.setVisibility(View.VISIBLE);
            }

            // The timer starts for every audience member, but it only counts once isRunnnig
            // becomes true.
            runTimer();
        } else {
            webView.setVisibility(View.GONE);
        }

        // This dimension is used only when filling in local video stats; the encoder itself was
        // configured with index 0 in configVideo.
        mVideoDimension = Constants.VIDEO_DIMENSIONS[
                getEngineConfig().getVideoDimenIndex()];

        RelativeLayout topLayout = view.findViewById(R.id.live_room_top_layout);

        mCameraSwitchBtn = view.findViewById(R.id.live_btn_switch_camera);
        mMuteVideoBtn = view.findViewById(R.id.live_btn_mute_video);
        mMuteAudioBtn = view.findViewById(R.id.live_btn_mute_audio);
        mBeautificationBtn = view.findViewById(R.id.live_btn_beautification);

        // All three toggles start switched on, which matches the engine defaults of audio and
        // video sending and beauty being applied just below.
        mMuteVideoBtn.setActivated(true);
        mMuteAudioBtn.setActivated(true);
        mBeautificationBtn.setActivated(true);

        // Applied for both roles here, since the broadcaster branch below does not otherwise touch
        // the content pane until startBroadcast.
        if (sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("")
                && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
            contentLayout.setVisibility(View.GONE);
            mainLayout.setGravity(Gravity.CENTER);
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
        }

        mCameraSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSwitchCameraClicked();
            }
        });

        mMuteAudioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMuteAudioClicked(mMuteAudioBtn) ;
            }
        });

        mMuteVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMuteVideoMuteClicked(mMuteVideoBtn);
            }
        });

        mBeautificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBeautyClicked(mBeautificationBtn);
            }
        });
        // Beauty is turned on at start because the button was just activated.
        getRtcEngine().setBeautyEffectOptions(mBeautificationBtn.isActivated(), Constants.DEFAULT_BEAUTY_OPTIONS);

        // Clears the stats and unregisters the handler before leaving the channel so that no later
        // engine callback reaches this fragment while it is going away, then navigates back.
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getStatsManager().clearAllData();
                getAppController().removeEventHandler(LiveStreemingSessionFragment.this);
                getRtcEngine().leaveChannel();
                getActivity().onBackPressed();
            }
        });

        // Role is set after joinChannel was called. Audience members get every broadcaster control
        // and the leave button hidden.
        getRtcEngine().setClientRole(clientRole);
        if (isBroadcaster) startBroadcast();
        else{

            mMuteVideoBtn.setVisibility(View.GONE);
            mMuteAudioBtn.setVisibility(View.GONE);
            mBeautificationBtn.setVisibility(View.GONE);
            mCameraSwitchBtn.setVisibility(View.GONE);
            leaveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Loads a URL into the fallback player with JavaScript, file access and multiple windows
     * enabled. Each call installs a new AutoPlayYoutubeVideoWebViewClient, so every load ends with
     * the auto-tap and the timer start.
     */
    private void loadVideo(String url){
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new AutoPlayYoutubeVideoWebViewClient());
    }

    /**
     * Adds only the tabs that apply: discussion unless hidden, Q&A when a Q&A id is set, and
     * polling when a presentation id is set. With all three absent the adapter is empty, which is
     * the case where the rest of the class hides contentLayout.
     */
    private void setupViewPager(ViewPager viewPager) {
        LiveStreamingViewPager adapter = new LiveStreamingViewPager(getChildFragmentManager());
        if (!sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
            adapter.addFrag(new LiveStreamListingFragment(), "Live Stream");
        }
        if(!sessionManager.getQaSessionId().equalsIgnoreCase("")) {
            adapter.addFrag(new QADetailModule_Fragment(), "Q&A");
        }
        if(!sessionManager.getPresantationId().equalsIgnoreCase("")) {
            adapter.addFrag(new Presantation_Detail_Fragment(true, true), "Polling");
        }
        // ViewPager raises any limit below 1 to 1, so this still keeps one page on each side
        // alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adapter);
    }

    /**
     * Colors the tab indicator and text with the stored top bar color. Color.parseColor throws
     * IllegalArgumentException if that string is not a valid color.
     */
    private void setUpTabLayout() {
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(sessionManager.getTopBackColor()));
        tabLayout.setTabTextColors(ColorStateList.valueOf(Color.parseColor(sessionManager.getTopBackColor())));
    }

    /**
     * Seconds of actual watching as counted by runTimer, and the last formatted value that
     * addTimeAgenda sends.
     */
    public int elapsedSeconds = 0;
    public String elapsedText = "";
    public final Handler timerHandler = new Handler();

    /**
     * Self-repeating one-second tick on the main looper. It formats the count before incrementing
     * it, so elapsedText trails elapsedSeconds by one tick.
     */
    private void runTimer() {
        // Clears earlier ticks first so that calling this again never leaves two loops counting at
        // once.
        timerHandler.removeCallbacksAndMessages(null);
        timerHandler.post(new Runnable() {
            @Override
            public void run() {
                int hours = elapsedSeconds / 3600;
                int minutes = (elapsedSeconds % 3600) / 60;
                int secs = elapsedSeconds % 60;

                // Example: 3725 seconds gives 1 hour, (3725 % 3600) / 60 = 2 minutes and 5
                // seconds, so "1:02:05".
                elapsedText = String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs);
                if(isRunnnig) {
                    elapsedSeconds++;
                }
                timerHandler.postDelayed(this, 1000);
            }
        });
    }


    public EngineConfigLive getEngineConfig() {
        return getAppController().engineConfig();
    }


    /**
     * Every engine, config and stats accessor goes through the Activity's Application cast to
     * AppController, so these fail with getActivity() null, that is before attach or after detach.
     */
    public AppController getAppController() {
        return ((AppController) getActivity().getApplication());
    }

    public RtcEngine getRtcEngine() {
        return getAppController().rtcEngineLive();
    }

    public StatsManager getStatsManager() {
        return getAppController().statsManager();
    }

    /**
     * Records the uid the engine confirmed for this join. The parameter shadows the field, so
     * this.uid here is the static field.
     */
    @Override
    public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {

        // A different uid counts as a new join: the remote list is reset, and for a broadcaster
        // the uid is reported to the server, whose success reply (type 2) rejoins and restarts the
        // preview.
        if (this.uid != uid) {
            mUidList = new ArrayList<Integer>();
            this.uid = uid;
            // The engine's uid is an unsigned 32-bit value held in an int; masking turns -1 into
            // 4294967295, so the server gets the unsigned decimal.
            long myLongUid = uid & 0xFFFFFFFFL;
            if(isBroadcaster)
                updateUid(String.valueOf(myLongUid));
        }

    }

    /**
     * Called off the UI thread when a remote user's first video frame is decoded.
     */
    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                long myLongUid = uid & 0xFFFFFFFFL;
                // The audience does not render the stream yet; it asks the server whether this uid
                // is a live broadcaster, and the type 3 response decides what to show and unmute.
                if(!isBroadcaster) {
                    checkBroadcasterByUid(String.valueOf(myLongUid));
                }

                else {
                    // Broadcasters render every remote broadcaster straight away and unmute its
                    // audio, tracking it in mUidList.
                    if (isBroadcaster) {
                        mUidList.add(uid);
                        renderRemoteUser(uid);
                        getRtcEngine().muteRemoteAudioStream(uid, false);
                    } else {

                        if(mVideoGridContainer.getVisibility()==View.GONE){
                            isRunnnig = true;
                            mVideoGridContainer.setVisibility(View.VISIBLE);
                            webView.removeAllViews();
                            webView.clearHistory();
                            webView.clearCache(true);
                            webView.loadUrl("about:blank");
                            webView.onPause();
                            webView.destroyDrawingCache();
                            webView.setVisibility(View.GONE);
                            GlobalData.dismissDialog(progressDialog);

                            if(sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("")
                                    && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
                                contentLayout.setVisibility(View.GONE);
                                mainLayout.setGravity(Gravity.CENTER);
                                mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
                            }
                            else
                                contentLayout.setVisibility(View.VISIBLE);
                        }
                        mUidList.add(uid);
                        renderRemoteUser(uid);
                        getRtcEngine().muteRemoteAudioStream(uid, false);
                    }
                }
            }
        });

    }

    /**
     * Attaches a local preview surface as grid slot 0 and marks audio as live, then applies the
     * same content-pane rule as the rest of the class.
     */
    private void startBroadcast() {

        SurfaceView surface = createVideoSurface(0, true);
        mVideoGridContainer.addUserVideoSurface(0, surface, true, getActivity(),"");
        mMuteAudioBtn.setActivated(true);

        if(sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("")
                && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
            contentLayout.setVisibility(View.GONE);
            mainLayout.setGravity(Gravity.CENTER);
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
        }
        else
            contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Passing a null view for the uid detaches its remote rendering in the engine before the tile
     * is removed from the grid.
     */
    private void removeRemoteUser(int uid) {
        getRtcEngine().setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        mVideoGridContainer.removeUserVideo(uid, false, getActivity());
    }

    /**
     * Creates a remote surface bound to the uid and adds it to the grid as a non-local tile.
     */
    private void renderRemoteUser(int uid) {
        SurfaceView surface = createVideoSurface(uid, false);
        mVideoGridContainer.addUserVideoSurface(uid, surface, false, getActivity(), "");
    }

    /**
     * Only uids this fragment is tracking are handled; others are ignored.
     */
    @Override
    public void onUserOffline(final int uid, int reason) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mUidList.contains(uid)) {
                    removeRemoteUser(uid) ;

                    // Walks backwards so that removing by index does not shift entries not yet
                    // checked, which removes every copy of the uid.
                    for (int i = mUidList.size() - 1; i >= 0; i--) {
                        if(mUidList.get(i).equals(uid)) {
                            mUidList.remove(i);
                        }
                    }

                    // When the screen-sharing user leaves, sharing mode ends and every remaining
                    // tracked uid is rendered again, undoing the removals made when sharing
                    // started.
                    if(uidScreenShare == uid) {
                        isScreenShare = false;
                        for (int j = 0; j < mUidList.size(); j++) {
                            renderRemoteUser(mUidList.get(j));
                        }
                    }

                    // An audience member outside the green room with nobody left on camera goes
                    // back to the web player and the session's default video link.
                    if(!isBroadcaster && mUidList.size()<=0 && !sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) {
                        mVideoGridContainer.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        webView.onResume();
                        loadVideo(sessionManager.getVideoLink());
                    }
                }
            }});
    }

    public int uidScreenShare = 0;
    public boolean isScreenShare = false;
    /**
     * The audience mutes every new remote user at once; the type 3 response unmutes only those the
     * server confirms. Broadcasters hear everyone.
     */
    @Override
    public void onUserJoined(int uid, int elapsed) {
        if(!isBroadcaster)
            getRtcEngine().muteRemoteAudioStream(uid, true);
    }

    @Override
    public void onLastmileQuality(int quality) {

    }

    @Override
    public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult lastmileProbeResult) {

    }

    /**
     * Stores link quality as text on the uid's stats entry. It does nothing while stats are off or
     * when no entry exists for that uid.
     */
    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        if (!getStatsManager().isEnabled()) return;

        StatsData data = getStatsManager().getStatsData(uid);
        if (data == null) return;

        data.setSendQuality(getStatsManager().qualityToString(txQuality));
        data.setRecvQuality(getStatsManager().qualityToString(rxQuality));
    }

    /**
     * Session-wide statistics go to the entry at uid 0, which the manager holds as the local
     * entry; the cast assumes that entry is a LocalStatsData.
     */
    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        if (!getStatsManager().isEnabled()) return;

        LocalStatsData data = (LocalStatsData) getStatsManager().getStatsData(0);
        if (data == null) return;

        data.setLastMileDelay(stats.lastmileDelay);
        data.setVideoSendBitrate(stats.txVideoKBitRate);
        data.setVideoRecvBitrate(stats.rxVideoKBitRate);
        data.setAudioSendBitrate(stats.txAudioKBitRate);
        data.setAudioRecvBitrate(stats.rxAudioKBitRate);
        data.setCpuApp(stats.cpuAppUsage);
        data.setCpuTotal(stats.cpuTotalUsage);
        data.setSendLoss(stats.txPacketLossRate);
        data.setRecvLoss(stats.rxPacketLossRate);
    }

    /**
     * Frame rate comes from the engine, but width and height come from the configured
     * mVideoDimension rather than from the stats object.
     */
    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
        if (!getStatsManager().isEnabled()) return;

        LocalStatsData data = (LocalStatsData) getStatsManager().getStatsData(0);
        if (data == null) return;

        data.setWidth(mVideoDimension.width);
        data.setHeight(mVideoDimension.height);
        data.setFramerate(stats.sentFrameRate);
    }

    /**
     * Per-remote video stats; the cast assumes the manager stores remote entries as
     * RemoteStatsData.
     */
    @Override
    public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
        if (!getStatsManager().isEnabled()) return;

        RemoteStatsData data = (RemoteStatsData) getStatsManager().getStatsData(stats.uid);
        if (data == null) return;

        data.setWidth(stats.width);
        data.setHeight(stats.height);
        data.setFramerate(stats.rendererOutputFrameRate);
        data.setVideoDelay(stats.delay);
    }

    /**
     * Per-remote audio stats: network and jitter delays, loss rate and a quality label.
     */
    @Override
    public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
        if (!getStatsManager().isEnabled()) return;

        RemoteStatsData data = (RemoteStatsData) getStatsManager().getStatsData(stats.uid);
        if (data == null) return;

        data.setAudioNetDelay(stats.networkTransportDelay);
        data.setAudioNetJitter(stats.jitterBufferDelay);
        data.setAudioLoss(stats.audioLossRate);
        data.setAudioQuality(getStatsManager().qualityToString(stats.quality));
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {

    }

    /**
     * Flips the button and then passes the new state to the engine, so the engine always follows
     * what the button shows.
     */
    public void onBeautyClicked(View view) {
        view.setActivated(!view.isActivated());
        getRtcEngine().setBeautyEffectOptions(view.isActivated(), Constants.DEFAULT_BEAUTY_OPTIONS);
    }

    public void onSwitchCameraClicked() {
        getRtcEngine().switchCamera();
    }

    /**
     * Reads the state before flipping it: an activated button (audio live) reports "1" to the
     * server and mutes locally, after which the button shows muted. Pressing it again reports "0"
     * and unmutes.
     */
    public void onMuteAudioClicked(View view) {

        if(view.isActivated()) {
            muteBrodcaster("1");
        }
        else
            muteBrodcaster("0");

        getRtcEngine().muteLocalAudioStream(view.isActivated());
        view.setActivated(!view.isActivated());
    }

    /**
     * Same pattern for video: when live, the local tile is removed and sending is muted; when
     * muted, a new local surface is created and sending resumes.
     */
    public void onMuteVideoMuteClicked(View view) {

        if(view.isActivated()) {
            mVideoGridContainer.removeUserVideo(0, true, getActivity());
        }
        else {

            SurfaceView surface = createVideoSurface(0, true);
            mVideoGridContainer.addUserVideoSurface(0, surface, true, getActivity(), "");
        }

        getRtcEngine().muteLocalVideoStream(view.isActivated());
        view.setActivated(!view.isActivated());
    }

    /**
     * Creates a renderer view and binds it in the engine, to the local camera with uid 0 or to the
     * given remote uid, each with its own mirror mode index from the engine config. The caller
     * adds the view to the grid.
     */
    public SurfaceView createVideoSurface(int uid, boolean isLocal) {
        SurfaceView surfaceView = RtcEngine.CreateRendererView(getActivity().getApplicationContext());
        if (isLocal) getRtcEngine().setupLocalVideo(
                new VideoCanvas(surfaceView,
                        VideoCanvas.RENDER_MODE_HIDDEN,
                        0,
                        Constants.VIDEO_MIRROR_MODES[
                                getEngineConfig().getMirrorLocalIndex()])
        );
        else getRtcEngine().setupRemoteVideo(
                new VideoCanvas(surfaceView,
                        VideoCanvas.RENDER_MODE_HIDDEN,
                        uid,
                        Constants.VIDEO_MIRROR_MODES[
                                getEngineConfig().getMirrorRemoteIndex()])
        );
        return surfaceView;
    }

    /**
     * Leaves the channel and reports time whenever the fragment stops; onStart undoes this when
     * isStopped is set.
     */
    @Override
    public void onStop() {
        super.onStop();

        // Clearing the static uid makes the next onJoinChannelSuccess see a changed uid and report
        // it again.
        uid = 0;
        isStopped = true;
        // Saved before the audience clears isRunnnig, so onStart can resume the timer in the state
        // it was in.
        wasRunning = isRunnnig;
        if(!isBroadcaster) {
            isRunnnig = false;
            addTimeAgenda();
        }
        // Sends total wall time since onCreateView for both roles, while addTimeAgenda above sends
        // only the counted watching time for the audience.
        setUpTimeEnd();
        getStatsManager().clearAllData();
        // The handler is removed before leaving the channel so that its leave callbacks do not
        // reach this fragment.
        getAppController().removeEventHandler(this);
        getRtcEngine().leaveChannel();
    }            

    public boolean isStopped = false;
    public boolean wasRunning = false;

    /**
     * onStart also runs on first creation, so the flag limits this to returns after onStop. The
     * handler is registered again before joinChannel so that the join callback arrives.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Coming back after onStop: re-join the channel it left and go on counting.
        if (isStopped) {
            isStopped = false;
            isRunnnig = wasRunning;
            getAppController().registerEventHandler(this);
            joinChannel();
        }
    }

    /**
     * Stops the timer loop, which would otherwise keep posting itself, and destroys the WebView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timerHandler.removeCallbacksAndMessages(null);
        // Cleared only when it still points here, so a newer instance's handle is kept.
        if (liveStreemingSessionFragment == this) liveStreemingSessionFragment = null;
        webView.destroy();
    }

    /**
     * Builds "HH:MM:SS" from milliseconds since startMillis and posts it to the session-tracking
     * endpoint.
     */
    private void setUpTimeEnd()
    {
        endDate = new Date();
        endMillis = endDate.getTime();
        long diffInMs = endMillis - startMillis;

        // Example: 3,725,000 ms gives 3725 % 60 = 5 s, 62 % 60 = 2 min and 1 h; hours wrap at 24,
        // so 25 hours would show as 01.
        long sec = diffInMs / 1000 % 60;
        long min = diffInMs / (60 * 1000) % 60;
        long hour = diffInMs / (60 * 60 * 1000) % 24;

        // Single digits get a leading zero, so the example above becomes "01:02:05".
        String second = String.valueOf(sec).length()<=1 ? "0" + sec : String.valueOf(sec);
        String minute = String.valueOf(min).length()<=1 ? "0" + min : String.valueOf(min);
        String h  = String.valueOf(hour).length()<=1 ? "0" + hour : String.valueOf(hour);

        trackingTime = h+":"+minute+":"+second;

        getSaveSessionTracking(trackingTime);
    }

    public String trackingTime = "";

    /**
     * Converts dp to pixels with the display density; 200 dp at density 2.0 gives 400 px, and the
     * fraction is truncated.
     */
    public int dpToPixel(int dp) {
        Resources resources = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                resources.getDisplayMetrics()
        );
    }

    /**
     * Handles rotation without recreating the view: landscape hides the tabs and fills the screen
     * with the player, while portrait restores the tab rule and a 200 dp player height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentLayout.setVisibility(View.GONE);
            mainLayout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;

            webViewContainer.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            webViewContainer.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
            webViewContainer.requestLayout();

            // The grid is re-laid out 100 ms later so that it measures against the sizes just
            // requested.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVideoGridContainer.requestGridLayout(getActivity());
                }
            }, 100);
        } else {
            // Portrait reapplies the no-tabs test, because landscape always hid the content pane.
            if(sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("")
                    && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
                contentLayout.setVisibility(View.GONE);
                mainLayout.setGravity(Gravity.CENTER);
                mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            }
            else
                contentLayout.setVisibility(View.VISIBLE);

            webViewContainer.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            webViewContainer.getLayoutParams().height = dpToPixel(200);
            webViewContainer.requestLayout();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVideoGridContainer.requestGridLayout(getActivity());
                }
            }, 100);
        }
    }

    /**
     * Posts time spent as response type 4, whose reply is parsed and ignored. Without a network
     * only a toast is shown and the time is not sent.
     */
    private void getSaveSessionTracking(String totalTime) {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST,
                    MyUrls.getSavesessionTracking,
                    Param.SaveSessionTimeTrack(
                            sessionManager.getEventId(),
                            sessionManager.getUserId(),
                            sessionManager.getAgenda_Id(),
                            totalTime,
                            "0"),
                    4, false, LiveStreemingSessionFragment.this);
        } else {
            ToastC.show(getActivity(), getString(R.string.noInernet));
        }
    }


    /**
     * On a live-preview signal from the socket layer, leaves and rejoins the channel with the
     * stored static uid and re-adds the local preview.
     */
    public BroadcastReceiver socketLivePreviewBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                getRtcEngine().leaveChannel();
                getRtcEngine().joinChannel("", getEngineConfig().getChannelName(), "", uid);
                startBroadcast();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Carries no data of its own; it reads the shared static mute flag, where "1" mutes the
     * microphone and leaves the button inactive so that it keeps the "activated means live" rule.
     */
    public BroadcastReceiver muteBroadcasterUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (SessionManager.broadcaster_is_mute.equalsIgnoreCase("1")) {
                getRtcEngine().muteLocalAudioStream(true);
                mMuteAudioBtn.setActivated(false);
            }
                else {
                getRtcEngine().muteLocalAudioStream(false);
                mMuteAudioBtn.setActivated(true);
            }
        }
    };

    /**
     * Request type 1: asks for the channel's broadcasters and moderator links. Nothing is sent and
     * nothing is shown when offline.
     */
    public void checkBroadcaster() {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST,
                    MyUrls.checkBroadcaster,
                    Param.checkBroadcaster(
                            sessionManager.getEventId(),
                            getEngineConfig().getChannelName()),
                    1, false, LiveStreemingSessionFragment.this);
        }
    }

    /**
     * Request type 2: reports this broadcaster's unsigned RTC uid for the channel; a success reply
     * rejoins the channel and restarts the preview.
     */
    public void updateUid(String uid) {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST,
                    MyUrls.updateUId,
                    Param.updateUID(
                            sessionManager.getEventId(),
                            sessionManager.getUserId(),
                            getEngineConfig().getChannelName(),
                            uid),
                    2, false, LiveStreemingSessionFragment.this);
        }
    }

    /**
     * Request type 3: asks whether a remote uid belongs to a broadcaster and whether it is live,
     * previewing or screen sharing.
     */
    public void checkBroadcasterByUid(String uid) {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST,
                    MyUrls.checkBroadcasterByUid,
                    Param.checkBroadcasterByUid(
                            sessionManager.getEventId(),
                            getEngineConfig().getChannelName(),
                            sessionManager.getUserId(),
                            uid),
                    3, false, LiveStreemingSessionFragment.this);
        }
    }

    /**
     * Request type 4: reports the mute state, "1" for muted and "0" for live, together with the
     * static uid as a signed decimal.
     */
    public void muteBrodcaster(String muted) {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST,
                    MyUrls.muteBroadcaster,
                    Param.muteBroadcaster(
                            sessionManager.getEventId(),
                            String.valueOf(uid),
                            muted),
                    4, false, LiveStreemingSessionFragment.this);
        }
    }

    /**
     * Request type 5: sends the counted watch time string such as "1:02:05"; the reply is ignored.
     */
    public void addTimeAgenda() {
        if (GlobalData.isNetworkAvailable(getActivity())) {
            new VolleyRequest(getActivity(), VolleyRequest.Method.POST,
                    MyUrls.addTimeAgenda,
                    Param.addTimeAgenda(
                            sessionManager.getEventId(),
                            sessionManager.getUserId(),
                            getEngineConfig().getChannelName(),
                            elapsedText),
                    5, false, LiveStreemingSessionFragment.this);
        }
    }


    /**
     * Sends each reply to the handler for the request type its sender used; all parsing runs
     * inside try blocks that only print failures, so a bad reply stops that handler without
     * further effect.
     */
    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse response) {
        switch (response.type) {
            // Broadcaster list and moderator links. A missing key makes getJSONArray throw,
            // skipping the rest, so earlier steps may already have taken effect.
            case 1:
                try {
                    JSONObject jsonRootObject = new JSONObject(response.output);
                    if (jsonRootObject.getString("success").equalsIgnoreCase("true")) {

                        JSONArray jsonArray = jsonRootObject.getJSONArray("data");
                        JSONArray jsonModeratorLinkArray = jsonRootObject.getJSONArray("all_link");
                        JSONArray moderatorLinkArray = jsonRootObject.getJSONArray("is_moderator_link_live");
                        // optJSONObject returns null for an empty array, which the null check
                        // below treats as "no live link".
                        JSONObject moderatorLinkObject = moderatorLinkArray.optJSONObject(0);

                        Gson gson = new Gson();

                        // Checking is Moderator link is live or not.
                        if(moderatorLinkObject != null && moderatorLinkObject.getString("is_live").equalsIgnoreCase("1")) {
                            // The live moderator link becomes currentLink for everyone, but only
                            // the audience loads it into the player.
                            currentLink = moderatorLinkObject.getString("link");
                            if (!isBroadcaster) {
                                loadVideo(currentLink);
                            }
                        }

                        // Entries are appended to the existing list and never cleared first, so
                        // this list is what moderatorLinkReceiver searches later.
                        for (int i = 0; i < jsonModeratorLinkArray.length(); i++) {
                            JSONObject json = jsonModeratorLinkArray.getJSONObject(i);
                            ModeratorLinks moderatorLink = gson.fromJson(json.toString(), ModeratorLinks.class);
                            moderatorLinksArrayList.add(moderatorLink);
                        }

                        // Only entries with is_live "1" are kept in broadcasters, but the
                        // countdown check below runs on every entry.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            Broadcaster broadcaster = gson.fromJson(json.toString(), Broadcaster.class);
                            if (broadcaster.getIsLive().equalsIgnoreCase("1"))
                                broadcasters.add(broadcaster);

                            // Only this user's own entry starts the on-screen countdown, and only
                            // when its countdown string is not empty.
                            if(broadcaster.getBroadcasterId().equalsIgnoreCase(sessionManager.getUserId())) {
                                countdownTime = broadcaster.getCountdownTime();
                                if(!countdownTime.isEmpty()) {
                                    chronometerView.setVisibility(View.VISIBLE);
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    // Parsing "1970-01-01 " plus the time in UTC turns the clock
                                    // string into a duration: "00:05:30" gives 330,000 ms.
                                    Date refDate = simpleDateFormat.parse("1970-01-01 " + countdownTime);

                                    // Counts down in one-second steps from that duration; each
                                    // matching entry starts its own timer.
                                    new CountDownTimer(refDate.getTime(), 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            // Example: 330,000 ms is 0 hours, 5 % 60 = 5 minutes
                                            // and 330 - 300 = 30 seconds, so "00:05:30".
                                            String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                                            chronometerView.setText(hms);
                                        }

                                        public void onFinish() {
                                            chronometerView.setText("00:00:00");
                                        }
                                    }.start();

                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // Types 0 and 2 share one handler: on success, leave and rejoin with the stored uid
            // and re-add the local preview.
            case 0:
            case 2:

                try {
                    JSONObject jsonRootObject = new JSONObject(response.output);
                    if (jsonRootObject.getString("success").equalsIgnoreCase("true")) {
                        getRtcEngine().leaveChannel();
                        getRtcEngine().joinChannel("", getEngineConfig().getChannelName(), "", uid);
                        startBroadcast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // Broadcaster check for a decoded remote uid. A success reply carries the broadcaster
            // record; a failure reply carries the uid itself in "data".
            case 3:

                try {
                    JSONObject jsonRootObject = new JSONObject(response.output);
                    if (jsonRootObject.getString("success").equalsIgnoreCase("true")) {

                        JSONArray jsonArray = jsonRootObject.getJSONArray("data");
                        // Only the first record is read; an empty array throws and nothing else
                        // happens.
                        JSONObject broadcaster = jsonArray.getJSONObject(0);

                        int uid = broadcaster.getInt("preview_uid");

                        // Outside the green room, any broadcaster the server confirms is shown;
                        // inside it, the is_live and is_preview flags decide.
                        if(!sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) {
                            if (isBroadcaster) {
                                mUidList.add(uid);
                                renderRemoteUser(uid);
                                getRtcEngine().muteRemoteAudioStream(uid, false);
                            } else {

                                // The first confirmed broadcaster switches the audience from the
                                // web player to the grid: the page is blanked and paused, the
                                // timer starts and the loading dialog closes.
                                if (mVideoGridContainer.getVisibility() == View.GONE) {
                                    isRunnnig = true;
                                    mVideoGridContainer.setVisibility(View.VISIBLE);

                                    webView.removeAllViews();
                                    webView.clearHistory();
                                    webView.clearCache(true);
                                    webView.loadUrl("about:blank");
                                    webView.onPause();
                                    webView.destroyDrawingCache();

                                    webView.setVisibility(View.GONE);
                                    GlobalData.dismissDialog(progressDialog);

                                    if (sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("")
                                            && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
                                        contentLayout.setVisibility(View.GONE);
                                        mainLayout.setGravity(Gravity.CENTER);
                                        mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
                                    } else
                                        contentLayout.setVisibility(View.VISIBLE);
                                }

                                // While someone is screen sharing, other broadcasters are tracked
                                // and heard but not drawn.
                                if(!isScreenShare)
                                    renderRemoteUser(uid);

                                getRtcEngine().muteRemoteAudioStream(uid, false);

                                // A screen-share uid is rendered before its uid is added to the
                                // list, so removing every listed uid below hides only the other
                                // users and leaves the shared screen visible.
                                if (broadcaster.getString("screen_share").equalsIgnoreCase("1")) {
                                    uidScreenShare = broadcaster.getInt("preview_uid");
                                    isScreenShare = true;

                                    for (int j = 0; j < mUidList.size(); j++) {
                                        removeRemoteUser(mUidList.get(j));
                                    }
                                }

                                // Added after rendering and audio setup; onUserOffline uses this
                                // list to remove the tile later.
                                mUidList.add(uid);
                            }
                        }
                        else {
                            // Green room: a live broadcaster is handled as above, a previewing one
                            // is muted and removed if shown, and any other is only muted.
                            boolean isLive = broadcaster.getString("is_live").equalsIgnoreCase("1");
                            if (isLive) {
                                if (isBroadcaster) {
                                    mUidList.add(uid);
                                    renderRemoteUser(uid);
                                    getRtcEngine().muteRemoteAudioStream(uid, false);
                                } else {

                                    if (mVideoGridContainer.getVisibility() == View.GONE) {
                                        isRunnnig = true;
                                        mVideoGridContainer.setVisibility(View.VISIBLE);

                                        webView.removeAllViews();
                                        webView.clearHistory();
                                        webView.clearCache(true);
                                        webView.loadUrl("about:blank");
                                        webView.onPause();
                                        webView.destroyDrawingCache();

                                        webView.setVisibility(View.GONE);
                                        GlobalData.dismissDialog(progressDialog);

                                        if (sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("")
                                                && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
                                            contentLayout.setVisibility(View.GONE);
                                            mainLayout.setGravity(Gravity.CENTER);
                                            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
                                        } else
                                            contentLayout.setVisibility(View.VISIBLE);
                                    }

                                    if(!isScreenShare)
                                        renderRemoteUser(uid);

                                    getRtcEngine().muteRemoteAudioStream(uid, false);

                                    if (broadcaster.getString("screen_share").equalsIgnoreCase("1")) {
                                        uidScreenShare = broadcaster.getInt("preview_uid");
                                        isScreenShare = true;

                                        for (int j = 0; j < mUidList.size(); j++) {
                                            removeRemoteUser(mUidList.get(j));
                                        }
                                    }
                                    mUidList.add(uid);
                                }

                            } else {

                                boolean isPreview = broadcaster.getString("is_preview").equalsIgnoreCase("1");
                                if (isPreview) {
                                    getRtcEngine().muteRemoteAudioStream(uid, true);

                                    if (mUidList.contains(uid)) {
                                        removeRemoteUser(uid);
                                        // remove(int) removes by index here, not by value.
                                        for (int i = 0; i < mUidList.size(); i++) {
                                            if (mUidList.get(i).equals(uid)) {
                                                mUidList.remove(i);
                                            }
                                        }
                                    }
                                } else {
                                    getRtcEngine().muteRemoteAudioStream(uid, true);
                                }
                            }
                        }
                    }
                    else {
                        // A failure reply in the green room mutes the uid; outside it, the uid is
                        // still shown and unmuted, following the same steps as the success branch.
                        if(sessionManager.getIsGreenRoom().equalsIgnoreCase("1")) {
                            int uid = jsonRootObject.getInt("data");
                            getRtcEngine().muteRemoteAudioStream(uid, true);
                        }
                        else {
                            // "data" is read again for each use, so it has to be an int for every
                            // one of these reads to succeed.
                            if (isBroadcaster) {
                                mUidList.add(jsonRootObject.getInt("data"));
                                renderRemoteUser(jsonRootObject.getInt("data"));
                                getRtcEngine().muteRemoteAudioStream(jsonRootObject.getInt("data"), false);
                            } else {

                                if (mVideoGridContainer.getVisibility() == View.GONE) {
                                    isRunnnig = true;
                                    mVideoGridContainer.setVisibility(View.VISIBLE);

                                    webView.removeAllViews();
                                    webView.clearHistory();
                                    webView.clearCache(true);
                                    webView.loadUrl("about:blank");
                                    webView.onPause();
                                    webView.destroyDrawingCache();

                                    webView.setVisibility(View.GONE);
                                    GlobalData.dismissDialog(progressDialog);

                                    if (sessionManager.getPresantationId().equalsIgnoreCase("") && sessionManager.getQaSessionId().equalsIgnoreCase("")
                                            && sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
                                        contentLayout.setVisibility(View.GONE);
                                        mainLayout.setGravity(Gravity.CENTER);
                                        mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
                                    } else
                                        contentLayout.setVisibility(View.VISIBLE);
                                }

                                if(!isScreenShare)
                                    renderRemoteUser(jsonRootObject.getInt("data"));

                                getRtcEngine().muteRemoteAudioStream(jsonRootObject.getInt("data"), false);

                                mUidList.add(jsonRootObject.getInt("data"));
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // Reply to the mute report or the session-tracking post; nothing is done with the
            // result.
            case 4:

                try {
                    JSONObject jsonRootObject = new JSONObject(response.output);
                    if (jsonRootObject.getString("success").equalsIgnoreCase("true")) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // Reply to the watch-time post; nothing is done with the result.
            case 5:
                try {
                    JSONObject jsonRootObject = new JSONObject(response.output);
                    if (jsonRootObject.getString("success").equalsIgnoreCase("true")) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Holds the bound socket service while connected; bound in onResume and unbound in onPause.
     */
    public ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder binder) {
            // The binder is cast to WebSocketsService's own binder type, which only works for an
            // in-process binding.
            mService = ((WebSocketsService.WebSocketsBinder) binder).getService();

        }

        // Called only when the service connection is lost unexpectedly, not on unbind, so mService
        // can still hold a reference after onPause.
        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }
    };
}
