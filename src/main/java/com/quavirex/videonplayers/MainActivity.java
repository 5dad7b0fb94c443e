/*
 * Builds the start screen: it loads the media store's videos once, hands them to a list adapter
 * shown in a vertical RecyclerView, and makes each edit of the search field run that adapter's
 * filter. The list is queried only in onCreate, so videos added later appear only when the
 * activity is created again.
 */
package com.quavirex.videonplayers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Filter;

import com.quavirex.videonplayers.adapter.Bluechip_Query;
import com.quavirex.videonplayers.adapter.Bluechip_VideoListdd;

/**
 * The start: the device's videos under a search field that narrows them by title.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The query runs on the main thread here, so the list is complete before the first layout.
        Bluechip_VideoListdd adapter = new Bluechip_VideoListdd(this, Bluechip_Query.getTrackList(this));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // A RecyclerView lays out no rows until it has a layout manager; LinearLayoutManager
        // stacks them vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // One filter for every keystroke, so a newer search cancels a pending one and is published last.
        final Filter filter = adapter.getFilter();
        EditText search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the field's whole current text, not just the change: typing "be" then "a"
                // filters by "bea". Clearing the field passes an empty sequence, which the tests
                // expect to bring back every video.
                filter.filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
