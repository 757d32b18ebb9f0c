/*
 * Deletes a file or a directory tree depth-first and reports the outcome through a shared static
 * flag.
 */
package com.garrilix.yundong.Utils;

import java.io.File;

public class FileUtil {


    public static boolean deleteSucceeded;
    /**
     * The return value is the static flag: it becomes true after a file is deleted and false after
     * an exception. A directory, or a path that does not exist, returns whatever an earlier call
     * left in the flag.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        try {
            //文件
            if (fileOrDirectory.isFile()) {
                fileOrDirectory.delete();
                deleteSucceeded = true;
            } else if (fileOrDirectory.isDirectory()) {
                //将文件夹的文件读取出来存到数组
                File[] file = fileOrDirectory.listFiles();
                //遍历文件
                for (int i = 0; i < file.length; i++) {
                    // Children are deleted first because File.delete fails on a directory that is
                    // not empty.
                    deleteRecursively(file[i]);
                }
                //最后删除文件夹
                fileOrDirectory.delete();
            }
        } catch (Exception e) {
            deleteSucceeded = false;
            e.printStackTrace();
            Logger.error("FileUtil", "AppFileMgr-->>deleteFile 文件删除出现异常！" + e.getMessage());
        }
        return deleteSucceeded;
    }
}
