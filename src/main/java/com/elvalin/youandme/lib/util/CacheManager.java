/*
 * Stores and loads byte blobs, bitmaps and drawables under named cache directories, sending each
 * directory key to one of three storage backends through the storages map. The constructor binds
 * each key to app-internal files, app external files, or external cache, and the same key is also
 * used as the subdirectory name inside that backend. Before a logical file name is joined to a
 * backend path, it is replaced by its MD5 hash, so the disk holds only hashed names. Bitmap and
 * drawable loading sit on top of loadBytes, and saveBitmap adds JPEG compression on top of
 * saveBytes and writeFile.
 */
package com.elvalin.youandme.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CacheManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CacheManager instance = null;

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * Drains the stream in 4096-byte chunks until read returns -1 and returns all bytes read. The
     * stream itself is left open for the caller to close.
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (true) {
            int len = inStream.read(buffer);
            if (-1 == len) {
                break;
            }
            outSteam.write(buffer, 0, len);
        }
        return outSteam.toByteArray();
    }

    // Touches the current user's id once when the class is initialized
    static {
        // This runs before the first instance exists, so DefaultConfig must already be usable and
        // getMe() must return a non-null user, or class initialization fails.
        DefaultConfig.getInstance().getMe().getUserId();
    }

    public byte[] loadBytes(String dirname, String filename) {
        byte[] data = readBytes(dirname, filename);
        return data;
    }

    /**
     * Null is returned both when nothing was read and when zero bytes were read, so decoding is
     * only tried on non-empty data. decodeByteArray also returns null for bytes that are not an
     * image.
     */
    public Bitmap loadBitmap(String dirname, String filename) {
        byte[] data = loadBytes(dirname, filename);
        if (data == null) {
            return null;
        }
        if (data.length == 0) {
            return null;
        }

        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bmp;
    }

    public Drawable loadDrawable(String dirname, String filename) {
        Bitmap bmp = loadBitmap(dirname, filename);
        if (bmp == null) {
            return null;
        }

        // Passing the application's resources sets the drawable's density from the device, so it
        // is scaled like a resource image.
        BitmapDrawable bmpDrawable = new BitmapDrawable(MyApplication.instance().getResources(), bmp);

        return bmpDrawable;
    }

    public void delete(String dirname) {
        // Removes this key's directory in its backend, together with the files directly inside it.
        storages.get(dirname).delete(dirname);
    }


    public String getFilePath(String dirname, String filename) {
        // Hashes the logical name so the returned path points where save wrote the file. For key
        // "photo" it lands under the external files backend's youandme/photo folder.
        String filename_md5 = Md5Util.md5(filename);
        return storages.get(dirname).getPath(dirname, filename_md5);
    }


    // file exists
    public boolean exists(String filename, String dirname) {
        // A null name is reported as absent before any hashing or backend lookup happens.
        if(filename == null){
            return false;
        }
         return storages.get(dirname).exists(filename, dirname);
    }


    public boolean isExternalStorageMounted() {
        // True only for a read-write mount. MEDIA_MOUNTED_READ_ONLY and every other state count as
        // not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // save bitmap
    public File saveBitmap(String filename, Bitmap bmp, String dirname) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // JPEG at quality 70 has no alpha channel, so transparent areas come back opaque when the
        // file is loaded again.
        bmp.compress(Bitmap.CompressFormat.JPEG, 70, bos);
        return saveBytes(filename, bos.toByteArray(), dirname);
    }

    public File saveBytes(String filename, byte[] data, String dirname) {
        File ret = writeFile(filename, data, dirname);
        return ret;
    }

    // byte array read write
    public byte[] readBytes(String filename, String dirname) {
        return storages.get(dirname).read(filename, dirname);
    }

    public File writeFile(String filename, byte[] data, String dirname) {

        // Returns the written File, or null when the backend's save caught an exception.
        return storages.get(dirname).save(filename, data, dirname);
    }

    public boolean delete(String filename, String dirname) {
        return storages.get(filename).delete(filename, dirname);
    }

    public void delete(String filename, long timeMillis) {
        storages.get(filename).delete(filename, timeMillis);
    }

    /**
     * Maps each directory key to its backend. Several keys share one backend instance, and a key
     * not registered in the constructor makes get return null.
     */
    public HashMap<String,CacheStorage> storages = new HashMap<String, CacheStorage>();

    public CacheManager(){
        CacheStorage internal_file = new InternalFilesStorage();
        CacheStorage external_file = new ExternalFilesStorage();
        CacheStorage external_cache = new ExternalCacheStorage();

        // The keys files, setting and caches go to app-private internal storage, which needs no
        // storage permission.
        storages.put("files",internal_file);
        // The keys photo and global go to the external files backend, whose root depends on the
        // Android version.
        storages.put("photo",external_file);
        storages.put("setting",internal_file);
        storages.put("caches",internal_file);
        storages.put("global",external_file);
        // The key roadpath is the only one stored in the external cache directory.
        storages.put("roadpath",external_cache);

    }

    /**
     * Every filename argument here is a logical name that implementations hash themselves, except
     * in getPath, which joins the name exactly as given. That is why read hashes first and then
     * calls getPath.
     */
    public interface CacheStorage {
        File save(String filename, byte[] data, String dirname);
        String getPath(String dirname,String filename);
        boolean exists(String filename, String dirname);
        byte[] read(String filename, String dirname);
        void delete(String dirname);
        void delete(String dirname,long beforeTimeMillis);
        boolean delete(String filename,String dirname);
    }

    // for internal app
    public class InternalFilesStorage implements CacheStorage {
        /**
         * A single level below the app's files directory, which already exists, so save only needs
         * mkdir here.
         */
        private String getDirPath(String dirname){
            return MyApplication.instance().getApplicationContext().getFilesDir().getAbsolutePath() + '/' + dirname;
        }
        @Override
        public File save(String filename, byte[] data, String dirname) {
            File file = null;
            try {
                String filename_md5 = Md5Util.md5(filename);
                String dirPath = getDirPath(dirname);
                File dir = new File(dirPath);

                if (!dir.exists()) {
                    // The result of mkdir is ignored. If the directory still does not exist, the
                    // FileOutputStream constructor throws and save returns null.
                    dir.mkdir();
                }
                File newFile = new File(dir, filename_md5);

                // An existing file with the same hashed name is overwritten. Any exception leaves
                // file null.
                FileOutputStream out = new FileOutputStream(newFile);
                out.write(data);
                out.close();
                file = newFile;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }

        @Override
        public String getPath(String dirname,String filename) {
            return MyApplication.instance().getApplicationContext().getFilesDir().getAbsolutePath() + '/' + dirname  + '/' + filename;
        }

        @Override
        public boolean exists(String filename, String dirname) {
            String filename_md5 = Md5Util.md5(filename);
            String dirPath = getDirPath(dirname);
            File dir = new File(dirPath);
            // Unlike the two external backends, this one creates a missing directory as a side
            // effect of checking.
            if (!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(dir, filename_md5);
            return file.exists();

        }

        @Override
        public byte[] read(String filename, String dirname) {
            byte[] data = null;
            try {
                String filename_md5 = Md5Util.md5(filename);
                String filePath = getPath(dirname, filename_md5);
                // A missing file returns null without opening a stream.
                if (!new File(filePath).exists()) {
                    return null;
                }
                FileInputStream inS = new FileInputStream(filePath);
                // Sizes the buffer from available(), which for a local file is its remaining
                // length, and expects one read call to fill it.
                data = new byte[inS.available()];
                inS.read(data);
                inS.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        public void delete(String dirname) {
            File file = new File(getDirPath(dirname));
            if (!file.exists()) {
                return;
            }
            if (file.isFile()) {
                file.delete();

            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
            file.delete();
        }

        @Override
        public void delete(String dirname, long beforeTimeMillis) {
            // The internal backend ignores the age cutoff and clears the whole directory.
            delete(dirname);
        }

        @Override
        public boolean delete(String filename,String dirname) {
            String filename_md5 = getInstance().getFilePath(filename,dirname);
            File file = new File(filename_md5);
            // Returns true whenever something existed at the computed path, whether or not the
            // delete succeeded.
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                }
                file.delete();
                return true;
            } else {
                return false;
            }
        }

    }

    public class ExternalFilesStorage implements CacheStorage {
        private String getDirPath(String dirname){
            // On API 30 (R) and later the app-specific external files directory is used. Older
            // versions write under the shared external storage root, which needs storage
            // permission.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return MyApplication.instance().getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/youandme/" + dirname;
            }else{
                return Environment.getExternalStorageDirectory() + "/youandme/" + dirname;
            }
        }

        @Override
        public File save(String filename, byte[] data, String dirname) {
            File file = null;
            try {
                String filename_md5 = Md5Util.md5(filename);
                String dirPath = getDirPath(dirname);
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    // mkdirs is used because the youandme parent folder may not exist yet.
                    dir.mkdirs();
                }
                File newFile = new File(dir, filename_md5);

                FileOutputStream out = new FileOutputStream(newFile);
                out.write(data);
                out.close();
                file = newFile;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }

        @Override
        public String getPath(String dirname,String filename) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return MyApplication.instance().getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/youandme/" + dirname +"/"+ filename;
            }else{
                return Environment.getExternalStorageDirectory() + "/youandme/" + dirname +"/"+ filename;
            }
        }

        @Override
        public boolean exists(String filename, String dirname) {
            String filename_md5 = Md5Util.md5(filename);
            String dirPath = getDirPath(dirname);
            File dir = new File(dirPath);
            // Returns false without creating the missing directory.
            if (!dir.exists()) {
                return false;
            }

            File file = new File(dir, filename_md5);
            return file.exists();
        }

        @Override
        public byte[] read(String filename, String dirname) {
            try {
                String filename_md5 = Md5Util.md5(filename);

                // A missing file makes this constructor throw FileNotFoundException. It is caught
                // below and read returns null.
                FileInputStream inS = new FileInputStream(getPath(dirname, filename_md5));
                byte[] data = new byte[inS.available()];
                inS.read(data);
                inS.close();
                return data;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void delete(String dirname) {
            // Same shallow delete as the internal backend: only direct children are removed before
            // the directory itself.
            File file = new File(getDirPath(dirname));
            if (!file.exists()) {
                return;
            }
            if (file.isFile()) {
                file.delete();

            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
            file.delete();
        }

        @Override
        public void delete(String dirname, long beforeTimeMillis) {
            File file = new File(getDirPath(dirname));
            if (!file.exists()) {
                return;
            }
            if (file.isFile()) {
                file.delete();

            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    // A file is deleted when its last-modified time is at or before the cutoff.
                    // With a cutoff of 1000, a file stamped 1000 is deleted and one stamped 1001
                    // is kept.
                    if (files[i].lastModified() <= beforeTimeMillis) {
                        // When AppUtils.isEnabled() is true, each decision is logged with the
                        // file's index, the child count and its local-time timestamp.
                        if(AppUtils.isEnabled()) {
                            Date last_m = new Date(files[i].lastModified());
                            String time = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(last_m);
                            LogUtil.log("fileCacheDelete_yes_by:" + i + " count:" + files.length + " t:" + time);
                        }
                        files[i].delete();
                    }else{
                        if(AppUtils.isEnabled()) {
                            long t = files[i].lastModified();
                            Date last_m = new Date(t);
                            String time = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(last_m);
                            LogUtil.log("fileCacheDelete_skip_by:" + i + " count:" + files.length + " t:" + time);
                        }
                    }
                }
            }
            // This succeeds only if every child was removed, so a directory still holding newer
            // files survives.
            file.delete();
        }

        @Override
        public boolean delete(String filename,String dirname) {
            String filename_md5 = getInstance().getFilePath(filename,dirname);
            File file = new File(filename_md5);
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                }
                file.delete();
                return true;
            } else {
                return false;
            }
        }

    }


    public class ExternalCacheStorage implements CacheStorage {
        private String getDirPath(String dirname){
            // The external cache directory is used on every API level, with the same
            // youandme/<dirname> layout as the external files backend.
            return MyApplication.instance().getApplicationContext().getExternalCacheDir() + "/youandme/" + dirname;
        }

        @Override
        public File save(String filename, byte[] data, String dirname) {
            File file = null;
            try {
                String filename_md5 = Md5Util.md5(filename);
                String dirPath = getDirPath(dirname);
                File dir = new File(dirPath);

                if (!dir.exists()) {
                    // mkdirs creates the youandme parent as well when needed.
                    dir.mkdirs();
                }
                File newFile = new File(dir, filename_md5);

                FileOutputStream out = new FileOutputStream(newFile);
                out.write(data);
                out.close();
                file = newFile;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }

        @Override
        public String getPath(String dirname,String filename) {
            return MyApplication.instance().getApplicationContext().getExternalCacheDir() + "/youandme/" + dirname +"/"+ filename;
        }

        @Override
        public boolean exists(String filename, String dirname) {
            String filename_md5 = Md5Util.md5(filename);
            String dirPath = getDirPath(dirname);
            File dir = new File(dirPath);
            if (!dir.exists()) {
                return false;
            }

            File file = new File(dir, filename_md5);
            return file.exists();
        }

        @Override
        public byte[] read(String filename, String dirname) {
            try {
                String filename_md5 = Md5Util.md5(filename);

                // As in the external files backend, a missing file ends in the catch and gives
                // null.
                FileInputStream inS = new FileInputStream(getPath(dirname, filename_md5));
                byte[] data = new byte[inS.available()];
                inS.read(data);
                inS.close();
                return data;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void delete(String dirname) {
            File file = new File(getDirPath(dirname));

            if (!file.exists()) {
                return;
            }
            if (file.isFile()) {
                file.delete();

            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
            file.delete();
        }

        @Override
        public void delete(String dirname, long beforeTimeMillis) {
            File file = new File(getDirPath(dirname));
            if (!file.exists()) {
                return;
            }
            if (file.isFile()) {
                file.delete();

            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    // Same inclusive cutoff as the external files backend, but nothing is logged.
                    if (files[i].lastModified() <= beforeTimeMillis) {
                        files[i].delete();
                    }
                }
            }
            file.delete();
        }

        @Override
        public boolean delete(String filename,String dirname) {
            String filename_md5 = getInstance().getFilePath(filename,dirname);
            File file = new File(filename_md5);
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                }
                file.delete();
                return true;
            } else {
                return false;
            }
        }

    }

}
