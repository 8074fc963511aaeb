// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubeBaseActivity),
// which no registry serves: the Activity a YouTubePlayerView lives in.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
