package com.sysazo.ez.sound.booster.music.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.ez.sound.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A row click of a BaseQuickAdapter-based adapter (the BRVAH stand-in) reaches the item click
 * listener with the row's data position, not counting the header row.
 */
@RunWith(RobolectricTestRunner.class)
public class RecyclerFolderPathAdapterTest {

    @Test
    public void rowClickGivesDataPositionPastTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);

        RecyclerFolderPathAdapter adapter = new RecyclerFolderPathAdapter();
        List<File> folders = new ArrayList<>(Arrays.asList(new File("/music"), new File("/music/rock")));
        adapter.bindToRecyclerView(list);
        adapter.addHeaderView(new TextView(activity));
        List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((a, view, position) -> clicked.add(position));
        adapter.setNewData(folders);

        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);

        // child 0 is the header; child 1 is the first folder
        View firstRow = list.getChildAt(1);
        assertEquals("music", ((TextView) firstRow.findViewById(R.id.tv_name)).getText().toString());
        firstRow.performClick();

        assertEquals(Arrays.asList(0), clicked);
        assertSame(folders.get(0), adapter.getItem(clicked.get(0)));
        assertSame(folders, adapter.getData());
    }
}
