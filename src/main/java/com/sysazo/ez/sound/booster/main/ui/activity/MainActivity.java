/*
 * Runs the main booster screen: a boost knob and a system-volume knob, six preset buttons,
 * playback buttons for an external player, an LED visualizer, song info and a side drawer. Boost
 * levels go over Binder to the bound IBoostVolumeService, which bindBoostService starts in the
 * foreground whenever the saved boost is above zero; a death recipient rebinds it if its process
 * dies. Both knob positions are saved as "boost_degree" and "volume_degree", and most paths
 * rebuild boostPercent and volumePercent from those saved values before updatePresetSelection
 * decides which preset to highlight. Song text comes from media-session metadata when a session is
 * active, or else from player broadcasts caught by receivers registered on a background thread. A
 * preset click may first pass a consent dialog and an interstitial gate before applyCurrentPreset
 * runs.
 */
package com.sysazo.ez.sound.booster.main.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.AdPlacements;
import com.Analytics;
import com.ActivityEvents;
import com.AudioEffectReceiver;
import com.BasePlayerActivity;
import com.ConsentHelper;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;
import com.DialogBuilder;
import com.DisplayUtils;
import com.IBoostVolumeService;
import com.MediaCommander;
import com.PlaybackState;
import com.MediaInfoRegistry;
import com.NativeAdCallback;
import com.NativeAdLoader;
import com.NotificationHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.PermissionDialogFragment;
import com.PermissionHelper;
import com.tbruyelle.rxpermissions2.Permission;
import com.PreferenceHelper;
import com.RefreshThread;
import com.RippleUtils;
import com.Song;
import skin.support.SkinCompatManager;
import com.TrackInfo;
import com.VisualizerHelper;
import com.VolumeConverter;
import com.VolumeController;
import com.WebPageOpener;
import com.example.xm.AdsX;
import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.VBApp;
import com.sysazo.ez.sound.booster.base.view.FitHeightTextView;
import com.sysazo.ez.sound.booster.base.view.LedVisualizerView;
import com.sysazo.ez.sound.booster.base.view.NativeAdTemplateView;
import com.sysazo.ez.sound.booster.base.view.OutterCircleBar;
import com.sysazo.ez.sound.booster.base.view.SkinInnnerCircleView;
import com.sysazo.ez.sound.booster.main.controler.AmazonReceiver;
import com.sysazo.ez.sound.booster.main.controler.AndroidMusicReceiver;
import com.sysazo.ez.sound.booster.main.controler.HTCReceiver;
import com.sysazo.ez.sound.booster.main.controler.HuaweiReceiver;
import com.sysazo.ez.sound.booster.main.controler.JrtStudioReceiver;
import com.sysazo.ez.sound.booster.main.controler.LGReceiver;
import com.sysazo.ez.sound.booster.main.controler.MIUIReceiver;
import com.sysazo.ez.sound.booster.main.controler.MusixmatchReceiver;
import com.sysazo.ez.sound.booster.main.controler.MyTMusicReceiver;
import com.sysazo.ez.sound.booster.main.controler.PlayerProReceiver;
import com.sysazo.ez.sound.booster.main.controler.PowerAmpReceiver;
import com.sysazo.ez.sound.booster.main.controler.RdioMusicReceiver;
import com.sysazo.ez.sound.booster.main.controler.SEMCReceiver;
import com.sysazo.ez.sound.booster.main.controler.SamsungReceiver;
import com.sysazo.ez.sound.booster.main.controler.ScrobbleDroidReceiver;
import com.sysazo.ez.sound.booster.main.controler.SpotifyReceiver;
import com.sysazo.ez.sound.booster.main.controler.WalkmanReceiver;
import com.sysazo.ez.sound.booster.main.service.BoostVolumeService;
import com.sysazo.ez.sound.booster.main.ui.dialog.WarningDialog;
import com.sysazo.ez.sound.booster.music.ui.activity.MusicActivity;
import com.sysazo.ez.sound.booster.music.ui.dialog.ChoosePlayerDialog;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The class registers itself as a MediaInfoRegistry.Listener when registerMediaReceivers receives
 * it as the context. That is how broadcast-derived playback state reaches onMediaInfoChanged.
 * onDestroy removes it from the registry again.
 */
public class MainActivity extends BasePlayerActivity implements MediaInfoRegistry.Listener {

