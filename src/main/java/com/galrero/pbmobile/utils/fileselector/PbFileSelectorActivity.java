/*
 * Builds its screen in code: a title bar over a list. Each row of the list matches one entry of
 * mEntries by index. showFolder fills both from a folder, and a tapped row either opens that
 * folder or returns the file's absolute path and finishes.
 */
package com.galrero.pbmobile.utils.fileselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the folders and files of one folder below the root: a folder opens, ".." goes up, a file
 * is returned to the caller.
 */
public class PbFileSelectorActivity extends Activity {
    private File mRoot;
    private File mCurrent;
    /**
     * Kept in step with the adapter rows, so a click position indexes straight into it.
     */
    private final List<File> mEntries = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root comes from the intent extra that PbFileSelectorSettings.show puts in.
        mRoot = new File(getIntent().getStringExtra(PbFileSelectorSettings.ROOT_PATH));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(this);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setPadding(24, 24, 24, 24);
        try {
            // A colour the parser rejects, including a missing extra, falls back to dark gray.
            mTitle.setBackgroundColor(Color.parseColor(getIntent().getStringExtra(PbFileSelectorSettings.THEME_COLOR)));
        } catch (Exception e) {
            mTitle.setBackgroundColor(Color.DKGRAY);
        }
        root.addView(mTitle);
        ListView listView = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> open(mEntries.get(position)));
        root.addView(listView);
        setContentView(root);
        showFolder(mRoot);
    }

    private void open(File file) {
        if (file.isDirectory()) {
            showFolder(file);
        } else {
            Intent data = new Intent();
            data.putExtra(PbFileSelectorSettings.FILE_PATH_LIST_REQUEST, file.getAbsolutePath());
            // The path goes back under BACK_WITH_SELECTIONS, and only one file is returned per
            // pick.
            setResult(PbFileSelectorSettings.BACK_WITH_SELECTIONS, data);
            finish();
        }
    }

    private void showFolder(File folder) {
        mCurrent = folder;
        String title = getIntent().getStringExtra(PbFileSelectorSettings.TITLE);
        mTitle.setText((title == null ? "" : title + "  ") + folder.getAbsolutePath());
        mEntries.clear();
        mAdapter.clear();
        // ".." is added only below the root, so the list never leads above it.
        if (!folder.equals(mRoot) && folder.getParentFile() != null) {
            mEntries.add(folder.getParentFile());
            mAdapter.add("..");
        }
        // listFiles returns null for an unreadable folder, which then lists only "..".
        File[] files = folder.listFiles();
        if (files != null) {
            // Sorted by path name, with folders and files mixed together; a trailing "/" marks the
            // folders.
            Arrays.sort(files);
            for (File file : files) {
                mEntries.add(file);
                mAdapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
