/*
 * A standalone main that copies ./ad-sdk-0.1.jar to a file named from the SDK's APP_ID, version
 * and config type, printing the outcome.
 */
package com.cy.ad.sdk.module.simple.context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class StartPackage {
    // 复制单个文件
    public static boolean copyFile(String oldPath, String newPath) {
        // result becomes true whether or not oldPath exists; it is false only when opening,
        // reading or writing throws.
        boolean result = false;
        try {
            int byteRead = 0;
            File oldFile = new File(oldPath);
            if (oldFile.exists()) { // 文件存在时
                InputStream inStream = new FileInputStream(oldPath); // 读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                // Copies in 1024-byte chunks, writing only the count each read returned.
                byte[] buffer = new byte[1024];
                while ((byteRead = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteRead);
                }
                fs.close();
                inStream.close();
            }
            result = true;
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }

        return result;
    }

    public static void main(String[] args) {
        // Called for its side effect: the static strings stay null until getInstance runs.
        SimpleSdkContext.getInstance();
        String config = SimpleSdkContext.CONFIG_TYPE;

        // With the values set in getInstance this yields "ad-sdk-clauncher-1.1.3-line.jar".
        String jarName = String.format("ad-sdk-%s-%s-%s.jar", SimpleSdkContext.APP_ID, SimpleSdkContext.SDK_VERSION, config);
        File file = new File("./ad-sdk-0.1.jar");
        System.out.println(file.getAbsolutePath());
        if (file.exists()) {
            // 复制文件到
            File destFile = new File("./" + jarName);
            if (copyFile(file.getAbsolutePath(), destFile.getAbsolutePath())) {
                System.out.println("Success");
            } else {
                System.out.println("Fail");
            }
        } else {
            System.out.println("Not Found.");
        }
    }
}
