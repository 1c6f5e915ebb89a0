/*
 * Uploads one local file to an FTP server inside an AsyncTask and reports progress and the result
 * through an upFileProgressListener. doInBackground connects and logs in, checks that the local
 * file exists, walks into or creates the remote folders in serverPath, and then streams the file
 * in binary passive mode. Every ending path calls uponFailed or onSuccess and then disconnects in
 * finally. The listener is called on the background thread, not the UI thread.
 */
package com.galvolin.idskin_cut.http;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class UpImageFtp extends AsyncTask<Void, Long, Void> {

    private static final String ADRESS = "203.0.113.10";
    // 上传端口号
    private static final int UP_PORT = 2121;

    // 下载端口号
    private static final int DOWN_PORT = 21 + 32 + 12;
    private static final String USERNAME = "YOUR_FTP_USERNAME";// 账号
    private static final String PASSWORD =  "YOUR_FTP_PASSWORD";// 密码

    String localPath = "";
    String serverPath = "";
    FTPClient ftpClient = null;
    private upFileProgressListener mUploadListener;

    public UpImageFtp(String localPath, String serverPath,@NonNull upFileProgressListener uploadListener) {
        this.localPath = localPath;
        this.serverPath = serverPath;
        this.mUploadListener = uploadListener;
        ftpClient = new FTPClient();
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try{
            // Drops any earlier connection so that the same client can connect again.
            if (ftpClient.isConnected()) {
                ftpClient.disconnect();
            }
            // 连接到服务器
            ftpClient.setDataTimeout(200000);
            ftpClient.setControlEncoding("utf-8"); // 中文支持
            ftpClient.connect(ADRESS, UP_PORT);
            // Login is tried only when the connect reply is a positive completion. A rejected
            // login reports failure and returns, and finally still disconnects.
            if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                if (ftpClient.login(USERNAME, PASSWORD)) {
                    System.out.println("ftp连接成功");
                } else {
                    mUploadListener.uponFailed();
                    return null;
                }
            }
            // 添加文件
            File file = new File(localPath);
            if (!file.exists()) {
                System.out.println("本地文件不存在");
                mUploadListener.uponFailed();
                return null;
            }
            System.out.println("本地文件存在，名称为：" + file.getName());
            // 创建上传的多重文件夹
            createDirectory(serverPath);
            System.out.println("服务器文件存放路径：" + serverPath + file.getName());
            // 设置要上传的目标文件名以及上传起始位置，位置为ftp当前目录下存放指定文件
            String destName = file.getName();
            long length = file.length();
            // An empty local file first deletes any remote file with the same name in the current
            // directory.
            if (length <= 0) {
                // 判断文件是否存在
                if (ftpClient.deleteFile(destName)) {
                    System.out.println("服务器文件存在,删除文件,开始重新上传");
                }
            }
            /** 进度条 */
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            // This is the number of bytes in one percent. For example, 250000 bytes gives 2500,
            // and files under 100 bytes use 1 so the division below never divides by zero.
            long onePercent = Math.max(length / 100, 1);// 原始
            // 做断点传输,需要做的priterStream需要做断点新增衔接
            ftpClient.enterLocalPassiveMode();// 进入本地被动模式,连接阻塞开
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            // The restart offset and the seek are both zero, so every upload starts from the first
            // byte.
            ftpClient.setRestartOffset(0);
            // 从头上传
            raf.seek(0);
            // 向服务器发送文件上传请求,覆盖同名文件
            OutputStream output = ftpClient.storeFileStream(destName);
            // A null stream means the server refused the data transfer.
            if (output == null) {
                raf.close();
                mUploadListener.uponFailed();
                return null;
            }
            System.out.println("output："+output.toString());
            byte[] bytes = new byte[1024];
            int c;
            long sent = 0;
            long percentDone = 0;
            while ((c = raf.read(bytes)) != -1) {
                output.write(bytes, 0, c);
                sent += c;
                // The percent is recomputed whenever sent crosses into a new percent, and the
                // listener hears of it only on multiples of ten. For example, with 250000 bytes
                // the 25th 1024-byte read gives sent 25600 and 25600 / 2500 = 10, so the callback
                // gets (250000, 10): the total length and a percent, not a byte count.
                if ((sent / onePercent) != percentDone) {
                    percentDone = sent / onePercent;
                    int percent = (int) percentDone;
                    // 10的整数倍，更新进度
                    if(percent % 10 == 0) {
                        mUploadListener.upFileProgress(length, percentDone);
                    }


                }
            }
            //关闭
            output.flush();
            // The stream must be closed before completePendingCommand, which reads the server's
            // final reply for the transfer.
            output.close();
            raf.close();
            if (ftpClient.completePendingCommand()) {
                System.out.println("文件上传成功");
                mUploadListener.onSuccess();
            } else {
                System.out.println("文件上传失败");
                mUploadListener.uponFailed();
            }
        }catch (ConnectException e1) {
            e1.printStackTrace();
            mUploadListener.uponFailed();
        }
        catch (Exception e) {
            e.printStackTrace();
            mUploadListener.uponFailed();
        } finally {
            try {
                ftpClient.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 逐级创建远程服务器目录
     *
     * @param remote 远程服务器目录，相对路径
     * @return 是否新建了目录
     */
    public boolean createDirectory(String remote) throws Exception {
        boolean success = false;

        String directory = remote.substring(0, remote.lastIndexOf("/") + 1);

        //如果远程目录不存在，则逐级创建远程服务器目录
        int start = 0;
        int end = 0;
        if (directory.startsWith("/")) {
            start = 1;
        }
        end = directory.indexOf("/", start);
        while (end != -1) {
            String subDirectory = directory.substring(start, end);
            if (!ftpClient.changeWorkingDirectory(subDirectory)) {
                ftpClient.makeDirectory(subDirectory);
                ftpClient.changeWorkingDirectory(subDirectory);
                success = true;
            }

            start = end + 1;
            end = directory.indexOf("/", start);
            if (end == -1) {
                break;
            }
        }
        return success;
    }

    public interface upFileProgressListener{
        // 上传进度
        void upFileProgress(long all, long process);
        //上传失败
        void uponFailed();
        // 上传成功
        void onSuccess();
        void connectFailed();
    }

}
