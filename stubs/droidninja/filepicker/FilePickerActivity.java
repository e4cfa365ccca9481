// Stand-in for the droidninja FilePicker library (not served here): a plain screen built in code
// that lists the photos (photo mode) or documents (file mode) under the public external storage
// folders (DCIM, Pictures, Download, Documents, Movies, Music, recursively) in a multiple-choice
// list limited to the maximum count, and returns the chosen absolute paths under
// "SELECTED_PHOTOS" (photo mode) or "SELECTED_DOCS" (file mode).
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class FilePickerActivity extends Activity {

    public static final String EXTRA_MODE = "droidninja.filepicker.MODE";
    public static final String EXTRA_MAX_COUNT = "droidninja.filepicker.MAX_COUNT";
    public static final String EXTRA_SELECTED = "droidninja.filepicker.SELECTED";
    public static final String EXTRA_THEME = "droidninja.filepicker.THEME";
    public static final String EXTRA_TITLE = "droidninja.filepicker.TITLE";
    public static final String EXTRA_FOLDER_VIEW = "droidninja.filepicker.FOLDER_VIEW";
    public static final String EXTRA_ORIENTATION = "droidninja.filepicker.ORIENTATION";
    public static final String MODE_PHOTO = "photo";
    public static final String MODE_DOC = "doc";
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";

    private static final List<String> IMAGE_EXT = Arrays.asList("jpg", "jpeg", "png", "webp");
    private static final List<String> DOC_EXT = Arrays.asList("pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt");
    private static final int MAX_DEPTH = 12;

    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> labels = new ArrayList<>();
    private ListView list;
    private TextView empty;
    private boolean photoMode;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent in = getIntent();
        int theme = in.getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(in.getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));

        photoMode = MODE_PHOTO.equals(in.getStringExtra(EXTRA_MODE));
        maxCount = in.getIntExtra(EXTRA_MAX_COUNT, Integer.MAX_VALUE);
        if (maxCount < 1) maxCount = Integer.MAX_VALUE;
        String title = in.getStringExtra(EXTRA_TITLE);
        if (title == null) title = photoMode ? "Select photos" : "Select files";
        setTitle(title);

        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(20);
        titleView.setPadding(0, 0, 0, pad);
        root.addView(titleView);

        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        empty = new TextView(this);
        empty.setText("Loading…");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        list.setEmptyView(empty);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.getCheckedItemCount() <= maxCount) return;
                if (maxCount == 1) {
                    // single choice: the new pick replaces the old one
                    for (int i = 0; i < paths.size(); i++) {
                        if (i != position) list.setItemChecked(i, false);
                    }
                } else {
                    list.setItemChecked(position, false);
                    Toast.makeText(FilePickerActivity.this,
                            "Cannot select more than " + maxCount + " items", Toast.LENGTH_SHORT).show();
                }
            }
        });

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> chosen = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) {
                    if (checked != null && checked.get(i)) chosen.add(paths.get(i));
                }
                finishWith(chosen);
            }
        });
        buttons.addView(done);
        root.addView(buttons);
        setContentView(root);

        final Set<String> extensions = new HashSet<>(photoMode ? IMAGE_EXT : DOC_EXT);
        final boolean folderView = in.getBooleanExtra(EXTRA_FOLDER_VIEW, false);
        ArrayList<String> pre = in.getStringArrayListExtra(EXTRA_SELECTED);
        final ArrayList<String> preselected = pre != null ? pre : new ArrayList<String>();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> found = scan(extensions, preselected, folderView);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && !isDestroyed()) show(found, preselected, folderView);
                    }
                });
            }
        }).start();
    }

    /**
     * The stub finds files by walking six public storage folders on disk, down to a depth of 12,
     * whereas the library gets its photos and documents from the MediaStore.
     */
    private static List<File> scan(Set<String> extensions, List<String> preselected, final boolean byFolder) {
        String[] types = {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOWNLOADS,
                Environment.DIRECTORY_DOCUMENTS, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_MUSIC};
        List<File> files = new ArrayList<>();
        for (String type : types) {
            collect(Environment.getExternalStoragePublicDirectory(type), extensions, files, 0);
        }
        Collections.sort(files, (a, b) -> {
            if (byFolder) {
                int c = a.getParentFile().getName().compareToIgnoreCase(b.getParentFile().getName());
                return c != 0 ? c : a.getName().compareToIgnoreCase(b.getName());
            }
            return Long.compare(b.lastModified(), a.lastModified());
        });
        // Earlier selections outside the scanned folders stay listed (first) so they can be kept.
        Set<String> listed = new HashSet<>();
        for (File f : files) listed.add(f.getAbsolutePath());
        int at = 0;
        for (String p : preselected) {
            File f = new File(p);
            if (!listed.contains(f.getAbsolutePath()) && f.isFile()) {
                files.add(at++, f);
                listed.add(f.getAbsolutePath());
            }
        }
        return files;
    }

    private static void collect(File dir, Set<String> extensions, List<File> out, int depth) {
        if (dir == null || depth > MAX_DEPTH) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) {
                collect(f, extensions, out, depth + 1);
            } else {
                String name = f.getName();
                int dot = name.lastIndexOf('.');
                if (dot >= 0 && extensions.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) out.add(f);
            }
        }
    }

    private void show(List<File> files, List<String> preselected, boolean folderView) {
        paths.clear();
        labels.clear();
        for (File f : files) {
            paths.add(f.getAbsolutePath());
            File parent = f.getParentFile();
            labels.add(folderView && parent != null ? parent.getName() + "/" + f.getName() : f.getName());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        Set<String> wanted = new HashSet<>();
        for (String p : preselected) wanted.add(new File(p).getAbsolutePath());
        for (int i = 0; i < paths.size() && list.getCheckedItemCount() < maxCount; i++) {
            if (wanted.contains(paths.get(i))) list.setItemChecked(i, true);
        }
        empty.setText("No files");
    }

    private void finishWith(ArrayList<String> chosen) {
        Intent result = new Intent();
        result.putStringArrayListExtra(photoMode ? KEY_SELECTED_PHOTOS : KEY_SELECTED_DOCS, chosen);
        setResult(RESULT_OK, result);
        finish();
    }
}