    /**
     * Builds one IntentFilter per player family, registers a receiver for each on the given
     * context and collects them all, so the caller can unregister them later. The audio-effect
     * receiver is a shared singleton. Every other receiver is created fresh on each call. If any
     * step throws, the remaining registrations are skipped, and the returned list holds only the
     * receivers added before the failure.
     */
    private static ArrayList<BroadcastReceiver> registerMediaReceivers(Context context) {
        ArrayList<BroadcastReceiver> receivers = new ArrayList<>();
        try {
            final IntentFilter audioEffectFilter = new IntentFilter();
            audioEffectFilter.addAction("android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION");
            audioEffectFilter.addAction("android.media.action.CLOSE_AUDIO_EFFECT_CONTROL_SESSION");
            AudioEffectReceiver audioEffectReceiver = AudioEffectReceiver.getInstance();
            receivers.add(audioEffectReceiver);
            context.registerReceiver(audioEffectReceiver, audioEffectFilter);

            // The registry's listener list is changed directly here. This runs on the same
            // scheduler thread as the registrations, and it only happens when the context also
            // implements the listener interface.
            if (context instanceof MediaInfoRegistry.Listener) {
                MediaInfoRegistry registry = MediaInfoRegistry.getInstance();
                registry.listeners.add((MediaInfoRegistry.Listener) context);
            }
            final IntentFilter androidMusic = new IntentFilter();
            androidMusic.addAction("com.android.music.metachanged");
            androidMusic.addAction("com.android.music.playbackcomplete");
            AndroidMusicReceiver androidMusicReceiver = new AndroidMusicReceiver();
            receivers.add(androidMusicReceiver);
            context.registerReceiver(androidMusicReceiver, androidMusic);

            final IntentFilter amazon = new IntentFilter();
            amazon.addAction("com.amazon.mp3.metachanged");
            amazon.addAction("com.amazon.mp3.playbackcomplete");
            amazon.addAction("com.amazon.mp3.playstatechanged");
            AmazonReceiver amazonReceiver = new AmazonReceiver();
            receivers.add(amazonReceiver);
            context.registerReceiver(amazonReceiver, amazon);

            final IntentFilter huawei = new IntentFilter();
            huawei.addAction("com.android.mediacenter.metachanged");
            huawei.addAction("com.android.mediacenter.playbackcomplete");
            HuaweiReceiver huaweiReceiver = new HuaweiReceiver();
            receivers.add(huaweiReceiver);
            context.registerReceiver(huaweiReceiver, huawei);

            final IntentFilter htc = new IntentFilter();
            htc.addAction("com.htc.music.metachanged");
            htc.addAction("com.htc.music.playbackcomplete");
            HTCReceiver htcReceiver = new HTCReceiver();
            receivers.add(htcReceiver);
            context.registerReceiver(htcReceiver, htc);

            final IntentFilter miui = new IntentFilter();
            miui.addAction("com.miui.player.metachanged");
            miui.addAction("com.miui.player.playbackcomplete");
            MIUIReceiver miuiReceiver = new MIUIReceiver();
            receivers.add(miuiReceiver);
            context.registerReceiver(miuiReceiver, miui);

            final IntentFilter jrt = new IntentFilter();
            jrt.addAction("com.jrtstudio.music.metachanged");
            jrt.addAction("com.jrtstudio.music.playbackcomplete");
            jrt.addAction("com.jrtstudio.AnotherMusicPlayer.metachanged");
            jrt.addAction("com.jrtstudio.AnotherMusicPlayer.playbackcomplete");
            JrtStudioReceiver jrtStudioReceiver = new JrtStudioReceiver();
            receivers.add(jrtStudioReceiver);
            context.registerReceiver(jrtStudioReceiver, jrt);

            final IntentFilter lg = new IntentFilter();
            lg.addAction("com.lge.music.metachanged");
            lg.addAction("com.lge.music.endofplayback");
            lg.addAction("com.lge.media.musicflow.action.MEDIA_PLAY_PAUSE");
            lg.addAction("com.lge.media.musicflow.action.MEDIA_PLAY");
            lg.addAction("com.lge.media.musicflow.action.MEDIA_PAUSE");
            lg.addAction("com.lge.media.musicflow.action.MEDIA_CLOSE");
            lg.addAction("com.lge.media.musicflow.action.MEDIA_NEXT");
            lg.addAction("com.lge.media.musicflow.action.MEDIA_STOP");
            lg.addAction("com.lge.media.musicflow.action.MEDIA_PRE");
            LGReceiver lgReceiver = new LGReceiver();
            receivers.add(lgReceiver);
            context.registerReceiver(lgReceiver, lg);

            final IntentFilter myt = new IntentFilter();
            myt.addAction("com.real.IMP.metachanged");
            myt.addAction("com.real.IMP.playbackcomplete");
            MyTMusicReceiver myTMusicReceiver = new MyTMusicReceiver();
            receivers.add(myTMusicReceiver);
            context.registerReceiver(myTMusicReceiver, myt);

            final IntentFilter walkman = new IntentFilter();
            walkman.addAction("com.sonyericsson.music.TRACK_COMPLETED");
            walkman.addAction("com.sonyericsson.music.playbackcontrol.ACTION_SKIPPED");
            walkman.addAction("com.sonyericsson.music.playbackcontrol.ACTION_PAUSED");
            walkman.addAction("com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED");
            WalkmanReceiver walkmanReceiver = new WalkmanReceiver();
            receivers.add(walkmanReceiver);
            context.registerReceiver(walkmanReceiver, walkman);

            // This filter repeats both actions of the first generic filter above, so each such
            // broadcast is delivered to that receiver and to this one.
            final IntentFilter powerAmp = new IntentFilter();
            powerAmp.addAction("com.android.music.metachanged");
            powerAmp.addAction("com.android.music.playbackcomplete");
            PowerAmpReceiver powerAmpReceiver = new PowerAmpReceiver();
            receivers.add(powerAmpReceiver);
            context.registerReceiver(powerAmpReceiver, powerAmp);

            // get Spotify info
            final IntentFilter spotify = new IntentFilter();
            spotify.addAction("com.spotify.mobile.android.metadatachanged");
            spotify.addAction("com.spotify.mobile.android.playbackstatechanged");
            spotify.addAction("com.spotify.mobile.android.playbackcomplete");
            spotify.addAction("com.spotify.music.metadatachanged");
            spotify.addAction("com.spotify.music.playbackstatechanged");
            spotify.addAction("com.spotify.music.playbackcomplete");
            SpotifyReceiver spotifyReceiver = new SpotifyReceiver();
            receivers.add(spotifyReceiver);
            context.registerReceiver(spotifyReceiver, spotify);

            // get Musixmatch info
            final IntentFilter musixmatch = new IntentFilter();
            musixmatch.addAction("com.musixmatch.android.lyrify.metachanged");
            musixmatch.addAction("com.musixmatch.android.lyrify.playbackcomplete");
            MusixmatchReceiver musixmatchReceiver = new MusixmatchReceiver();
            receivers.add(musixmatchReceiver);
            context.registerReceiver(musixmatchReceiver, musixmatch);

            //get playerPro info
            final IntentFilter playerProFilter = new IntentFilter();
            playerProFilter.addAction("com.tbig.playerprotrial.metachanged");
            playerProFilter.addAction("com.tbig.playerprotrial.playbackcomplete");
            PlayerProReceiver playerProReceiver = new PlayerProReceiver();
            receivers.add(playerProReceiver);
            context.registerReceiver(playerProReceiver, playerProFilter);


            //get SAMSUNG info
            final IntentFilter samsungFilter = new IntentFilter();
            samsungFilter.addAction("com.samsung.sec.android.metachanged");
            samsungFilter.addAction("com.samsung.sec.android.playbackcomplete");
            samsungFilter.addAction("com.samsung.sec.android.MusicPlayer.playbackcomplete");
            samsungFilter.addAction("com.samsung.music.metachanged");
            samsungFilter.addAction("com.samsung.music.playbackcomplete");
            samsungFilter.addAction("com.samsung.sec.metachanged");
            samsungFilter.addAction("com.samsung.sec.android.MusicPlayer.metachanged");
            samsungFilter.addAction("com.samsung.sec.playbackcomplete");
            samsungFilter.addAction("com.samsung.MusicPlayer.metachanged");
            samsungFilter.addAction("com.samsung.MusicPlayer.playbackcomplete");
            SamsungReceiver samsungReceiver = new SamsungReceiver();
            receivers.add(samsungReceiver);
            context.registerReceiver(samsungReceiver, samsungFilter);


            //get RDIO info
            final IntentFilter rdioFilter = new IntentFilter();
            rdioFilter.addAction("com.rdio.android.metachanged");
            RdioMusicReceiver rdioMusicReceiver = new RdioMusicReceiver();
            receivers.add(rdioMusicReceiver);
            context.registerReceiver(rdioMusicReceiver, rdioFilter);


            //get SCROBBLEDROID info
            final IntentFilter scrobblerFilter = new IntentFilter();
            scrobblerFilter.addAction("net.jjc1138.android.scrobbler.action.MUSIC_STATUS");
            ScrobbleDroidReceiver scrobbleDroidReceiver = new ScrobbleDroidReceiver();
            receivers.add(scrobbleDroidReceiver);
            context.registerReceiver(scrobbleDroidReceiver, scrobblerFilter);


            //get SEMC info
            final IntentFilter semcFilter = new IntentFilter();
            semcFilter.addAction("com.sonyericsson.music.playbackcomplete");
            semcFilter.addAction("com.sonyericsson.music.metachanged");
            semcFilter.addAction("com.sonyericsson.music.playbackcontrol.ACTION_PLAYBACK_PLAY");
            semcFilter.addAction("com.sonyericsson.music.playbackcontrol.ACTION_PLAYBACK_PAUSE");
            SEMCReceiver semcReceiver = new SEMCReceiver();
            receivers.add(semcReceiver);
            context.registerReceiver(semcReceiver, semcFilter);

        } catch (Exception e) {
            // A failure is only printed. The partly filled list is still returned, so onDestroy
            // can unregister whatever was added.
            e.printStackTrace();
        }
        return receivers;
    }


    /**
     * @param degreeValue boost fraction, 0 ~ 1.0f
     */
    private void setBoostWithHeadsetCheck(float degreeValue) {
        // With a wired headset plugged in and the warning not yet acknowledged, nothing changes
        // until the dialog's OK runs onHeadsetWarningDismissed. Otherwise volume goes to full and
        // boost animates at once. Without a headset, no warning is shown here, unlike the max
        // preset. Example: the 130 preset passes 0.3, so after volume reaches 100 % the boost
        // animates to 30 %.
        if (audioManager.isWiredHeadsetOn() && !PreferenceHelper.getBoolean(context, "head_set_mode_warning_appeared")) {
            showWarningDialog(view -> onHeadsetWarningDismissed(degreeValue, view),
                    0, R.string.headset_mode_warning_content);
        } else {
            // Volume is driven to full first because the 100, 130 and 160 highlights all require
            // volumePercent to equal exactly 100.
            animateVolume(1.0f);
            animateBoost(degreeValue);
        }
    }


    private void updatePresetSelection(float boostPercent, float volumePercent) {
        // Every preset is cleared first, so the result never has two presets highlighted.
        clearPresetSelection();
        // The branches are checked in order and at most one preset ends up selected. A combination
        // that matches none leaves every preset cleared. Normal matches the percent of the whole
        // step its preset sets (60 %, or 56 % for 9 of 16 steps).
        if (boostPercent == 0 && volumePercent == 0) {
            mRlPresetMute.setSelected(true);
        } else if (boostPercent == 0 && (int) volumePercent == (int) (100f * (int) (volumeController.getMaxVolume() * 0.6f) / volumeController.getMaxVolume())) {
            mRlPresetNormal.setSelected(true);
        } else if (boostPercent == 0 && volumePercent == 100) {
            mRlPreset100.setSelected(true);
        } else if ((int) boostPercent == 30 && volumePercent == 100) {
            mRlPreset130.setSelected(true);
        } else if ((int) boostPercent == 60 && volumePercent == 100) {
            mRlPreset160.setSelected(true);
        } else if ((int) boostPercent == 100 && volumePercent == 100) {
            mRlPresetMax.setSelected(true);
        }
    }


