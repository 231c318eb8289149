// Stand-in for the phone's gallery, the media provider behind MediaStore (authority "media"), which
// Robolectric lacks: a row for each inserted image (display name, type, folder) whose file lies in the
// public folder it names (Pictures when none is given); the content URI reads and writes that file.
// Tests register it with register(). The descriptors it hands out close through the JDK's own file
// close, as the phone's kernel closes them: Robolectric's close of a ParcelFileDescriptor reaches into
// java.io.FileDescriptor's private field, which Java 17 refuses.
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.Robolectric;

public final class GalleryStandIn extends ContentProvider {

    /** The images, by id - 1. */
    public final List<ContentValues> images = new CopyOnWriteArrayList<>();

    /** Puts the gallery on the Robolectric phone, as its media provider. */
    public static GalleryStandIn register() {
        return Robolectric.setupContentProvider(GalleryStandIn.class, MediaStore.AUTHORITY);
    }

    @Override public boolean onCreate() { return true; }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String folder = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        File dir = Environment.getExternalStoragePublicDirectory(folder != null ? folder : Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        row.put(MediaStore.MediaColumns.DATA, new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getPath());
        images.add(row);
        return ContentUris.withAppendedId(uri, images.size());
    }

    /** The file of the image the URI names. */
    public File file(Uri uri) throws FileNotFoundException {
        int id = id(uri);
        if (id < 1 || id > images.size()) throw new FileNotFoundException(uri.toString());
        return new File(images.get(id - 1).getAsString(MediaStore.MediaColumns.DATA));
    }

    /** The image id at the URI's end, -1 for the whole collection. */
    private static int id(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Integer.parseInt(last) : -1;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            RandomAccessFile file = new RandomAccessFile(file(uri), mode.contains("w") ? "rw" : "r");
            if (mode.equals("w") || mode.contains("t")) file.setLength(0);
            return new ImageFd(file);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    private static final class ImageFd extends ParcelFileDescriptor {
        private final RandomAccessFile file;

        ImageFd(RandomAccessFile file) throws IOException {
            super(file.getFD());
            this.file = file;
        }

        @Override
        public void close() throws IOException {
            file.close();
        }
    }

    @Override
    public String getType(Uri uri) {
        int id = id(uri);
        return id < 1 || id > images.size() ? null : images.get(id - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = 0; i < images.size(); i++) {
            ContentValues row = images.get(i);
            if (id(uri) == -1 || id(uri) == i + 1) {
                cursor.addRow(new Object[]{i + 1, row.get(columns[1]), row.get(columns[2]), row.get(columns[3])});
            }
        }
        return cursor;
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
}
