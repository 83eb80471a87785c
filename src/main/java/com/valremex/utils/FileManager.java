/*
 * Reads and writes files in one working directory, either under external storage or under the
 * app's private files directory. The constructor, setDirPath and setStorageType set basePath and
 * dirPath and create the directory, and every per-file method then resolves a name as basePath +
 * dirPath + name. Failures are logged and returned as false, null or -1 instead of being thrown.
 * Strings, bitmaps and serialized objects are saved and read back in pairs, and the MD5 helpers
 * feed isDuplicateOf.
 */
package com.valremex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.StringTokenizer;

/**
 * 文件管理器
 * 基于用户指定的路径提供常用文件操作功能
 * 包括：列举文件数量、加载/保存图片等
 * 用法1：FileManager fileManager = new FileManager(context, "tempImgFile");  // 默认加载SD卡根目录下的tempImgFile目录
 * 用法2：FileManager fileManager = new FileManager(context, "tempImgFile", FileManager.internalType);  // 加载内存根目录下的/tempImgFile目录
 */
public class FileManager {

    /**
     * Tag passed to every Log call in this class.
     */
    public static String logTag = "[FileManager]";
    /**
     * Both type constants are plain mutable ints; the constructor and setStorageType only test for
     * equality with sdCardType, so any other value selects internal storage.
     */
    public static int sdCardType = 0;				// 内存卡存储模式
    public static int internalType = 1;			// 内部存储模式

    /**
     * Used only by getInternalPath to reach the app's files directory.
     */
    private Context context;
    /**
     * Kept ending with File.separator by the constructor and setDirPath, so file names can be
     * appended to basePath + dirPath directly.
     */
    private String dirPath;    				// 当前存储目录
    /**
     * Set from the storage type and, like dirPath, ends with a separator.
     */
    private String basePath;                    // 根目录路径
    private int storageType;						// 存储类型

    /**
     * Defaults to external storage.
     */
    public FileManager(Context context, String dirPath) {
        this(context, dirPath, sdCardType);
    }

    public FileManager(Context context, String dirPath, int type) {
        this.context = context;
        this.storageType = type;
        this.dirPath = dirPath;
        // Appends the separator when missing, e.g. "tempImgFile" becomes "tempImgFile/", so later
        // concatenations do not run the directory and file names together.
        if(!this.dirPath.endsWith(File.separator)) {
            this.dirPath += File.separator;
        }
        // Only sdCardType picks external storage; every other value falls to the internal files
        // directory.
        if(this.storageType == sdCardType) {
            this.basePath = getSdCardPath();
        } else {
            this.basePath = getInternalPath();
        }
        // 创建存储根目录，如果目录不存在的话
        createDirs(basePath + this.dirPath);
    }

    /**
     * 获取完整的文件路径，末尾带/
     */
    public String getFullPath() {
        // Both parts end with a separator, so the result does too.
        return basePath  + dirPath;
    }

    /**
     * 设置存储目录
     * @param dirPath
     */
    public void setDirPath(String dirPath) {
        // Replaces only the subdirectory; basePath and the storage type stay as they are, and the
        // new directory is created right away.
        this.dirPath = dirPath;
        if(!this.dirPath.endsWith(File.separator)) {
            this.dirPath += File.separator;
        }
        // 创建存储文件夹，如果文件夹不存在的话
        createDirs(basePath + this.dirPath);
    }

    /**
     * 获取存储类型
     */
    public int getStorageType() {
        return this.storageType;
    }

    /**
     * 设置存储类型：sdCardType（内存卡存储模式）、internalType（内部存储模式）
     * @param type
     */
    public void setStorageType(int type) {
        // Does nothing when the type is unchanged, so the directory is not recreated in that case.
        if(this.storageType != type) {

            this.storageType = type;
            if(this.storageType == sdCardType) {
                this.basePath = getSdCardPath();
            } else {
                this.basePath = getInternalPath();
            }
            // 创建存储根目录，如果目录不存在的话
            createDirs(basePath + this.dirPath);
        }
    }