    private void onHeadsetWarningDismissed(float degreeValue, View view) {
        // The acknowledgement is stored before animating, so later boost presets skip this dialog.
        // The caller's requested boost then follows a full-volume animation.
        PreferenceHelper.putBoolean(context, "head_set_mode_warning_appeared", true);
        animateVolume(1.0f);
        animateBoost(degreeValue);
    }


    /**
     * Sets the volume level and syncs the volume knob.
     *
     * @param volumeLevel volume level in current range, not percent
     */
    private void setVolumeLevel(int volumeLevel) {
        // The level is clamped into the range 0 to max before it is applied. Example with a
        // maximum of 15: volume-up at 15 asks for 16 and stays at 15, and volume-down at 0 asks
        // for -1 and stays at 0.
        if (volumeLevel < 0) {
            volumeLevel = 0;
        }
        int maxVolume = volumeController.getMaxVolume();
        if (volumeLevel > maxVolume) {
            volumeLevel = maxVolume;
        }
        // The field is kept in step with the system volume because both interstitial onAdClosed
        // handlers restore the volume from it.
        this.volumeLevel = volumeLevel;
        volumeController.setVolume(this.volumeLevel);
        // The knob, its bar and the saved "volume_degree" are all updated from the same converted
        // value, so later reads of the preference match what the user sees.
        float degree = VolumeConverter.toBarValue(volumeLevel, maxVolume);
        mInVolume.setDegree(degree);
        mOcbFgVolume.setDegree(degree);
        PreferenceHelper.putFloat(context, "volume_degree", degree);
    }


    private void showWarningDialog(View.OnClickListener positiveListener, int themeResId, int content) {
        // The only action this class attaches is the positive listener. The noise warning passes
        // null, so nothing here runs when that dialog is confirmed.
        WarningDialog dialog = new WarningDialog(context, themeResId);
        dialog.setContent(content)
                .setWidthToScreen(context)
                .setOkClickListener(positiveListener);
        dialog.show();
    }

    private void onNotHeadsetWarningConfirmed(View view) {
        // This flag is stored separately from the headset flag. A user who confirmed the speaker
        // warning still sees the headset warning the first time max is chosen with a wired
        // headset.
        PreferenceHelper.putBoolean(context, "not_head_set_mode_warning_appeared", true);
        animateVolume(1.0f);
        animateBoost(1.0f);
    }

    /**
     * Marquee scrolling needs a single line and a selected (or focused) view. setSelected(true)
     * keeps the song and artist text scrolling without taking focus. A null view is skipped.
     */
    private static void enableMarquee(TextView tvSong) {
        if (null != tvSong) {
            tvSong.setHorizontallyScrolling(true);
            tvSong.setSingleLine(true);
            tvSong.setSelected(true);
            tvSong.setFocusable(true);
            tvSong.setFocusableInTouchMode(true);
            tvSong.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
    }


    private static boolean hasChosenPlayer() {
        // Reads the flag through the application instance, so static code can call it. The flag
        // stays false until markPlayerChosen runs from the music button.
        return PreferenceHelper.getBoolean(VBApp.getInstance(), "PREF_HAS_CHOOSE_PLAYER");
    }

    private static void setTextIfChanged(TextView textView, String text) {
        // This runs on every visualizer tick. Comparing first avoids setting identical text over
        // and over. TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(textView.getText(), text)) {
            textView.setText(text);
        }
    }

    /**
     * In each path that reports a result, onFinished follows right after onGranted or onDenied.
     * The settings dialog's positive button reports neither.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();

        default void onFinished() {
        }
    }

    public void requestPermission(final PermissionCallback callback, final String permission) {
        // An already granted permission is reported at once, with no request. This shortcut uses
        // the callback without a null check, although handlePermissionResult does check for null.
        if (rxPermissions.isGranted(permission)) {
            callback.onGranted();
            callback.onFinished();
            return;
        }
        // request the permission and handle each result
        rxPermissions.requestEach(permission)
                .subscribe(permissionResult -> handlePermissionResult(callback, permission, permissionResult));
    }

    private void handlePermissionResult(PermissionCallback callback, String permission, Permission permissionResult) throws Exception {
        // Granted is reported only when a second isGranted check also agrees and a callback
        // exists.
        if (permissionResult.granted) {
            if (callback != null && rxPermissions.isGranted(permission)) {
                callback.onGranted();
                callback.onFinished();
            }
        } else if (permissionResult.shouldShowRequestPermissionRationale) {
            if (callback != null) {
                callback.onDenied();
                callback.onFinished();
            }
        } else {
            // In the remaining case a dialog offers the app's system settings page. Cancelling it
            // calls onDenied and then onFinished.
            new DialogBuilder.Builder(context)
                    .message(R.string.permission_record_audio_settings)
                    .positiveText(R.string.Ok)
                    .positiveColor(Color.parseColor("#00db62"))
                    .negativeColor(Color.parseColor("#4e4e4e"))
                    .negativeText(R.string.settings_dialog_not_now)
                    .onNegative(new DialogBuilder.Listener() {
                        @Override
                        public void onClick(final DialogBuilder dialog) {
                            dialog.dismiss();
                            if (callback != null) {
                                callback.onDenied();
                                callback.onFinished();
                            }
                        }
                    }).onPositive(new DialogBuilder.Listener() {
                @Override
                public void onClick(final DialogBuilder dialog) {
                    // The positive button opens this package's details page in system settings.
                    // Request code 7525 is not among the codes that onActivityResult here acts on,
                    // so that result only reaches the superclass.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 7525);
                }
            }).create().show();
        }
    }

    /**
     * Set true from the start to the end of an animateBoost run. onResume checks it so that the
     * highlight is left to the animation's end handler.
     */
    private boolean animating;


