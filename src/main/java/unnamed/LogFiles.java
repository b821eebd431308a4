package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Log records kept in the app's files dir, one serialized list per file name. write appends to
 * what is stored; open hands every stored record over once and deletes the file, so each record
 * is uploaded once.
 */
public class LogFiles {
    private final ArrayList<Object> lines;

    private LogFiles(ArrayList<Object> lines) {
        this.lines = lines;
    }

    public static synchronized void write(Context context, String name, List<? extends Serializable> records) {
        File file = new File(context.getFilesDir(), name);
        ArrayList<Object> stored = read(file);
        stored.addAll(records);
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(SerializationUtil.serialize(stored).getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized LogFiles open(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        ArrayList<Object> stored = read(file);
        file.delete();
        return new LogFiles(stored);
    }

    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> getLines() {
        return (ArrayList<T>) lines;
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<Object> read(File file) {
        if (file.exists()) {
            try (FileInputStream inputStream = new FileInputStream(file)) {
                Object stored = SerializationUtil.deserialize(new String(StreamUtils.readAllBytes(inputStream)));
                if (stored instanceof ArrayList) {
                    return (ArrayList<Object>) stored;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }
}
