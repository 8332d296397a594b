/*
 * Wraps java.io file operations on paths under the external storage root, which is read once when
 * the object is built. Most instance methods build their path as root + directory + separator +
 * file name, so callers pass names relative to that root. Errors are printed and then reported as
 * false, null or an unchanged File instead of being thrown. Two bitmap decoders read image files
 * using the RGB_565 pixel format.
 */
package tt.chi.customer.commonfunction;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtils {
    /**
     * Ends with a separator, so callers pass relative directory names without a leading slash.
     */
    private String SDCardRoot;

    public FileUtils() {
        //得到当前外部存储设备的目录
        SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public String getSDCardRoot() {
        return SDCardRoot;
    }


    /**
     * createNewFile returns false when the file already exists, and the parent directory is not
     * created here; if it is missing, the IOException is printed and false is returned, so call
     * creatSDDir first.
     */
    public boolean createFileInSDCard(String fileName, String dir) {
        File file = new File(SDCardRoot + dir + File.separator + fileName);
        boolean bCreate = false;
        try {
            bCreate = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bCreate;
    }


    /**
     * mkdirs also creates missing parent directories; its result is ignored, so the returned File
     * does not show whether anything was created.
     */
    public File creatSDDir(String dirName) {
        File dir = new File(SDCardRoot + dirName);
        dir.mkdirs();
        return dir;
    }

    public File deleteSDDir(String dirName) {
        File dir = new File(SDCardRoot + dirName + File.separator);
        // File.delete only removes an empty directory; the result is ignored, so a non-empty
        // directory stays in place.
        dir.delete();
        return dir;
    }

    /**
     * Clears one level only: a plain file is deleted directly; for a directory, each entry in it
     * is deleted and then the directory itself. A non-empty subdirectory survives its delete call,
     * and the final dir.delete then fails silently.
     */
    public File deleteCatalogueFile(String dirName) {
        File dir = new File(SDCardRoot + dirName + File.separator);
        if (!dir.exists()) return dir;
        if (dir.isFile()) {
            dir.delete();
        } else if (dir.isDirectory()) { // 处理目录
            File files[] = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
        dir.delete();
        return dir;
    }


    /**
     * 判断该路径下的文件是否存在
     */
    public boolean isFileExist(String fileName, String path) {
        if (fileName == null) return false;
        File file = new File(SDCardRoot + path + File.separator + fileName);
        return file.exists();
    }

    public boolean DeleteFile(String fileName, String path) {
        if (fileName == null) return false;
        File file = new File(SDCardRoot + path + File.separator + fileName);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * File.length returns 0 both for a missing file and for an empty one, so this cannot tell them
     * apart.
     */
    public long getFileLength(String fileName, String path) {
        File file = new File(SDCardRoot + path + File.separator + fileName);
        return file.length();
    }

    /**
     * Returns null when the file is missing or empty. readLine drops line breaks, so the lines are
     * joined with no separator: a file holding "a\nb" comes back as "ab". If reading fails
     * partway, the text read so far is returned.
     */
    public String readTextFile(String fileName, String path) {
        String str = null;
        String temp;
        FileReader fr = null;
        BufferedReader br;
        File dir = new File(SDCardRoot + path + File.separator + fileName);

        if (!dir.exists()) return null;
        try {
            try {
                fr = new FileReader(dir);
                br = new BufferedReader(fr);
                while ((temp = br.readLine()) != null) {
                    if (str == null)
                        str = temp;
                    else
                        str += temp;
                }
                // Closing the BufferedReader also closes fr; the later close in finally covers the
                // case where an exception skipped this line.
                br.close();


            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return str;
    }

    public File writeString2File(String fileName, String path, String data) {
        FileWriter fw = null;
        BufferedWriter bw;

        File dir = new File(SDCardRoot + path + File.separator + fileName);
        try {
            // The true flag opens in append mode, so each call adds to the end of an existing file
            // instead of replacing it; the parent directory must already exist.
            fw = new FileWriter(dir, true);
            bw = new BufferedWriter(fw);
            bw.write(data);
            bw.flush();
            bw.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        return dir;
    }


    /**
     * Takes the directory before the file name, in the opposite order to the other methods here.
     * It creates the directory, replaces any existing file, and copies the stream in 4096-byte
     * chunks. On any failure it deletes the partial file and returns null. The input stream is not
     * closed here, so the caller still owns it.
     */
    public File write2SDFromInput(String path, String fileName, InputStream input) {
        File file = null;
        OutputStream output = null;
        boolean bOk = true;
        try {
            creatSDDir(path);
            file = new File(SDCardRoot + path + File.separator + fileName);
            // Deleting first means createNewFile below starts from an empty file rather than
            // keeping an old one.
            if (file.exists()) {
                file.delete();
                file = new File(SDCardRoot + path + File.separator + fileName);
            }

            file.createNewFile();

            output = new FileOutputStream(file);
            byte buffer[] = new byte[4096];
            int temp;
            while ((temp = input.read(buffer)) != -1) {
                output.write(buffer, 0, temp);
            }
            output.flush();

        } catch (Exception e) {
            bOk = false;
            e.printStackTrace();

        } finally {
            try {
                output.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Removes a half-written file so a failed copy never leaves truncated data under the
        // target name.
        if (!bOk) {
            if (file.exists())
                file.delete();
            file = null;
        }
        return file;

    }


    /**
     * 从SD卡获取图片资源
     */
    public Bitmap getLoacalBitmapBest(String fileName, String path) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(SDCardRoot + path + File.separator + fileName);
            BitmapFactory.Options bs = new BitmapFactory.Options();
            bs.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeStream(fis, null, bs);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Same decoding as the instance method, but takes a full path and does not depend on the
     * storage root.
     */
    public static Bitmap getLoacalBitmapBest(String pathString) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(pathString);
            BitmapFactory.Options bs = new BitmapFactory.Options();
            bs.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeStream(fis, null, bs);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

}