    /**
     * ButterKnife fills these in onCreate right after setContentView. The phone layout and the
     * tablet layout must each provide every id listed here.
     */
    @BindView(R.id.con_screen)
    ConstraintLayout mConScreen;
    @BindView(R.id.ll_left)
    LinearLayout mLlLeft;
    @BindView(R.id.ll_toolbar)
    LinearLayout mLlToolbar;
    @BindView(R.id.iv_bg_boost)
    ImageView mIvBgBoost;
    @BindView(R.id.iv_bg_volume)
    ImageView mIvBgVolume;
    @BindView(R.id.ft_boost)
    FitHeightTextView mFtBoost;
    @BindView(R.id.tv_song_name)
    TextView mTvSongName;
    @BindView(R.id.tv_artist)
    TextView mTvArtist;
    @BindView(R.id.iv_play_button)
    ImageView mIvPlayButton;
    @BindView(R.id.iv_next)
    ImageView mIvPlayerNext;
    @BindView(R.id.iv_pre)
    ImageView mIvPre;
    @BindView(R.id.in_boost)
    SkinInnnerCircleView mInBoost;
    @BindView(R.id.in_volume)
    SkinInnnerCircleView mInVolume;
    @BindView(R.id.ocb_fg_boost)
    OutterCircleBar mOcbFgBoost;
    @BindView(R.id.ocb_fg_volume)
    OutterCircleBar mOcbFgVolume;
    @BindView(R.id.iv_menu)
    ImageView mIvMenu;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.iv_skin)
    ImageView mIvSkin;
    @BindView(R.id.ll_more_app)
    LinearLayout mLlMoreApp;
    @BindView(R.id.ll_policy)
    LinearLayout mLlPolicy;
    @BindView(R.id.ll_feedback)
    LinearLayout mLlFeedback;
    @BindView(R.id.ll_share)
    LinearLayout mLlShare;
    @BindView(R.id.led_visualizer_left)
    LedVisualizerView mLedVisualizerLeft;
    @BindView(R.id.led_visualizer_right)
    LedVisualizerView mLedVisualizerRight;
    @BindView(R.id.rl_knob_1)
    RelativeLayout mRlKnob1;
    @BindView(R.id.rl_knob_2)
    RelativeLayout mRlKnob2;
    @BindView(R.id.rl_preset_mute)
    RelativeLayout mRlPresetMute;
    @BindView(R.id.rl_preset_normal)
    RelativeLayout mRlPresetNormal;
    @BindView(R.id.rl_preset_100)
    RelativeLayout mRlPreset100;
    @BindView(R.id.rl_preset_130)
    RelativeLayout mRlPreset130;
    @BindView(R.id.rl_preset_160)
    RelativeLayout mRlPreset160;
    @BindView(R.id.rl_preset_max)
    RelativeLayout mRlPresetMax;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.lySlideBanner)
    RelativeLayout mLySlideBanner;
    @BindView(R.id.native_ad_template_view)
    NativeAdTemplateView mNativeAdTemplateView;

    /**
     * Boost level on the 0 to 8000 scale sent to the service. Knob steps and animateBoost set it,
     * and interstitial onAdClosed handlers send it back to the service.
     */
    int boostLevel;
    /**
     * Stream volume in VolumeController's step range, not a percent.
     */
    int volumeLevel;

    /**
     * Cached percents passed to updatePresetSelection. Most callers rebuild them from the saved
     * degrees just before use.
     */
    float boostPercent;
    float volumePercent;
    /**
     * animateBoost and animateVolume share this evaluator. It is created in onCreate, so neither
     * animation can run before that.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private FloatEvaluator degreeEvaluator;

    volatile Vibrator vibrator;
    /**
     * Static, so every instance of this activity shares it, and ad callbacks read it as well. It
     * is null until a connection arrives, and onDestroy and binderDied clear it. Every use checks
     * it for null.
     */
    public static IBoostVolumeService boostService;
    private AudioManager audioManager;
    /**
     * Handshake flag for pollVisualizer: set after one spectrum read, reset when that call
     * returns.
     */
    private boolean fftReady;
    /**
     * In-memory copy of the "warning_boost_noise_ever" preference, so onDragStart does not read
     * the preference on every drag.
     */
    boolean noiseWarningShown;
    /**
     * The Handler is created with the activity, so it posts to the main looper. refreshPlayIcon
     * and checkMusicActive run on it.
     */
    private Handler handler = new Handler();
    /**
     * Written by loadReceivers on a scheduler thread and read by onDestroy. Both do so while
     * holding this activity's monitor.
     */
    private ArrayList<BroadcastReceiver> receivers;
    VolumeController volumeController;
    /**
     * Gates the refreshPlayIcon loop: the loop reposts itself only while this is true.
     */
    private boolean resumed;
    /**
     * The connection most recently passed to bindService. serviceBound records whether that call
     * returned true.
     */
    private BoostServiceConnection serviceConnection;
    private boolean serviceBound;
    /**
     * Gates pollVisualizer and updateVisualizer. startVisualizer sets it.
     */
    private boolean visualizing;
    private int[] fftData;
    private MediaMetadataCompat metadata;
    /**
     * True once checkMusicActive finds music playing with no media session. updateSongInfo then
     * shows broadcast track info.
     */
    private boolean showingPlaybackInfo;
    /**
     * Built on first need by bindBoostService or binderDied, then reused. Each start updates its
     * notification extra.
     */
    private volatile Intent serviceIntent;
    private RxPermissions rxPermissions;
    /**
     * Interstitial gate for preset clicks. clickCount advances only while the gate is closed, and
     * every even count opens it.
     */
    private boolean interstitialReady;
    private int clickCount = 0;
    /**
     * Preset chosen by the latest click: 1 mute, 2 normal, 3 for 100, 4 for 130, 5 for 160, 6 max.
     * Before any click it is 0, which applyCurrentPreset ignores.
     */
    private int presetIndex;

    /**
     * Keeps the latest session metadata for updateSongInfo, after the base class has handled the
     * change.
     */
    @Override
    public void onMetadataChanged(MediaMetadataCompat metadataCompat) {
        super.onMetadataChanged(metadataCompat);
        metadata = metadataCompat;
    }

    /**
     * Once set, the play, next and previous buttons send commands instead of opening the player
     * chooser.
     */
    public static void markPlayerChosen() {
        PreferenceHelper.putBoolean(VBApp.getInstance(), "PREF_HAS_CHOOSE_PLAYER", true);
    }

    /**
     * Posted 500 ms after updateSongInfo sees music playing with no media session. It switches to
     * broadcast track display only if that is still true when it runs. updateSongInfo removes it
     * once session metadata is available.
     */
    private Runnable checkMusicActive = new Runnable() {
        @Override
        public void run() {
            showingPlaybackInfo = !mediaSessionActive && audioManager != null && audioManager.isMusicActive();
        }
    };


    private boolean firstMediaCallback = true;

    @SuppressWarnings("FieldCanBeLocal")
    private PlaybackState nowPlaying;

    /**
     * Stores the latest non-null playback state from player broadcasts for updateSongInfo. The
     * player buttons set it back to null, so the old track text is not shown after a skip.
     */
    @Override
    public void onMediaInfoChanged(PlaybackState mediaInfo) {
        if (firstMediaCallback) { // ignore the first music metadata callback
            firstMediaCallback = false;
            return;
        }
        if (null == mediaInfo) {
            return;
        }
        nowPlaying = mediaInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdsX adsX = new AdsX();
        adsX.CheckUpdate(this);

        // The tablet layout needs both conditions: a screen of at least 6 inches and a size class
        // of large or above. A large small-inch screen still gets the phone layout.
        boolean shouldLoadTablet = DisplayUtils.getScreenInches(this) >= 6.0 &&
                (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                        >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        setContentView(shouldLoadTablet ? R.layout.activity_main_t : R.layout.activity_main);
        ButterKnife.bind(this);

        ActivityEvents.setStatusBarTransparent(this);
        // The status bar is made transparent, so the toolbar is pushed down by the status bar's
        // height to keep it out from under the bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLlToolbar.getLayoutParams();
        layoutParams.topMargin = ActivityEvents.getStatusBarHeight(this);
        mLlToolbar.setLayoutParams(layoutParams);

        enableMarquee(mTvArtist);
        enableMarquee(mTvSongName);

        // All four drawer rows get the same translucent white ripple over their existing
        // background.
        ColorStateList rippleColor = ColorStateList.valueOf(Color.parseColor("#88ffffff"));
        RippleUtils.setRippleBackground(mLlShare, rippleColor, this, mLlShare.getBackground());
        RippleUtils.setRippleBackground(mLlFeedback, rippleColor, this, mLlFeedback.getBackground());
        RippleUtils.setRippleBackground(mLlPolicy, rippleColor, this, mLlPolicy.getBackground());
        RippleUtils.setRippleBackground(mLlMoreApp, rippleColor, this, mLlMoreApp.getBackground());

        // Placeholder until session metadata or player broadcasts supply a track.
        mTvSongName.setText(R.string.no_song_playing);
        mTvArtist.setVisibility(View.GONE);

        // Shows the saved boost degree on the knob and its bar before any service connection
        // arrives. onServiceConnected repeats this.
        restoreBoostKnobs();
        context = this;
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        volumeController = new VolumeController(audioManager);

        vibrator = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);
        noiseWarningShown = PreferenceHelper.getBoolean(context, "warning_boost_noise_ever");
        degreeEvaluator = new FloatEvaluator() {
            @Override
            public Float evaluate(float fraction, Number startValue, Number endValue) {
                // cosine ease-in-out between start and end
                double y = (Math.cos(((double) (fraction + 1)) * Math.PI) / 2.0) + 0.5;
                // Worked values of the easing: fraction 0 gives cos(pi)/2 + 0.5 = 0, fraction 0.25
                // gives about 0.146, 0.5 gives 0.5, and 1 gives 1. So going from 0.2 to 0.8, a
                // quarter of the way through the time the value is about 0.2 + 0.146 * 0.6 =
                // 0.288.
                return new Float(y * (((double) endValue.floatValue()) - ((double) startValue.floatValue()))
                        + ((double) startValue.floatValue()));
            }
        };
        // During a drag, onDegreeChanged moves the bar and the highlight live. The service level
        // changes only in onStep, and the degree is saved only in onDragEnd.
        mInBoost.setOnChangeListener(new SkinInnnerCircleView.DegreeChangeListener() {
            @Override
            public void onDegreeChanged(float degree) {
                // The bar copies the knob's own degree, while the percent is taken from the
                // callback argument.
                float previewDegree = mInBoost.getDegree();
                mOcbFgBoost.setDegree(previewDegree);

                boostPercent = VolumeConverter.toPercent(degree);
                updatePresetSelection(boostPercent, volumePercent);
                // Each change gives a 15 ms buzz. Any exception is printed, so a haptic failure
                // cannot stop the knob from updating.
                try {
                    if (vibrator != null) {
                        vibrator.vibrate(15);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStep() {
                // based on the knob's degree, compute the boost and pass to remote boost service
                boostLevel = VolumeConverter.toVolumeLevel(8000, mInBoost.getDegree());
                // The new level reaches the service at once only when it is already connected.
                // Otherwise bindBoostService at drag end starts the service, and the connection
                // sends the saved level.
                if (null != boostService) {
                    try {
                        boostService.setBoostLevel(boostLevel);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDragEnd() {
                // The degree is saved first, and then both degrees are read back. This way the
                // highlight here is computed from the same saved values as every other path.
                PreferenceHelper.putFloat(context, "boost_degree", mInBoost.getDegree());

                float boostDegree = PreferenceHelper.getFloat(context, "boost_degree");
                MainActivity.this.boostPercent = VolumeConverter.toPercent(boostDegree);
                float volumeDegree = PreferenceHelper.getFloat(context, "volume_degree");
                MainActivity.this.volumePercent = VolumeConverter.toPercent(volumeDegree);
                updatePresetSelection(MainActivity.this.boostPercent, MainActivity.this.volumePercent);

                // Starts and binds the service when the saved boost is above zero, or stops the
                // remote boost at zero.
                bindBoostService();
                Analytics.logEvent(context, "move_which", "knob_boost");
            }

            @Override
            public void onDragStart() {
                if (!noiseWarningShown) { // show the noise warning only once
                    // The flag is set in memory and in preferences right away, so the warning
                    // counts as shown however the dialog is closed.
                    showWarningDialog(null,
                            R.style.dialog_theme_boost_noise,
                            R.string.warning_boost_noise_content);
                    noiseWarningShown = true;
                    PreferenceHelper.putBoolean(context, "warning_boost_noise_ever", true);
                }
            }
        });
        // Unlike boost, volume is written to the system on every degree change during the drag.
        // The degree is saved only at drag end, and onStep and onDragStart do nothing.
        mInVolume.setOnChangeListener(new SkinInnnerCircleView.DegreeChangeListener() {
            @Override
            public void onDegreeChanged(float degree) {
                float previewDegree = mInVolume.getDegree();
                mOcbFgVolume.setDegree(previewDegree);
                // The field is updated alongside the system volume so that interstitial onAdClosed
                // handlers can restore it.
                volumeLevel = VolumeConverter.toVolumeLevel(volumeController.getMaxVolume(), previewDegree);
                volumeController.setVolume(volumeLevel);
                try {
                    if (vibrator != null) {
                        vibrator.vibrate(15);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStep() {

            }

            @Override
            public void onDragEnd() {
                // Saved before the reload below, so the highlight uses this drag's final position.
                PreferenceHelper.putFloat(context, "volume_degree", mInVolume.getDegree());
                float boostDegree = PreferenceHelper.getFloat(context, "boost_degree");
                MainActivity.this.boostPercent = VolumeConverter.toPercent(boostDegree);
                float volumeDegree = PreferenceHelper.getFloat(context, "volume_degree");
                MainActivity.this.volumePercent = VolumeConverter.toPercent(volumeDegree);
                updatePresetSelection(MainActivity.this.boostPercent, MainActivity.this.volumePercent);

                Analytics.logEvent(context, "move_which", "knob_volume");
            }

            @Override
            public void onDragStart() {

            }
        });

        // fix the knobs' conflict with scrollable drawer
        mInBoost.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // forbid intercept
                mInBoost.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the knob's own touch handling
                // still runs after the parent is told not to intercept the drag.
                return false;
            }
        });
        mInVolume.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // forbid intercept
                mInVolume.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // At creation with a saved boost of zero, this goes to stopRemoteBoost, which does nothing
        // while the service is still null.
        bindBoostService();
        // The registration runs about 100 ms later on a scheduler thread. shutdownNow in onDestroy
        // cancels it if it is still pending.
        scheduler.schedule(MainActivity.this::loadReceivers, 100, TimeUnit.MILLISECONDS); // load async

        // Created here because onResume reads it to decide whether the visualizer may start.
        rxPermissions = new RxPermissions(this);
        // The dialog appears only when the first-start flag is set and audio recording is not yet
        // granted. Every other case goes to PermissionHelper.onDenied.
        if (PreferenceHelper.getBoolean(context, "is_first_start_app") && !rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
            DialogFragment dialogFragment = new PermissionDialogFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // An earlier dialog with the same tag is removed in the same transaction, so at most
            // one permission dialog is shown.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("permissionDialogFragment");
            if (prev != null) {
                ft.remove(prev);
            }
            Bundle bundle = new Bundle();
            dialogFragment.setArguments(bundle);
            dialogFragment.show(ft, "permissionDialogFragment");
        } else {
            PermissionHelper.onDenied(MainActivity.this);
        }

        // The ad view is shown only after an ad loads. The view is checked for null because the
        // callback may arrive later.
        NativeAdLoader.load(AdPlacements.MAIN_NATIVE, new NativeAdCallback() {
            @Override
            public void onLoaded(UnifiedNativeAd nativeAd) {
                super.onLoaded(nativeAd);
                if (null != mNativeAdTemplateView) {
                    mNativeAdTemplateView.setNativeAd(nativeAd);
                    mNativeAdTemplateView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Holds the activity's monitor, which onDestroy also takes while unregistering, so
     * registration and unregistration never interleave.
     */
    private synchronized void loadReceivers() {
        // A screen destroyed before this runs registers nothing.
        if (!isDestroyed()) {
            receivers = registerMediaReceivers(context);
        }
    }


    /**
     * Two daemon threads named "scheduled-pool-N". Daemon threads do not keep the process alive.
     * The field initializer runs at construction, so the pool exists before onCreate schedules on
     * it.
     */
    public ScheduledExecutorService scheduler =
            new ScheduledThreadPoolExecutor(2, new BasicThreadFactory.Builder().namingPattern("scheduled-pool-%d").daemon(true).build());

    /**
     * Every AppCompat delegate request for this activity is answered by SkinAppCompatDelegateImpl
     * instead of the default delegate.
     */
    @Override
    public AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mNativeAdTemplateView) {
            mNativeAdTemplateView.releaseAd();
        }
        scheduler.shutdownNow();
        // Taking the monitor makes onDestroy wait for a loadReceivers call already in progress, so
        // its receivers are unregistered too.
        synchronized (this) {
            for (int i = 0; receivers != null && i < receivers.size(); i++) {
                unregisterReceiver(receivers.get(i));
            }
        }
        MediaInfoRegistry.getInstance().listeners.remove(this);
        // unbindService throws IllegalArgumentException for a connection it does not know. That
        // case is printed instead of crashing the teardown.
        try {
            if (serviceBound) {
                unbindService(serviceConnection);
                serviceBound = false;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The death link is removed before the reference is cleared, so a later service death does
        // not make binderDied rebind for a screen that is gone.
        if (boostService != null) {
            boostService.asBinder().unlinkToDeath(deathRecipient, 0);
        }
        boostService = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int oldVolumeLevel;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                oldVolumeLevel = volumeController.getVolume();
                setVolumeLevel(oldVolumeLevel - 1);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                oldVolumeLevel = volumeController.getVolume();
                setVolumeLevel(oldVolumeLevel + 1);

                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        // setVolumeLevel has just saved "volume_degree", so the percents rebuilt here include the
        // key press.
        float boostDegree = PreferenceHelper.getFloat(context, "boost_degree");
        this.boostPercent = VolumeConverter.toPercent(boostDegree);
        float volumeDegree = PreferenceHelper.getFloat(context, "volume_degree");
        this.volumePercent = VolumeConverter.toPercent(volumeDegree);
        updatePresetSelection(this.boostPercent, this.volumePercent);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;

        if (null != audioVisualizer) {
            if (!audioVisualizer.disabled) {
                if (audioVisualizer.visualizer != null) {
                    try {
                        if (audioVisualizer.visualizer.getEnabled()) {
                            audioVisualizer.visualizer.setEnabled(false);
                        }
                    } catch (IllegalStateException ignored) {
                    }
                }
            }
            if (!audioVisualizer.disabled) {
                if (audioVisualizer.visualizer != null) {
                    audioVisualizer.visualizer.release();
                    audioVisualizer.visualizer = null;
                }
            }
            audioVisualizer = null;
        }
        if (null != visualizerThread) {
            // Lowers the thread's run flag and drops the reference. startVisualizer creates a new
            // thread on the next resume.
            visualizerThread.running = false;
            visualizerThread = null;
        }
    }

    /**
     * When the service process dies, the stale reference is dropped and the service is bound again
     * with a fresh connection. BIND_AUTO_CREATE lets the bind recreate the service.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (boostService != null) {
                boostService.asBinder().unlinkToDeath(deathRecipient, 0);
                boostService = null;
            }
            if (serviceIntent == null) {
                serviceIntent = new Intent(MainActivity.this, BoostVolumeService.class);
                float percent = VolumeConverter.toPercent(PreferenceHelper.getFloat(context, "boost_degree"));
                // Percents between 0 and 1 are raised to 1 before the int cast. Example: 0.4 gives
                // 1, 0 stays 0, and 37.8 gives 37.
                percent = percent > 0 && percent < 1 ? 1 : percent;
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

    /**
     * A new instance is created for every bind, so the previous connection can be unbound
     * separately.
     */
    final class BoostServiceConnection implements ServiceConnection {

        public void onServiceConnected(ComponentName className, IBinder binder) {
            try {
                // The death link is set before the saved level is sent. Even if the link or the
                // send throws, the knobs are still restored below.
                boostService = IBoostVolumeService.Stub.asInterface(binder);
                binder.linkToDeath(deathRecipient, 0);
                boostService.setBoostLevel(VolumeConverter.toVolumeLevel(8000, PreferenceHelper.getFloat(context, "boost_degree")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            restoreBoostKnobs();
        }

        public void onServiceDisconnected(ComponentName className) {

        }
    }

    /**
     * Moves the knob and its bar to the saved boost degree without animating or contacting the
     * service.
     */
    private void restoreBoostKnobs() {
        float boostDegree = PreferenceHelper.getFloat(context, "boost_degree");
        mInBoost.setDegree(boostDegree);
        mOcbFgBoost.setDegree(boostDegree);
    }

    public void bindBoostService() {
        // Example: a saved percent of 0 stops the remote boost, 0.5 starts the service with a
        // notification value of 1, and 45.6 starts it with 45.
        float boostPercent = VolumeConverter.toPercent(PreferenceHelper.getFloat(context, "boost_degree"));
        if (boostPercent > 0) {
            // The intent is built only once; each start carries the current notification percent.
            if (serviceIntent == null) {
                serviceIntent = new Intent(this, BoostVolumeService.class);
            }
            serviceIntent.putExtra("notification_volume_percent", (int) Math.max(1, boostPercent));
            // The service is started in the foreground before the bind, so it keeps running after
            // the activity unbinds.
            ContextCompat.startForegroundService(context, serviceIntent);
            // The replaced connection is unbound once the new one is bound, so the service keeps
            // a client throughout.
            ServiceConnection boundConnection = serviceBound ? serviceConnection : null;
            serviceConnection = new BoostServiceConnection();
            serviceBound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (boundConnection != null) {
                unbindService(boundConnection);
            }
        } else {
            stopRemoteBoost();
        }

    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1135 comes from the theme chooser started in onViewClicked. The second interstitial
        // is shown only when that chooser returns result 3235. super is called in every case.
        if (requestCode == 1135 && resultCode == 3235) {
            VBApp.showLoadedInterstitial(new VBApp.AdCallback() {
                @Override
                public void onAdShown() {
                    if (null != boostService) {
                        try {
                            boostService.setBoostLevel(0);
                            // Same quieting as around preset ads: boost goes to 0 and volume to 30
                            // % of the current level while the ad is on screen. The remembered
                            // levels are restored in onAdClosed().
                            volumeController.setVolume((int) (volumeController.getVolume() * 0.3d));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onAdNotLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // The remembered boostLevel and volumeLevel are restored only while the
                    // service is connected. The same check guards the quieting in onAdShown.
                    if (null != boostService) {
                        try {
                            boostService.setBoostLevel(boostLevel);
                            volumeController.setVolume(volumeLevel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, VBApp.getSecondInterstitial());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reposts itself every 100 ms while resumed and swaps the play and pause icons according to
     * whether any music is active. onResume posts it, and the first run after onPause ends the
     * loop.
     */
    private Runnable refreshPlayIcon = new Runnable() {
        @Override
        public void run() {
            if (resumed) {
                audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                if (audioManager != null && audioManager.isMusicActive()) {
                    mIvPlayButton.setImageResource(R.drawable.selector_pause_btn);
                } else {
                    mIvPlayButton.setImageResource(R.drawable.selector_play_btn);
                }
                handler.postDelayed(this, 100);
            }
        }
    };
    /**
     * Created by startVisualizer, then released and cleared in onPause.
     */
    private VisualizerHelper audioVisualizer;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        handler.post(refreshPlayIcon);
        if (rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
            startVisualizer();
        }
        float volumeDegree = VolumeConverter.toBarValue(volumeController.getVolume(), volumeController.getMaxVolume());
        mInVolume.setDegree(volumeDegree);
        mOcbFgVolume.setDegree(volumeDegree);
        PreferenceHelper.putFloat(context, "volume_degree", volumeDegree);
        float boostDegree = PreferenceHelper.getFloat(context, "boost_degree");
        this.boostPercent = VolumeConverter.toPercent(boostDegree);
        float savedVolumeDegree = PreferenceHelper.getFloat(context, "volume_degree");
        this.volumePercent = VolumeConverter.toPercent(savedVolumeDegree);
        // While animateBoost is running, the highlight is left to its end handler.
        if (!animating) {
            updatePresetSelection(this.boostPercent, this.volumePercent);
        }
        Analytics.logEvent(this, "interface", "vb_main");
        // The title changes only for the skin named "christmas". Every other skin gets the default
        // title.
        if (SkinCompatManager.getInstance().getCurSkinName().equals("christmas")) {
            mTvTitle.setText(mTvTitle.getResources().getString(R.string.merry_christmas));
        } else {
            mTvTitle.setText(R.string.max_volume_booster);
        }
    }

    /**
     * Deselects all six preset rows. Both the highlight logic and the preset actions call it
     * before selecting one.
     */
    private void clearPresetSelection() {
        mRlPresetMute.setSelected(false);
        mRlPresetNormal.setSelected(false);
        mRlPreset100.setSelected(false);
        mRlPreset130.setSelected(false);
        mRlPreset160.setSelected(false);
        mRlPresetMax.setSelected(false);
    }

    private void onPresetClicked() {
        // Example: the first click brings the count to 1 and the gate stays closed; the second
        // brings it to 2 and opens the gate. Once an ad is shown the gate closes again, and the
        // next even count opens it.
        if (!interstitialReady) {
            clickCount++;
            if (clickCount % 2 == 0) {
                interstitialReady = true;
            }
        }

        boolean showAgreeDialog = false;
        boolean consentBoost = ConsentHelper.hasConsent(this);
        // Consent is asked only for the boosting presets, 130, 160 and max (indexes 4 to 6), and
        // only while ConsentHelper reports no consent.
        if (!consentBoost && (presetIndex == 4 || presetIndex == 5 || presetIndex == 6)) {
            showAgreeDialog = true;
        }

        if (showAgreeDialog) {
            // Both answers apply the preset. Only agreeing sends it through the interstitial gate.
            ConsentHelper.showConsentDialog(MainActivity.this, "#1FA5FC", new ConsentHelper.Callback() {
                @Override
                public void onDeclined() {
                    applyCurrentPreset();
                }

                @Override
                public void onAgreed() {
                    applyPresetWithAd();
                }
            });
        } else {
            applyPresetWithAd();
        }

    }

    private void applyPresetWithAd() {
        // The ad is attempted only when the gate is open and the first interstitial has loaded.
        // Otherwise the preset is applied directly.
        if (interstitialReady && null != VBApp.firstInterstitialAd && VBApp.firstInterstitialAd.isLoaded()) {
            VBApp.showInterstitial(new VBApp.AdCallback() {
                @Override
                public void onAdShown() {
                    if (null != boostService) {
                        // While the ad is on screen the boost is zero and the volume is 30 % of
                        // its current level. Example: level 10 becomes 3. onAdClosed restores both
                        // from the fields.
                        try {
                            boostService.setBoostLevel(0);
                            volumeController.setVolume((int) (volumeController.getVolume() * 0.3d));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onAdNotLoaded() {
                    // If the ad cannot be shown after all, the preset is applied as if no ad had
                    // been tried.
                    applyCurrentPreset();
                }

                @Override
                public void onAdClosed() {
                    if (null != boostService) {
                        try {
                            boostService.setBoostLevel(boostLevel);
                            volumeController.setVolume(volumeLevel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // The gate closes as soon as the ad is requested, so the next even click count is
            // needed before another ad.
            interstitialReady = false;
        } else {
            applyCurrentPreset();
        }
    }

    private void applyCurrentPreset() {
        // presetIndex holds the latest click when this runs, including after a consent dialog or
        // an ad. The three non-boosting presets stop the remote boost, and the three boosting
        // presets post a notification with their percent.
        switch (presetIndex) {
            case 1: {//mute
                // no boost volume zero
                clearPresetSelection();
                mRlPresetMute.setSelected(true);
                // Mute animates both knobs to zero, then tells the service to stop boosting.
                animateVolume(0.0f);
                animateBoost(0.0f);
                stopRemoteBoost();
                break;
            }
            case 2: {//normal
                // no boost volume 60
                clearPresetSelection();
                mRlPresetNormal.setSelected(true);
                // Example with a maximum of 15: animateVolume sets (int) (15 * 0.6) = 9 steps,
                // which is exactly the level that updatePresetSelection accepts as Normal.
                animateVolume(0.6f);
                animateBoost(0);
                stopRemoteBoost();
                break;
            }
            case 3: //100
                clearPresetSelection();
                mRlPreset100.setSelected(true);
                // The 100 preset means full volume with no boost. It still passes the headset
                // check because it raises volume to full.
                setBoostWithHeadsetCheck(0.0f);//0
                stopRemoteBoost();
                break;
            case 4: {//130
                clearPresetSelection();
                mRlPreset130.setSelected(true);
                // Example: 0.3 gives boostLevel = (int) (8000 * 0.3) = 2400 once animateBoost
                // runs.
                setBoostWithHeadsetCheck(0.3f); //30%
                NotificationHelper.showNotification(context,getString(R.string.app_name),"Boost: 30%");
                break;
            }

            case 5: {//160
                clearPresetSelection();
                mRlPreset160.setSelected(true);
                setBoostWithHeadsetCheck(0.6f); //60%
                NotificationHelper.showNotification(context,getString(R.string.app_name),"Boost: 60%");
                break;
            }

            case 6: {//max
                clearPresetSelection();
                mRlPresetMax.setSelected(true);
                // Max picks its warning by headset state, and each warning is remembered by its
                // own flag. The notification below is posted at once, before any dialog is
                // confirmed.
                if (audioManager.isWiredHeadsetOn() && !PreferenceHelper.getBoolean(context, "head_set_mode_warning_appeared")) {
                    showWarningDialog(v -> onHeadsetWarningConfirmed(v),
                            0, R.string.headset_mode_warning_content);
                } else if (!audioManager.isWiredHeadsetOn() && !PreferenceHelper.getBoolean(context, "not_head_set_mode_warning_appeared")) {
                    showWarningDialog(v -> onNotHeadsetWarningConfirmed(v),
                            0, R.string.not_headset_mode_warning_content);
                } else {
                    animateVolume(1.0f);
                    animateBoost(1.0f);
                }
                NotificationHelper.showNotification(context,getString(R.string.app_name),"Boost: 100%");
            }
        }
    }


    /**
     * @param degree 0 ~ 1.0f
     */
    private void animateBoost(final float degree) {
        // according to the degree, set to view
        float previousDegree = VolumeConverter.toBarValue(boostLevel, 8000);
        // The starting point comes from the old boostLevel. The field is set to the target before
        // the animation, so it already holds the target while the animation runs. Example: degree
        // 0.6 gives 4800.
        boostLevel = (int) (8000 * degree);
        final float progressDegree = VolumeConverter.toBarValue(boostLevel, 8000);
        // The 600 ms eased animation moves only the knob and its bar. The service receives the
        // level when the animation ends.
        ValueAnimator animator = ValueAnimator.ofFloat(previousDegree, progressDegree);
        animator.setDuration(600);
        animator.setEvaluator(degreeEvaluator);
        animator.addUpdateListener(animation -> {
            float volume = (float) animation.getAnimatedValue();
            mInBoost.setDegree(volume);
            mOcbFgBoost.setDegree(volume);
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Set on start and cleared at the end of the end handler, so onResume does not
                // override the highlight in between.
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // progress bar and knob
                if (boostService != null) {
                    try {
                        boostService.setBoostLevel(boostLevel);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // Saved before the bind below because bindBoostService and onServiceConnected both
                // read "boost_degree" to choose the level.
                PreferenceHelper.putFloat(context, "boost_degree", progressDegree);
                if (boostService == null && boostLevel > 0) {
                    bindBoostService(); // not bound yet (started at 0 %): the connection gives the level
                }
                // The highlight uses the volumePercent already cached, which an animateVolume
                // started at the same time may have set when it ended.
                MainActivity.this.boostPercent = VolumeConverter.toPercent(progressDegree);
                updatePresetSelection(MainActivity.this.boostPercent, MainActivity.this.volumePercent);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    private void stopRemoteBoost() {
        // Does nothing while the service is not connected. Remote failures are printed.
        try {
            if (boostService != null) {
                boostService.stopBoost();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    private void animateVolume(final float degree) {
        // Example with a maximum of 15: degree 0.6 gives volumeLevel 9, and degree 1.0 gives 15.
        // The previous bar value is taken from the old level before the field is replaced.
        int maxVolume = volumeController.getMaxVolume();
        float previousDegree = VolumeConverter.toBarValue(volumeLevel, maxVolume);
        volumeLevel = (int) ((0 + maxVolume) * degree);
        final float progressDegree = VolumeConverter.toBarValue(volumeLevel, maxVolume);
        ValueAnimator animator = ValueAnimator.ofFloat(previousDegree, progressDegree);
        animator.setEvaluator(degreeEvaluator);
        animator.setDuration(600);
        animator.addUpdateListener(animation -> {
            float volume = (float) animation.getAnimatedValue();
            mInVolume.setDegree(volume);
            mOcbFgVolume.setDegree(volume);
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The system volume changes only once, at the end. During the animation only the
                // knob and its bar move.
                volumeController.setVolume(volumeLevel);
                PreferenceHelper.putFloat(context, "volume_degree", progressDegree);
                MainActivity.this.volumePercent = VolumeConverter.toPercent(progressDegree);
                updatePresetSelection(MainActivity.this.boostPercent, MainActivity.this.volumePercent);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }


    private void onHeadsetWarningConfirmed(View v) {
        // Same as onHeadsetWarningDismissed, except that the boost always goes to full. The max
        // preset uses this one.
        PreferenceHelper.putBoolean(context, "head_set_mode_warning_appeared", true);
        animateVolume(1.0f);
        animateBoost(1.0f);
    }

    /**
     * Replaced on every startVisualizer. onPause lowers its running flag and drops it.
     */
    public RefreshThread visualizerThread;

    public void startVisualizer() {

        // The helper is created only when none exists. Since onPause clears it, each resume gets a
        // new one.
        visualizing = true;
        if (audioVisualizer == null) {
            // start visualize audio
            audioVisualizer = new VisualizerHelper(this, 100);
        }
        audioVisualizer.enable();

        // One spectrum read happens right away on the calling thread. Then a new RefreshThread
        // starts. A newly built thread is never alive, so the isAlive check always lets it start.
        pollVisualizer();
        visualizerThread = new RefreshThread(this);
        visualizerThread.running = true;
        if (!visualizerThread.isAlive()) {
            visualizerThread.start();
        }
    }


    public void pollVisualizer() {
        // Read once: onPause may clear the field while the refresh thread is in here.
        VisualizerHelper visualizerHelper = audioVisualizer;
        if (visualizing && null != visualizerHelper) {
            // The loop body runs once per call, because it sets fftReady itself. After one read
            // and one UI update the call ends, and fftReady is reset so the next call reads again.
            while (!fftReady) {
                if (null != visualizerHelper) {
                    long start = SystemClock.uptimeMillis();
                    fftData = visualizerHelper.getSpectrum();
                    fftReady = true;
                    updateVisualizer();
                    // Pads each read to about 35 ms. Example: a read taking 10 ms sleeps 25 ms,
                    // and one taking 40 ms does not sleep.
                    int delay = 35 - ((int) (SystemClock.uptimeMillis() - start));
                    if (delay > 0) {
                        try {
                            Thread.sleep(delay);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        fftReady = false;
    }


    /**
     * The first pass takes the largest magnitude in bins 0 to 49. The second pass reads bins 50 to
     * 99, so fftData must hold at least 100 entries. Only the first pass updates the screen.
     */
    private void updateVisualizer() {
        if (visualizing) {
            for (int i = 0; i < 2; i++) {
                int maxFFT = 0;
                for (int k = (i * 50); k < (i * 100) / 2 + 50; k++) {
                    if (Math.abs(fftData[k]) > maxFFT) {
                        maxFFT = Math.abs(fftData[k]);
                    }
                }
                int db = maxFFT * 12;
                if (i == 0) {
                    // Song info and LED levels change views, so they are sent to the UI thread.
                    // postInvalidate is safe to call from this worker thread.
                    runOnUiThread(() -> {
                        updateSongInfo(db);
                    });
                    mLedVisualizerLeft.postInvalidate();
                    mLedVisualizerRight.postInvalidate();
                }
            }
        }
    }

    private void updateSongInfo(int level) {
        // Example: a bin peak of 35 gives 35 * 12 = 420, and 420 / 140 = 3 LED steps.
        int ledLevel = (int) (level / 140.0f);
        mLedVisualizerLeft.level = ledLevel;
        mLedVisualizerRight.level = ledLevel;

        // Session metadata takes priority over everything else, and it cancels any pending music
        // check.
        if (mediaSessionActive && metadata != null) {
            handler.removeCallbacks(checkMusicActive);
            showingPlaybackInfo = false;
            Song song = Song.fromMediaMetadata(metadata);
            setTextIfChanged(mTvSongName, song.title);
            setTextIfChanged(mTvArtist, song.artistName);
            mTvArtist.setVisibility(View.VISIBLE);
        } else if (audioManager != null && audioManager.isMusicActive()) {
            if (showingPlaybackInfo) {
                if (null != nowPlaying && null != nowPlaying.track) {
                    TrackInfo trackInfo = nowPlaying.track;
                    String trackName = trackInfo.track;
                    String artistName = trackInfo.artist;
                    // A broadcast track is shown only when it has a track name. A missing artist
                    // becomes "<unknown>". Without a track name, a generic playing message is
                    // shown.
                    if (!TextUtils.isEmpty(trackName)) {
                        if (TextUtils.isEmpty(artistName)) {
                            artistName = "<unknown>";
                        }
                        setTextIfChanged(mTvSongName, trackName);
                        setTextIfChanged(mTvArtist, artistName);
                        mTvArtist.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                setTextIfChanged(mTvSongName, this.getString(R.string.song_is_playing));
                mTvArtist.setVisibility(View.GONE);
            } else {
                // This is posted again on every tick while music plays without a session, until
                // checkMusicActive sets the flag.
                handler.postDelayed(checkMusicActive, 500);
            }
        } else if (showingPlaybackInfo) {
            setTextIfChanged(mTvSongName, this.getString(R.string.no_song_playing));
            mTvArtist.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onBackPressed() {
        // An open drawer is closed first. Only a back press with the drawer closed reaches the
        // default behavior.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
            return;
        }
        super.onBackPressed();
    }

    @OnClick({R.id.iv_play_button, R.id.iv_next, R.id.iv_pre, R.id.btn_open_music, R.id.iv_menu,
            R.id.iv_skin, R.id.ll_more_app, R.id.ll_policy, R.id.ll_feedback,
            R.id.ll_share, R.id.rl_preset_mute, R.id.rl_preset_normal, R.id.rl_preset_100, R.id.rl_preset_130,
            R.id.rl_preset_160, R.id.rl_preset_max})
    public void onViewClicked(View view) {
        // ButterKnife sends every listed id here. Preset rows store their index and pass through
        // onPresetClicked, while the other ids act directly.
        switch (view.getId()) {
            case R.id.iv_play_button:
                // Player commands need a chosen player. Until then, each button opens the player
                // chooser instead.
                if (!hasChosenPlayer()) {
                    new ChoosePlayerDialog().show(this);
                    return;
                }
                // Stale broadcast info is dropped, so the next broadcast or the generic message
                // supplies the text.
                nowPlaying = null;
                Analytics.logEvent(context, "click_which", "player_play");
                MediaCommander.sendCommand(this, MediaCommander.PLAY_PAUSE);
                break;
            case R.id.iv_next:
                if (!hasChosenPlayer()) {
                    new ChoosePlayerDialog().show(this);
                    return;
                }
                nowPlaying = null;
                Analytics.logEvent(context, "click_which", "player_next");
                MediaCommander.sendCommand(this, MediaCommander.NEXT);
                break;
            case R.id.iv_pre:
                if (!hasChosenPlayer()) {
                    new ChoosePlayerDialog().show(this);
                    return;
                }
                nowPlaying = null;
                Analytics.logEvent(context, "click_which", "player_pre");
                MediaCommander.sendCommand(this, MediaCommander.PREVIOUS);
                break;
            case R.id.btn_open_music:
                Analytics.logEvent(this, "click_which", "music_player_icon");
                startActivity(new Intent(this, MusicActivity.class));
                // Opening the built-in music screen counts as choosing a player for the playback
                // buttons.
                markPlayerChosen();
                break;
            case R.id.iv_menu:
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawers();
                } else {
                    // open the drawer at the start edge
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            case R.id.iv_skin:
                Analytics.logEvent(context, "click_which", "theme_icon");
                // Request code 1135 is the one onActivityResult checks before showing the second
                // interstitial.
                startActivityForResult(new Intent(this, ThemeChoiceActivity.class), 1135);
                break;
            case R.id.ll_more_app:
                Analytics.logEvent(this, "click_which", "drawer_more_app");
                mDrawerLayout.closeDrawers();
                try {
                    // A device with no store app produces a toast instead of a crash. A
                    // NullPointerException is also swallowed here.
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + "Example Apps Studio"));
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, getString(R.string.googleplay_not_installed), Toast.LENGTH_LONG).show();
                } catch (NullPointerException ne) {
                }
                break;
            case R.id.ll_policy:
                Analytics.logEvent(this, "click_which", "drawer_policy");
                mDrawerLayout.closeDrawers();
                // The policy page is bundled in the app's assets, so it opens without a network
                // request.
                String url = "file:///android_asset/policy_vava.html";
                WebPageOpener.open(this, url);
                break;
            case R.id.ll_share:
                Analytics.logEvent(this, "click_which", "drawer_share");
                mDrawerLayout.closeDrawers();
                String shareContent = this.getString(R.string.share_content);
                try {
                    // Shares plain text made of the share message and a store link built from this
                    // package name, through the system chooser. Any failure is ignored.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");

                    i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    i.putExtra(Intent.EXTRA_TEXT, "\n" + shareContent + "\n\n"
                            + "https://play.google.com/store/apps/details?id=" + this.getPackageName() + " \n\n");

                    startActivity(Intent.createChooser(i, "Share to"));
                } catch (Exception e) {
                }
                break;
            case R.id.ll_feedback:
                Analytics.logEvent(this, "click_which", "drawer_feedback");
                mDrawerLayout.closeDrawers();
                Intent it = new Intent(Intent.ACTION_SENDTO);
                it.setData(Uri.parse("mailto:" + "feedback@mail.example"));
                it.putExtra(Intent.EXTRA_SUBJECT, "Feedback-" + "Sound Booster 2020");
                // Without a mail app, startActivity throws, and a toast reports it.
                try {
                    startActivity(it);
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.email_no_installed), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.rl_preset_mute:
                // presetIndex is a field, not a parameter. A consent or ad callback that runs
                // later applies the preset of whichever row was clicked last.
                presetIndex = 1;
                Analytics.logEvent(this, "click_which", "mute");
                onPresetClicked();
                break;
            case R.id.rl_preset_normal:
                presetIndex = 2;
                Analytics.logEvent(this, "click_which", "normal");
                onPresetClicked();
                break;
            case R.id.rl_preset_100:
                presetIndex = 3;
                Analytics.logEvent(this, "click_which", "100");
                onPresetClicked();
                break;
            case R.id.rl_preset_130:
                presetIndex = 4;
                Analytics.logEvent(this, "click_which", "130");
                onPresetClicked();
                break;
            case R.id.rl_preset_160:
                presetIndex = 5;
                Analytics.logEvent(this, "click_which", "160");
                onPresetClicked();
                break;
            case R.id.rl_preset_max:
                presetIndex = 6;
                Analytics.logEvent(this, "click_which", "max");
                onPresetClicked();
                break;
        }
    }
}