    /**
     * 判断SD卡是否可用
     * @return true：SD卡可用；false：SD卡不可用
     */
    public static boolean isSdCardAvailable() {
        // Only MEDIA_MOUNTED counts as available; a read-only mount is reported as unavailable.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            Log.i(logTag, "SD卡可用！");
            return true;
        }
        Log.e(logTag, "SD卡不可用！");
        return false;
    }

    /**
     * 获取SD卡路径，末尾会加上/，SD卡不可用时返回null
     */
    private String getSdCardPath() {
        boolean exist = isSdCardAvailable();
        String sdPath = null;
        if (exist) {
            sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        }
        return sdPath;
    }

    /**
     * 获取Internal Memory（内部存储器）路径，末尾会加上/
     */
    private String getInternalPath() {
        // Returns the app-private files directory, so no external storage state is involved.
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * 关闭流，忽略关闭时的异常
     */
    private static void closeQuietly(Closeable c) {
        // Accepts null so catch blocks can call it even when the stream was never opened.
        if(c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // 忽略关闭异常
            }
        }
    }


    /**
     * 依次创建目录树
     * @param path 目标路径
     */
    private void createDirs(String path) {
        // Splits the path on "/" and rebuilds it one segment at a time, calling mkdir on each
        // prefix after the first segment that does not exist yet, so parents are made before
        // children.
        Log.i(logTag, "创建目录：" + path);
        String dirTree;
        StringTokenizer st = new StringTokenizer(path, "/");
        dirTree = st.nextToken() + "/";
        while(st.hasMoreTokens()) {
            dirTree = dirTree + st.nextToken() + "/";
            File file = new File(dirTree);
            if(!file.exists()) {
                file.mkdir();
            }
        }
    }

    /**
     * 列举当前目录下的所有文件
     * @return 当前目录下的文件数量，-1代表出错
     */
    public int countFiles() {
        // Stays -1 when the path is missing or is a plain file.
        int count = -1;
        File file = new File(basePath + dirPath);
        if(file.isDirectory()) {
            // Counts the direct entries of the directory, files and subfolders alike, without
            // descending into subfolders.
            Log.i(logTag, "当前目录下的文件数量为：" + file.list().length);
            count = file.list().length;
        } else {
            Log.e(logTag, "获取当前目录下的文件数量时出错！");
        }
        return count;
    }

    /**
     * 返回某文件或文件夹的大小，出错时返回0
     * @param file
     */
    public static long calculateSize(File file) {
        // Adds up file lengths recursively; a plain file gives its own length.
        long size = 0;

        try {
            if(!file.isDirectory()) {
                size = file.length();
            } else {
                File[] children = file.listFiles();
                // Each child's call catches its own exceptions, so a subfolder that fails to list
                // adds 0 while its siblings are still counted.
                for(int i = 0; i < children.length; i++) {
                    size += calculateSize(children[i]);
                }
            }
        } catch (Exception e) {
            size = 0;
        }

        return size;
    }

    /**
     * Only builds the path; the file need not exist.
     */
    public File getFile(String fileName) {
        return new File(basePath + dirPath + fileName);
    }

    /**
     * 判断某文件是否存在
     * @param filePath 目标文件路径
     * @return true：目标文件存在；false：目标文件不存在
     */
    public boolean fileExists(String filePath) {
        File file = new File(basePath + dirPath + filePath);
        // isFile is already false for a missing path, so the exists check adds nothing to the
        // result.
        boolean result = file.isFile() && file.exists();
        if(result) {
            Log.i(logTag, "文件：" + filePath + "存在！");
        } else {
            Log.e(logTag, "文件：" + filePath + "不存在！");
        }
        return result;
    }

    /**
     * 删除单个文件（不能删除文件夹）
     * @param filePath 目标文件路径
     * @return true：目标文件删除成功；false：目标文件删除失败
     */
    public boolean deleteFile(String filePath) {
        File file = new File(basePath + dirPath + filePath);
        // Directories are refused here; deleteAllFiles handles whole trees.
        if (file == null || !file.exists() || file.isDirectory()) {
            Log.e(logTag, "文件：" + filePath + "删除失败，可能原因：路径错误、文件不存在、文件为目录！");
            return false;
        } else {
            if(!file.delete()) {
                Log.e(logTag, "文件：" + filePath + "删除失败！");
                return false;
            }
            Log.i(logTag, "文件：" + filePath + "删除成功！");
            return true;
        }
    }

    /**
     * 删除当前目录下的所有文件（包括目录下的文件）
     * @return true：删除成功；false：删除失败
     */
    public boolean deleteAllFiles() {
        // 拼接路径
        String path = basePath + dirPath;
        // 删除所有文件
        boolean result = deleteRecursive(path);
        if(result) {
            Log.i(logTag, "删除当前路径下的所有文件成功");
        } else {
            Log.e(logTag, "删除当前路径下的所有文件失败");
        }
        return result;
    }

    /**
     * 递归删除所有文件
     * @param path 目标路径
     * @return 是否删除成功
     */
    private boolean deleteRecursive(String path) {
        // Stays false when the path does not exist.
        boolean result = false;	// 执行结果
        File file = new File(path);
        if(file != null && file.exists()) {
            if(file.isFile()) {
                // 文件直接删除
                result = file.delete();
            } else {
                // 文件夹则获取文件数组
                File[] cFile = file.listFiles();
                // The children's results are ignored; the returned value is only whether the
                // directory itself was removed, which fails if any child remained.
                for(File f : cFile) {
                    // 子文件进行递归调用进行删除
                    if(f.isFile()) {
                        f.delete();
                    } else if(f.isDirectory()) {
                        deleteRecursive(f.getAbsolutePath());
                    }
                }
                // The current directory itself is removed too, so later saves into it fail until
                // createDirs runs again, e.g. through setDirPath.
                result = file.delete();
            }
        }
        return result;
    }

    /**
     * 读取输入流
     * @return 返回输入流
     */
    public InputStream openInputStream(String fileName) {
        // On success the caller owns the stream and must close it.
        InputStream inputStream = null;

        Log.i(logTag, "读取输入流：目标文件" + basePath + dirPath + fileName);
        try {
            inputStream = new FileInputStream(basePath + dirPath + fileName);
            Log.i(logTag, "读取输入流：完成");
        } catch (Exception e) {
            Log.e(logTag, "读取输入流：异常（" + e.getMessage() + "）");
            e.printStackTrace();
            return null;
        }
        return inputStream;
    }


    /**
     * 保存字符串到本地
     * @param str 字符串
     *
     * @return 保存是否成功
     */
    public boolean saveString(String str, String fileName) {
        boolean result = false;

        Log.i(logTag, "保存字符串：目标文件" + basePath + dirPath + fileName);
        // Only the name is checked; a null str throws at getBytes, which is caught and gives
        // false.
        if(fileName == null) {
            Log.i(logTag, "保存字符串：失败！路径不正确！");
            return result;
        }

        FileOutputStream os = null;
        try {
            Log.i(logTag, "保存字符串：正在打开文件...");
            os = new FileOutputStream(basePath + dirPath + fileName);
            Log.i(logTag, "保存字符串：正在保存数据...");
            // Encodes with the platform default charset, the same one readString decodes with, so
            // the two round-trip.
            os.write(str.getBytes());
            Log.i(logTag, "保存字符串：正在关闭输出流...");
            os.close();
        } catch (Exception e) {
            // Closes the stream if the failure happened after it was opened.
            closeQuietly(os);
            Log.e(logTag, "保存字符串：异常（" + e.getMessage() + "）");
            e.printStackTrace();
            return result;
        }
        Log.i(logTag, "保存字符串：保存成功！");
        result = true;
        return result;
    }

    /**
     * 追加字符串到本地
     * @param str
     * @return 追加是否成功
     */
    public boolean appendString(String str, String fileName) {
        // The file is created when absent; an existing file keeps its contents and gets str added
        // at the end.
        boolean result = true;

        Log.i(logTag, "追加字符串：目标文件" + basePath + dirPath + fileName);
        FileOutputStream os = null;
        try {
            Log.i(logTag, "追加字符串：正在打开文件...");
            os = new FileOutputStream(basePath + dirPath + fileName, true); // true表示进行文件追加
            Log.i(logTag, "追加字符串：正在写入数据...");
            os.write(str.getBytes());
            Log.i(logTag, "追加字符串：正在关闭输出流...");
            os.close();
        } catch (Exception e) {
            closeQuietly(os);
            Log.e(logTag, "追加字符串：异常（" + e.getMessage() + "）");
            e.printStackTrace();
            return false;
        }
        Log.i(logTag, "追加字符串：追加成功！");
        return result;
    }

    /**
     * 读取本地文件信息为字符串
     * @return 文件内容字符串
     */
    public String readString(String fileName) {
        String str = null;

        Log.i(logTag, "读取字符串：目标文件" + basePath + dirPath + fileName);
        FileInputStream is = null;
        try {
            Log.i(logTag, "读取字符串：正在打开文件...");
            is = new FileInputStream(basePath + dirPath + fileName);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks until read stops returning a positive count.
            byte[] buffer = new byte[1024];
            int offset = 0;

            Log.i(logTag, "读取字符串：正在读取数据...");
            while ((offset = is.read(buffer)) > 0) {
                os.write(buffer, 0, offset);
            }
            // Decodes with the default charset; an empty file gives "".
            str = os.toString();

            Log.i(logTag, "读取字符串：正在关闭输入流...");
            is.close();

            if(str == null) {
                return str;
            }
        } catch (Exception e) {
            closeQuietly(is);
            Log.e(logTag, "读取字符串：异常（" + e.getMessage() + "）");
            e.printStackTrace();
            return null;
        }
        Log.i(logTag, "读取字符串：读取成功！");
        return str;
    }

    /**
     * 保存图片
     *
     * @param bitmap
     * @param fileName 目标文件（包含路径的）
     * @return 保存结果
     */
    public boolean saveBitmap(Bitmap bitmap, String fileName) {
        boolean result = false;

        Log.i(logTag, "保存图片：目标文件" + basePath + dirPath + fileName);
        if(fileName == null) {
            Log.i(logTag, "保存图片：失败！路径不正确！");
            return result;
        }

        FileOutputStream os = null;
        try {
            Log.i(logTag, "保存图片：正在打开文件...");
            os = new FileOutputStream(basePath + dirPath + fileName);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 0 has no effect; the whole image is
            // compressed into memory before it is written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
            Log.i(logTag, "保存图片：正在保存数据...");
            os.write(baos.toByteArray());
            Log.i(logTag, "保存图片：正在关闭输出流...");
            os.close();
        } catch (Exception e) {
            closeQuietly(os);
            Log.e(logTag, "保存图片：异常（" + e.getMessage() + "）");
            e.printStackTrace();
            return result;
        }
        Log.i(logTag, "保存图片：保存成功");
        result = true;
        return result;
    }

    /**
     * 加载本地图片文件并转化为Bitmap图像
     *
     * @param fileName 文件名（相对路径）
     * @return 返回加载的Bitmap图像
     */
    public Bitmap readBitmap(String fileName) {

        Bitmap bitmap = null;

        Log.i(logTag, "读取图片：目标文件" + basePath + dirPath + fileName);
        FileInputStream is = null;
        try {
            // 首先获取目标文件的大小
            long fileSize = new File(basePath + dirPath + fileName).length();

            Log.i(logTag, "读取图片：正在打开文件...");
            is = new FileInputStream(basePath + dirPath + fileName);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // The buffer is sized to the file length taken just before opening the file.
            byte[] buffer = new byte[(int)fileSize];
            int offset = 0;

            Log.i(logTag, "读取图片：正在读取数据...");
            while ((offset = is.read(buffer)) > 0) {
                os.write(buffer, 0, offset);
            }
            // decodeByteArray yields null for data it cannot decode, and that null is returned.
            bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

            Log.i(logTag, "读取图片：正在关闭输入流...");
            is.close();

            if(bitmap == null) {
                return bitmap;
            }
        } catch (Exception e) {
            closeQuietly(is);
            Log.e(logTag, "读取图片：异常（" + e.getMessage() + "）");
            e.printStackTrace();
            return null;
        }
        Log.i(logTag, "读取图片：读取成功！");
        return bitmap;
    }

    /**
     * 保存对象
     *
     * @param object
     * @return 保存结果（是否成功）
     */
    public boolean saveObject(Object object, String fileName) {
        boolean result = false;

        Log.i(logTag, "保存对象：目标文件" + basePath + dirPath + fileName);
        if(fileName == null) {
            Log.i(logTag, "保存对象：失败！路径不正确！");
            return result;
        }

        FileOutputStream os = null;
        try {
            Log.i(logTag, "保存对象：正在打开文件...");
            os = new FileOutputStream(basePath + dirPath + fileName);
            // The object must be Serializable; otherwise writeObject throws, the method returns
            // false, and the file created by the output stream stays behind.
            ObjectOutputStream os_o = new ObjectOutputStream(os);
            Log.i(logTag, "保存对象：正在保存数据...");
            os_o.writeObject(object);

            Log.i(logTag, "保存对象：正在关闭流对象...");
            os_o.flush();
            // Closing the object stream also closes the underlying file stream.
            os_o.close();
        } catch (Exception e) {
            closeQuietly(os);
            Log.e(logTag, "保存对象：异常（Exception：" + e.getMessage() + "）");
            e.printStackTrace();
            return result;
        }
        Log.i(logTag, "保存对象：保存成功！");
        result = true;
        return result;
    }

    /**
     * 读取对象
     *
     * @return 返回实体对象
     */
    public Object readObject(String fileName) {
        Object object; // 目标文件对应的实体对象

        Log.i(logTag, "读取对象：目标文件" + basePath + dirPath + fileName);
        FileInputStream is = null;
        try {
            Log.i(logTag, "读取对象：正在打开文件...");
            is = new FileInputStream(basePath + dirPath + fileName);
            ObjectInputStream is_o = new ObjectInputStream(is);

            Log.i(logTag, "读取对象：正在读取数据...");
            // The stored class must be loadable here; ClassNotFoundException is caught and gives
            // null, and the caller must cast the result.
            object = is_o.readObject();

            Log.i(logTag, "读取对象：正在关闭流对象...");
            is_o.close();
            is.close();

            if(object == null) {
                return object;
            }
        } catch (Exception e) {
            closeQuietly(is);
            Log.e(logTag, "保存对象：异常（" + e.getMessage() + "）");
            e.printStackTrace();
            return null;
        }
        Log.i(logTag, "读取对象：读取成功！");
        return object;
    }

    /**
     * 取得当前目录下指定文件的MD5码，出错时返回null
     */
    public String getFileMd5(String fileName) {
        String result = null;
        Log.i(logTag, "获取MD5值：目标文件" + basePath + dirPath + fileName);
        FileInputStream in = null;
        try {
            Log.i(logTag, "获取MD5值：正在打开文件...");
            // Hashes the file in 1024-byte chunks without loading it whole.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(basePath + dirPath + fileName);
            byte[] buffer = new byte[1024];
            int len;

            Log.i(logTag, "获取MD5值：正在计算文件MD5值...");
            while((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            // BigInteger with signum 1 treats the digest as unsigned, and toString(16) drops
            // leading zeros, so a digest starting with byte 0x0a yields a string starting with "a"
            // and the result can be shorter than 32 characters.
            result = new BigInteger(1, digest.digest()).toString(16);
            if(result != null) {
                Log.i(logTag, "获取MD5值：计算结果(" + result + ")");
            }
            return result;
        } catch (Exception e) {
            closeQuietly(in);
            Log.e(logTag, "获取MD5值：异常（" + e.getMessage() + "）");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取指定文件的md5值，不是文件或出错时返回null
     *
     * @param file
     */
    public static String getFileMd5(File file) {
        String result = null;
        // A missing path or a directory returns null without opening anything.
        if (file.isFile()) {
            MessageDigest digest = null;
            FileInputStream in = null;
            byte buffer[] = new byte[1024];
            int len;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
            } catch (Exception e) {
                closeQuietly(in);
                e.printStackTrace();
                return null;
            }
            // Formatted the same way as the instance overload, so hashes from both can be compared
            // as strings.
            result = new BigInteger(1, digest.digest()).toString(16);
        }
        return result;
    }

    /**
     * 判断两个文件是否是同一文件（按MD5比较）
     *
     * @param file  待比较是否相同的文件
     * @param otherFile 另一个文件
     * @return true：两个文件都存在且MD5相同；否则false
     */
    public static boolean isDuplicateOf(File file, File otherFile) {
        // Both paths must be regular files; a null hash for the first file gives false.
        if (file.isFile() && otherFile.isFile() && file.exists() && otherFile.exists()) {
            String fileMd5 = getFileMd5(file);
            String otherFileMd5 = getFileMd5(otherFile);
            return fileMd5 != null && fileMd5.equals(otherFileMd5);
        }
        return false;
    }
}
