/*
 * Shows the images whose MediaStore path contains the folder path passed in the intent, in reverse
 * query order, through a PictureAdapter in a RecyclerView. onCreate runs the query on the main
 * thread, with the progress bar visible while it works and hidden once the adapter is set. A long
 * press does nothing, and selecting an item throws MissingImplementationException.
 */
package privero.app;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.gallery.adapter.PictureActionListener;
import app.gallery.adapter.PictureAdapter;
import app.gallery.adapter.PictureHolder;
import app.gallery.adapter.PictureItem;
import app.gallery.adapter.SpacingDecoration;

import errors.MissingImplementationException;

import strings.StringUtils2;

public class ImageDisplay extends AppCompatActivity implements PictureActionListener {

    public ArrayList<PictureItem> images;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public String folderPath;

    @Override
    public final void onItemLongPress(PictureHolder holder, int position, ArrayList items) {
    }

    @Override
    public final void onItemSelect(PictureHolder holder, int position, ArrayList items) {
        // Any tap on an image ends in this exception.
        throw new MissingImplementationException("missing newAdapter etc");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_display);
        ((TextView) findViewById(R.id.folderName)).setText(getIntent().getStringExtra("folderName"));
        folderPath = getIntent().getStringExtra("folderPath");
        images = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new SpacingDecoration(this));
        progressBar = findViewById(R.id.progressBar);
        // The list was created empty just above, so this block runs on every onCreate.
        if (images.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            String[] selectionArgs = new String[1];
            ArrayList<PictureItem> found = new ArrayList<>();
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {"_data", "_display_name", "_size"};
            ContentResolver contentResolver = getContentResolver();
            // The LIKE pattern %path% matches any _data that contains the folder path anywhere,
            // e.g. "/DCIM/Cam" also matches "/DCIM/Camera2/a.jpg".
            selectionArgs[0] = StringUtils2.concat("%", folderPath, "%");
            // With a null sort order the rows come in the provider's default order; a null cursor
            // makes moveToFirst throw, which the catch absorbs.
            Cursor cursor = contentResolver.query(contentUri, projection, "_data like ? ", selectionArgs, null);
            try {
                // On an empty result moveToFirst fails and reading a column throws; the catch
                // leaves the list empty, and the cursor is closed on every path.
                cursor.moveToFirst();
                do {
                    PictureItem pictureItem = new PictureItem();
                    pictureItem.title = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                    pictureItem.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    pictureItem.sizeBytes = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                    // The date comes from the file's last-modified time, not from MediaStore;
                    // File.lastModified returns 0 for a missing file, which gives the epoch date.
                    pictureItem.dateTaken = new java.util.Date(new java.io.File(pictureItem.path).lastModified());
                    found.add(pictureItem);
                } while (cursor.moveToNext());
                ArrayList<PictureItem> reversed = new ArrayList<>();
                // Copies from the end backwards, so a query order [a, b, c] becomes [c, b, a].
                for (int i = found.size() - 1; i > -1; i--) {
                    reversed.add(found.get(i));
                }
                found = reversed;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            images = found;
            recyclerView.setAdapter(new PictureAdapter(images, this, this));
            progressBar.setVisibility(View.GONE);
        }
    }
}
