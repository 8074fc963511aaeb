/*
 * Shows a three-column grid of theme tiles and applies the tapped one. Tile 0 and any tile whose
 * unlock flag is stored in preferences are applied at once; other tiles open an unlock dialog that
 * leads to a rewarded ad. When a stored boost degree gives a positive percent, the screen starts
 * and binds the boost service, keeps its interface in a static field, and binds again through a
 * death recipient if the service dies. While an ad plays, the boost is set to zero and the volume
 * is cut to 30%, and both are restored when the ad closes. After a reward, the next onResume saves
 * the theme, sets result 3235 and finishes.
 */
package com.sysazo.ez.sound.booster.main.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.AdManager;
import com.AdPlacements;
import com.AdUnlockDialog;
import com.ActivityEvents;
import com.Analytics;
import com.BaseActivity;
import com.IBoostVolumeService;
import com.NetworkHelper;
import com.PreferenceHelper;
import com.RewardedCallback;
import com.ThemeItem;
import com.ThemeUtil;
import com.VolumeController;
import com.VolumeConverter;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.VBApp;
import com.sysazo.ez.sound.booster.main.adapter.SelectedSkinAdapter;
import com.sysazo.ez.sound.booster.main.service.BoostVolumeService;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThemeChoiceActivity extends BaseActivity {

    /**
     * Handed to the adapter at creation and filled later on the UI thread, followed by
     * notifyDataSetChanged, so it should only change there.
     */
    private final ArrayList<ThemeItem> themeItems = new ArrayList<>();
    /**
     * A single thread, so list builds run one at a time; it is shut down in onDestroy.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Static, so it outlives this instance. It is set on connect and cleared on binder death and
     * in onDestroy; while it is null, no boost or volume calls are made around ads.
     */
    public static IBoostVolumeService boostService;
    private AudioManager audioManager;
    private VolumeController volumeController;
    private SelectedSkinAdapter skinAdapter;
    /**
     * Built once and reused for every bind and rebind; it is written from binderDied as well as
     * onCreate.
     */
    private volatile Intent serviceIntent;
    /**
     * True only while bindService reported success for the current serviceConnection; it guards
     * the unbind in binderDied and onDestroy.
     */
    private boolean serviceBound;
    private BoostServiceConnection serviceConnection;
    /**
     * Runs when the bound service dies: it drops the stale interface, then binds a new connection
     * so that onServiceConnected sets boostService again.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public final void binderDied() {
            if (boostService != null) {
                boostService.asBinder().unlinkToDeath(deathRecipient, 0);
                boostService = null;
            }
            if (serviceIntent == null) {
                serviceIntent = new Intent(ThemeChoiceActivity.this, BoostVolumeService.class);
                // A percent between 0 and 1 is raised to 1 so the int cast below can't turn it
                // into 0; for example 0.4 becomes 1, while 0 stays 0.
                float percent = VolumeConverter.toPercent(PreferenceHelper.getFloat(ThemeChoiceActivity.this.context, "boost_degree"));
                if (percent > 0.0f && percent < 1.0f) {
                    percent = 1.0f;
                }
                serviceIntent.putExtra("notification_volume_percent", (int) percent);
            }
            // The replaced connection is unbound once the new one is bound, so the service keeps
            // a client throughout.
            ServiceConnection boundConnection = serviceBound ? serviceConnection : null;
            serviceConnection = new BoostServiceConnection();
            serviceBound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (boundConnection != null) {
                unbindService(boundConnection);
            }
        }
    };
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_toobar)
    LinearLayout mRlToobar;
    @BindView(R.id.rv_skin)
    RecyclerView mRvSkin;
    @BindView(R.id.progress_loading)
    ProgressBar mProgressLoading;
    @BindView(R.id.ll_shaper)
    LinearLayout mLlShaper;
    /**
     * Position of the last tapped tile, read by the reward callback, the poll timeout and
     * onResume.
     */
    private int themeIndex;
    /**
     * Set by onUserEarnedReward; the next onResume acts on it and then clears it.
     */
    private boolean rewardEarned;

    private RewardedAd rewardedAd;
    /**
     * boostLevel comes from onServiceConnected; originalVolume is the volume put back when an ad
     * closes.
     */
    private int boostLevel, originalVolume;

    // Polls every 500 ms for the rewarded ad to load, giving up after 10 s
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick adds 500 ms, so the twentieth tick reaches 10 000 and ends the wait.
            if (msg.what == 1) {
                elapsedTime += 500;
                if (elapsedTime < 10 * 1000) {
                    if (rewardedAd != null && rewardedAd.isLoaded()) {
                        mLlShaper.setVisibility(View.GONE);
                        showRewardAd();
                        // Reset so the next wait starts counting from zero.
                        elapsedTime = 0L;
                    } else {
                        handler.sendEmptyMessageDelayed(1, 500);
                    }
                } else {
                    mLlShaper.setVisibility(View.GONE);
                    elapsedTime = 0L;
                    handler.removeMessages(1);
                    // Starts a fresh load for a later attempt.
                    loadRewardedAd();

                    // On timeout the theme is still applied and stored as unlocked when
                    // VBApp.getSecondInterstitial() reports loaded; otherwise a failure toast
                    // shows and the screen stays open.
                    if (VBApp.getSecondInterstitial().isLoaded()) {
                        ThemeUtil.applyTheme(themeIndex);
                        PreferenceHelper.putBoolean(context, "is_theme_unlocked:" + themeIndex, true);
                        PreferenceHelper.putInt(context, "theme_num", themeIndex);
                        Analytics.logEvent(context, "theme_choose", ThemeUtil.getThemeName(themeIndex));
                        setResult(3235);
                        finish();
                    } else {
                        Toast.makeText(context, getString(R.string.reward_cp_failed_content), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };
    /**
     * Milliseconds waited so far, reset on success, on timeout and on back press.
     */
    private long elapsedTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_choice);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volumeController = new VolumeController(audioManager);
        // The service is started and bound only for a positive percent; otherwise boostService
        // stays null and ads play without volume changes.
        float boostPercent = VolumeConverter.toPercent(PreferenceHelper.getFloat(context, "boost_degree"));
        if (boostPercent > 0) {
            if (serviceIntent == null) {
                serviceIntent = new Intent(this, BoostVolumeService.class);
                // Math.max raises a fraction such as 0.4 to 1 before the int cast, like the clamp
                // in binderDied.
                serviceIntent.putExtra("notification_volume_percent", (int) Math.max(1, boostPercent));
            }
            ContextCompat.startForegroundService(context, serviceIntent);
            serviceConnection = new BoostServiceConnection();
            serviceBound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        // Loading starts before any tile is tapped, so the ad may already be ready when a locked
        // tile is chosen.
        loadRewardedAd();
        // Binding fills mRvSkin and mLlShaper and must come before the code below uses them.
        ButterKnife.bind(this);
        ActivityEvents.setStatusBarTransparent(this);
        ActivityEvents.adjustRootView(this, findViewById(R.id.ll_view));

        skinAdapter = new SelectedSkinAdapter(themeItems);
        mRvSkin.setAdapter(skinAdapter);
        mRvSkin.setLayoutManager(new GridLayoutManager(this, 3));
        skinAdapter.setOnItemClickListener((adapter, view, position) -> {
            themeIndex = position;
            // Tile 0 needs no unlock; any other position needs its stored flag.
            if (position == 0 || PreferenceHelper.getBoolean(view.getContext(), "is_theme_unlocked:" + position)) {
                ThemeUtil.applyTheme(position);
                PreferenceHelper.putInt(view.getContext(), "theme_num", position);
                Analytics.logEvent(context, "theme_choose", ThemeUtil.getThemeName(position));
                setResult(3235);
                finish();
            } else {
                showFragment("AdDialogFragment", new AdUnlockDialog());
            }
        });

        View footerView = LayoutInflater.from(this).inflate(R.layout.item_theme_continue, mRvSkin, false);
        skinAdapter.addFooterView(footerView);
        // The list is built on the single worker thread, and then filled and refreshed on the UI
        // thread.
        executor.execute(this::loadThemeList);
    }

    private void loadRewardedAd() {
        RewardedCallback callback = new RewardedCallback() {
            @Override
            public void onLoaded(RewardedAd loadedAd) {
                rewardedAd = loadedAd;
            }
        };
        AdManager.loadRewardedAd(this, AdPlacements.rewardAdUnitId, callback);
    }

    /**
     * The six themes keep a fixed order, and each position is the theme index used by ThemeUtil
     * and by the "is_theme_unlocked:" keys, so reordering changes which stored flags apply.
     */
    private void loadThemeList() {
        // Built aside, and handed to the adapter's list on the UI thread, where the list is read.
        ArrayList<ThemeItem> items = new ArrayList<>();
        items.add(new ThemeItem(R.drawable.bg_theme_original));
        items.add(new ThemeItem(R.drawable.bg_theme_high_tech));
        items.add(new ThemeItem(R.drawable.bg_theme_white));
        items.add(new ThemeItem(R.drawable.bg_theme_christmas));
        items.add(new ThemeItem(R.drawable.bg_theme_pink));
        items.add(new ThemeItem(R.drawable.bg_theme_metal));
        runOnUiThread(() -> {
            themeItems.addAll(items);
            refreshAdapter();
        });
    }

    private void refreshAdapter() {
        skinAdapter.notifyDataSetChanged();
    }

    /**
     * Plays the ad when the network and the ad are ready. If the ad is not loaded yet, it shows
     * the overlay and starts polling, and the handler calls back here once the ad loads.
     */
    public final void showRewardAd() {
        if (NetworkHelper.isNetworkAvailable(this)) {
            if (rewardedAd != null && rewardedAd.isLoaded()) {
                if (boostService != null) {
                    // Turn the boost off and lower the volume while the ad plays
                    try {
                        boostService.setBoostLevel(0);
                        originalVolume = volumeController.getVolume();
                        // For example, volume 10 becomes 3 and volume 7 becomes (int) 2.1 = 2.
                        volumeController.setVolume((int) (volumeController.getVolume() * 0.3));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                rewardedAd.show(this, new RewardedAdCallback() {
                    @Override
                    public void onUserEarnedReward(RewardItem item) {
                        // Only marks the unlock; saving the theme as current and finishing happen
                        // when this screen resumes.
                        rewardEarned = true;
                        ThemeUtil.applyTheme(themeIndex);
                        PreferenceHelper.putBoolean(ThemeChoiceActivity.this, "is_theme_unlocked:" + themeIndex, true);
                        skinAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        super.onRewardedAdClosed();
                        // A shown rewarded ad can't be shown again, so a new one is loaded for the
                        // next tap.
                        loadRewardedAd();
                        if (boostService != null) {
                            try {
                                // Restores the boost level captured in onServiceConnected and the
                                // volume in place just before the ad.
                                boostService.setBoostLevel(boostLevel);
                                volumeController.setVolume(originalVolume);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                // The ad isn't loaded yet, so the overlay blocks the screen while the handler
                // polls.
                mLlShaper.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(1, 500);
            }
        } else {
            Analytics.logEvent(this, "home_promotional_ads", "ad_show_fail ");
            Toast.makeText(this, R.string.reward_ad_no_network, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clicks on ll_shaper are routed here, but only iv_back acts, so a tap on the overlay does
     * nothing.
     */
    @OnClick({R.id.iv_back, R.id.ll_shaper})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // While the overlay is showing, back cancels the wait for the ad instead of leaving the
        // screen.
        if (mLlShaper.getVisibility() == View.VISIBLE) {
            mLlShaper.setVisibility(View.GONE);
            if (handler != null) handler.removeMessages(1);
            elapsedTime = 0L;
        } else super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme was already applied and stored as unlocked in the reward callback; here it
        // becomes the saved current theme and the screen closes.
        if (rewardEarned) {
            Analytics.logEvent(this, "ad_unlock", "sure_finish");
            PreferenceHelper.putInt(this, "theme_num", themeIndex);
            Toast.makeText(this, getString(R.string.theme_unlocked), Toast.LENGTH_SHORT).show();
            Analytics.logEvent(context, "theme_unlock", ThemeUtil.getThemeName(themeIndex));
            setResult(3235);
            finish();
        }
        if (rewardEarned) {
            rewardEarned = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shutting down the executor stops it from taking new tasks; a pending list build may
        // still run.
        executor.shutdown();
        // Stops polling, so the handler won't touch views or call showRewardAd after destroy.
        handler.removeMessages(1);
        try {
            // unbindService throws IllegalArgumentException for a connection that isn't
            // registered, and that exception is caught below.
            if (serviceBound) {
                unbindService(serviceConnection);
                serviceBound = false;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Unlinking stops deathRecipient from rebinding for a destroyed screen.
        if (boostService != null) {
            boostService.asBinder().unlinkToDeath(deathRecipient, 0);
        }
        // The field is static, so it is cleared to keep a later instance from using this one's
        // interface.
        boostService = null;
    }

    /**
     * Gets the service interface on connect and records the values that showRewardAd and the
     * ad-close handler restore.
     */
    final class BoostServiceConnection implements ServiceConnection {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                boostService = IBoostVolumeService.Stub.asInterface(service);
                // Linking here lets deathRecipient rebind if the service process dies.
                service.linkToDeath(deathRecipient, 0);
                // Records the volume; showRewardAd records it again just before an ad, to restore
                // it when the ad closes.
                originalVolume = volumeController.getVolume();
                float boostDegree = PreferenceHelper.getFloat(ThemeChoiceActivity.this, "boost_degree");
                // This level is what onRewardedAdClosed sets on the service again after an ad.
                boostLevel = VolumeConverter.toVolumeLevel(8000, boostDegree);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Left empty; when the service dies, deathRecipient clears the interface and binds again.
         */
        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    }
}
