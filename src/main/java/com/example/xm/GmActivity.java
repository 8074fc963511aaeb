/*
 * Shows one in-house ad taken from a remote list. onCreate binds the views and calls Init, which
 * requests a JSON list for this app's package name, turns each entry of its "data" array into an
 * AdsModel and picks one at random. An entry of type "app" fills a store card whose install button
 * opens the Play Store page for its packagename. Any other entry plays a YouTube video, using the
 * api field as the player key and the packagename field as the video id, and allows closing only
 * after a countdown. A failed request or parse finishes the activity, and onPause and onResume
 * share seekTime and ytbid to resume the video where it stopped.
 */
package com.example.xm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class GmActivity extends YouTubeBaseActivity {

    private TextView btnAdClose;
    private ImageView imgAdIcon;
    private TextView tvAdTitle;
    private TextView tvAdDes;
    private ImageView imgAdBanner;
    private Button btnAdInstall;
    private YouTubePlayerView playerAdYoutube;
    /**
     * Set only in onInitializationSuccess and null until then. onPause and onResume depend on
     * that.
     */
    YouTubePlayer player;
    /**
     * Filled by Init's callback. Entries are appended and the list is never cleared.
     */
    ArrayList<AdsModel>arrayList = new ArrayList<>();
    /**
     * Playback position in milliseconds. It starts at 0, is saved in onPause and is passed to
     * loadVideo in onResume.
     */
    private int seekTime = 0;
    /**
     * Video id of the current ad. It stays empty until the player has initialised, and onResume
     * reloads only when it is longer than one character.
     */
    String ytbid = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gm);
        initView();
        // The application context supplies the package name sent with the request and is used for
        // the "Please wait" toast.
        Init(getApplicationContext());
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Before the player exists both conditions fail, so the first onResume after onCreate
            // does nothing. After that, the video restarts at the saved position, and any
            // exception from the player is ignored.
            if (player != null && ytbid.length()>1) {
                player.loadVideo(ytbid, seekTime);
            }
        }catch (Exception e){

        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        try {

            // Before the player exists this throws NullPointerException, which is ignored, so
            // seekTime keeps its last value.
            seekTime = player.getCurrentTimeMillis();
        }catch (Exception e){

        }
    }

    public void Init(Context context){
        // The reply must be a JSON object with a "data" array. A missing or non-array "data"
        // throws, and the outer catch closes the activity.
        new RequestUtil().Get("https://ads-config.example/config/my-ads.php", context.getPackageName(), new RequestUtil.CallbackRequest() {
            @Override
            public void onSuccess(String data) {
                JSONObject object;
                try {
                    object = new JSONObject(data);
                    JSONArray arr = object.getJSONArray("data");
                    for (int i = 0; i < arr.length(); i++) {
                        // Each element is parsed again from its string form. An element that is
                        // not an object throws and closes the activity, even when earlier entries
                        // were read.
                        object = new JSONObject(arr.get(i).toString());
                        AdsModel model = new AdsModel();
                        // Each field has its own try, so a missing key leaves only that field
                        // unset and the entry is still added.
                        try {
                            model.setTitle(object.getString("title"));
                        }catch (Exception e){

                        }
                        try {
                            model.setApikey(object.getString("api"));
                        }catch (Exception e){

                        }
                        try {
                            model.setDescription(object.getString("description"));
                        }catch (Exception e){

                        }
                        try {
                            model.setType(object.getString("type"));
                        }catch (Exception e){

                        }
                        try {
                            model.setIcon(object.getString("icon"));
                        }catch (Exception e){

                        }
                        try {
                            model.setBanner(object.getString("banner"));
                        }catch (Exception e){

                        }
                        try {
                            model.setCta(object.getString("ctatitle"));
                        }catch (Exception e){

                        }
                        try {
                            model.setLink(object.getString("link"));
                        }catch (Exception e){

                        }
                        try {
                            model.setPackagename(object.getString("packagename"));
                        }catch (Exception e){

                        }
                        try {
                            model.setCoundown(object.getString("countdown"));
                        }catch (Exception e){

                        }
                        arrayList.add(model);
                    }
                   if (arrayList!=null){
                       try{
                           // Every entry is equally likely: with three entries, position is 0, 1
                           // or 2.
                           Random r = new Random();
                           // With an empty list, nextInt throws IllegalArgumentException. The
                           // catch below logs it and closes the activity, as it does for a
                           // failure inside the runnable, which runs at once on this UI thread.
                           int position= r.nextInt(arrayList.size());
                           GmActivity.this.runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   // Only type "app" gets the store-card layout. Any other type,
                                   // including a missing one, takes the video path.
                                   if ("app".equals(arrayList.get(position).getType())){
                                       playerAdYoutube.setVisibility(View.GONE);
                                       tvAdTitle.setText(arrayList.get(position).getTitle());
                                       tvAdDes.setText(arrayList.get(position).getDescription());
                                       btnAdInstall.setText(arrayList.get(position).getCta());
                                       // Banner and icon load in separate background tasks. Each
                                       // view is filled when its own download ends, or cleared if
                                       // that download fails.
                                       new GmActivity.DownloadImageTask(findViewById(R.id.imgAdBanner))
                                               .execute(arrayList.get(position).getBanner());

                                       new GmActivity.DownloadImageTask(findViewById(R.id.imgAdIcon))
                                               .execute(arrayList.get(position).getIcon());
                                       btnAdInstall.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // The packagename becomes the id query parameter of
                                               // the Play Store details page. For example,
                                               // packagename com.example.game gives
                                               // id=com.example.game.
                                               String url = "https://play.google.com/store/apps/details?id="+arrayList.get(position).getPackagename();
                                               Intent i = new Intent(Intent.ACTION_VIEW);
                                               i.setData(Uri.parse(url));
                                               startActivity(i);
                                           }
                                       });
                                       // Unlike the video card, the app card can be closed at once
                                       // because no countdown runs.
                                       btnAdClose.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               finish();
                                           }
                                       });
                                   }else {
                                     // The default countdown is 30000 ms, or 30 s, when the entry
                                     // has none. A value like "15000" gives 15 ticks of about one
                                     // second each before closing is allowed. A non-numeric value
                                     // throws NumberFormatException, which closes the activity.
                                     final Long[] countdown = {30000L};
                                       if (arrayList.get(position).getCoundown()!=null){
                                           countdown[0] =Long.valueOf(arrayList.get(position).getCoundown());
                                       }
                                       // Only the icon is downloaded here. The banner view is left
                                       // as the layout defines it.
                                       new GmActivity.DownloadImageTask(findViewById(R.id.imgAdIcon))
                                               .execute(arrayList.get(position).getIcon());
                                       // The close button only works once the countdown has run out
                                       new CountDownTimer(countdown[0], 1000) {
                                           @Override
                                           public void onTick(long millisUntilFinished) {
                                               // Integer division drops the fraction, so 14900 ms
                                               // left shows 14.
                                               btnAdClose.setText(String.valueOf(millisUntilFinished / 1000));
                                               // The listener is installed again on every tick.
                                               // Until onFinish replaces it, a tap only shows a
                                               // toast.
                                               btnAdClose.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       Toast.makeText(context, "Please wait", Toast.LENGTH_SHORT).show();
                                                   }
                                               });
                                           }
                                           @Override
                                           public void onFinish() {
                                               btnAdClose.setText("x");
                                               btnAdClose.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       finish();
                                                   }
                                               });
                                           }
                                       }.start();
                                       tvAdTitle.setText(arrayList.get(position).getTitle());
                                       tvAdDes.setText(arrayList.get(position).getDescription());
                                       btnAdInstall.setText(arrayList.get(position).getCta());
                                       // The entry's api field is passed as the YouTube player's
                                       // developer key. Initialisation finishes later through the
                                       // listener.
                                       playerAdYoutube.initialize(arrayList.get(position).getApikey(),
                                               new YouTubePlayer.OnInitializedListener() {
                                                   @Override
                                                   public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                                                       YouTubePlayer player, boolean b) {
                                                       // Stored in the field, together with ytbid below, so
                                                       // onPause can read the position and onResume can
                                                       // reload the video.
                                                       GmActivity.this.player = player;
                                                       ytbid = arrayList.get(position).getPackagename();
                                                       // The first load starts from the beginning. Resuming
                                                       // from seekTime happens only in onResume.
                                                       player.loadVideo(arrayList.get(position).getPackagename());
                                                   }

                                                   @Override
                                                   public void onInitializationFailure(YouTubePlayer.Provider provider
                                                           , YouTubeInitializationResult youTubeInitializationResult) {
                                                       // No video can play: the rest of the ad stays.
                                                       playerAdYoutube.setVisibility(View.GONE);
                                                   }
                                               });

                                       btnAdInstall.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // The video card's install button opens the entry's
                                               // link field, not a store page built from
                                               // packagename.
                                               String url = arrayList.get(position).getLink();
                                               if (url == null) {
                                                   return; // an entry without a link has nothing to open
                                               }
                                               Intent i = new Intent(Intent.ACTION_VIEW);
                                               i.setData(Uri.parse(url));
                                               startActivity(i);
                                           }
                                       });
                                   }
                               }
                           });

                       }catch (Exception e){
                           e.printStackTrace();
                           finish();
                       }

                   }
                } catch (Exception e) {
                    // Parse failures land here: the error is logged and the activity closes with
                    // no ad shown.
                    e.printStackTrace();
                    finish();
                }
            }

            @Override
            public void onFail() {
                // A failed request closes the activity without showing anything.
                finish();
            }
        });
    }

    /**
     * Must run after setContentView, because findViewById returns null until the layout is set.
     * Init's callback later writes to these views.
     */
    private void initView() {
        btnAdClose = findViewById(R.id.btnAdClose);
        imgAdIcon = findViewById(R.id.imgAdIcon);
        tvAdTitle = findViewById(R.id.tvAdTitle);
        tvAdDes = findViewById(R.id.tvAdDes);
        imgAdBanner = findViewById(R.id.imgAdBanner);
        btnAdInstall = findViewById(R.id.btnAdInstall);
        playerAdYoutube = findViewById(R.id.playerAdYoutube);
    }

    /**
     * Downloads one image URL off the UI thread and shows it in the given view.
     */
    private class DownloadImageTask extends AsyncTask<String,Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            // try-with-resources closes the stream. A null or malformed URL throws
            // MalformedURLException, which is caught and leaves bitmap null.
            try (InputStream in = new URL(urldisplay).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // Log.e rejects a null message, so the message goes through String.valueOf.
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            // A failed download or undecodable data returns null, which clears the view in
            // onPostExecute.
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            // Runs on the UI thread, so the view can be updated here.
            bmImage.setImageBitmap(result);
        }
    }

    // Back is disabled while the ad is shown
    @Override
    public void onBackPressed() {

    }
}
