/*
 * Shows the device's jpeg and png images grouped into folders. A background thread reads the
 * MediaStore and builds a folder-name map. The main thread then fills the folder grid from that
 * map. Tapping a folder hands its paths to openFolder, which subclasses override to pick the next
 * screen; getImgs passes the already-chosen list on under a given key.
 */
package com.cydavel.nature.imagescan;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册文件夹列表：选一个文件夹后进入 ShowImageActivity（"imgs" 已选, "data" 该文件夹的图片），
 * 选好的图片回到 SendPictureShowActivity。
 */
public class AddImageActivity extends BaseActivity {

    private GridView gv_folder;
    /**
     * groups keeps folders in first-seen order of the newest-first query, and folders is built
     * from it in the same order, so a grid position maps to the matching groups entry.
     */
    private LinkedHashMap<String, ArrayList<String>> groups = new LinkedHashMap<String, ArrayList<String>>();
    private List<ImageFolder> folders = new ArrayList<ImageFolder>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_image);
        ActivityUtils.addActivity(this);
        setActionBarTitle("相册");
        useWhiteActionBar();
        gv_folder = (GridView) findViewById(R.id.gv_folder);
        gv_folder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes folders, and each folder's path holds its key in groups.
                openFolder(groups.get(folders.get(position).getPath()));
            }
        });
        // The MediaStore query runs off the main thread. Its result reaches the views only through
        // runOnUiThread, the only place groups is replaced.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LinkedHashMap<String, ArrayList<String>> result = loadImageGroups(AddImageActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFolders(result);
                    }
                });
            }
        }).start();
    }

    private void showFolders(LinkedHashMap<String, ArrayList<String>> result) {
        groups = result;
        folders.clear();
        // A group is created only when a path is added to it, so each list has at least one entry
        // and get(0) cannot fail. Because of the newest-first order, that entry is the folder's
        // most recent image.
        for (Map.Entry<String, ArrayList<String>> entry : groups.entrySet()) {
            ImageFolder folder = new ImageFolder();
            // GroupAdapter 把 name 当封面图片，path 当标题
            folder.setName(entry.getValue().get(0));
            folder.setPath(entry.getKey());
            folder.setCount(entry.getValue().size());
            folders.add(folder);
        }
        if (folders.isEmpty()) {
            ToastUtils.showToast(this, "暂无图片");
        }
        // The adapter is set even when nothing was found, so the grid shows an empty state instead
        // of stale folders.
        gv_folder.setAdapter(new GroupAdapter(this, folders));
    }

    /**
     * Opens the grid step for one folder; the subclasses send it to their own grid screen.
     */
    protected void openFolder(ArrayList<String> data) {
        Intent intent = new Intent(this, ShowImageActivity.class);
        intent.putStringArrayListExtra("imgs", getImgs("imgs"));
        intent.putStringArrayListExtra("data", data);
        startActivity(intent);
    }

    protected ArrayList<String> getImgs(String key) {
        // A missing extra becomes an empty list, so the next screen always receives a non-null
        // list.
        ArrayList<String> imgs = getIntent().getStringArrayListExtra(key);
        return imgs == null ? new ArrayList<String>() : imgs;
    }

    /**
     * Images of the MediaStore (jpeg/png, newest first) by folder name.
     */
    public static LinkedHashMap<String, ArrayList<String>> loadImageGroups(Context context) {
        LinkedHashMap<String, ArrayList<String>> map = new LinkedHashMap<String, ArrayList<String>>();
        // The two ? placeholders take the two MIME types in order. Sorting by DATE_MODIFIED
        // descending puts each folder's newest image first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor == null) {
            return map;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            File parent = new File(path).getParentFile();
            // Grouping uses only the folder's name, so same-named folders in different places
            // share one entry; a path with no parent directory goes under an empty name.
            String name = parent == null ? "" : parent.getName();
            ArrayList<String> list = map.get(name);
            if (list == null) {
                list = new ArrayList<String>();
                map.put(name, list);
            }
            list.add(path);
        }
        // Closed only after a non-null query; an exception while reading would skip this close.
        cursor.close();
        return map;
    }
}
