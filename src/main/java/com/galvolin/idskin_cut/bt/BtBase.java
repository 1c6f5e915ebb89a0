/*
 * Runs one Bluetooth socket: loopRead connects it, opens the output stream shared by every send
 * method, then reads byte by byte, turning pause and resume bytes into the isSend flag and
 * collecting other bytes as decimal text in testText until a frame ends. Each frame is checked for
 * a load-size reply, a handshake challenge, answered with "BD:12,<password>;", and the success
 * reply. sendFile only requests the handshake; the success reply starts a worker on Util.EXECUTOR
 * that sends the file in loadSize chunks or as a paced stream and reports to the SendFileListener
 * on the UI thread. Socket events reach Listener through notifyUI on the UI thread.
 */
package com.galvolin.idskin_cut.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Environment;
import android.util.Log;

import com.galvolin.idskin_cut.app.App;
import com.galvolin.idskin_cut.btutil.Util;
import com.galvolin.idskin_cut.interfaces.SendFileListener;
import com.galvolin.idskin_cut.util.EncryptionUtil;
import com.galvolin.idskin_cut.util.LogUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BtBase {
    private static final String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bluetooth/";
    /**
     * Service UUID BtClient uses to create its RFCOMM socket.
     */
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Created in loopRead and null before that, so sends made earlier end in their catch blocks.
     */
    private DataOutputStream mOut;
    private StringBuffer content = new StringBuffer();
    private Listener mListener;
    /**
     * 蓝牙连接socket
     */
    private BluetoothSocket mSocket;
    /**
     * Keeps loopRead running; close() clears it, but the loop only sees that after its blocking
     * read returns or throws.
     */
    private boolean isRead;
    /**
     * 文件发送可继续
     */
    private static final int RESUME_SEND = 17;
    /**
     * 文件发送暂停
     */
    private static final int PAUSE_SEND = 19;
    /**
     * 发送标志
     */
    private volatile boolean isSend = true;
    /**
     * Stream-mode loop flag: sendFile sets it, and the worker clears it once the file is
     * exhausted.
     */
    private boolean isSendToFile = true;
    /**
     * Set by sendFile; the worker reports to whichever listener is stored when it finishes, so a
     * newer sendFile replaces it.
     */
    private SendFileListener sendListener;
    private String filePath;
    /**
     * 内存片大小
     */
    private int loadSize = 0;
    /**
     * 蓝牙握手获取密码解析字符串
     */
    private String mLoadMsg = "8267776861495144";
    /**
     * Prefix marking a handshake challenge frame; the number after the first "44" is decoded by
     * parsingShakeHand.
     */
    private String mHandMsg = "8267776861494944";
    /**
     * The success and failure frames are compared with the whole buffer, not as prefixes.
     */
    private String mHandMsgSuccess = "82677768614950444859";
    private String mHandMsgFail = "82677768614950444959";
    /**
     * Decimal text of received bytes with no separators, e.g. bytes 8 and 26 append "826"; cleared
     * after every frame.
     */
    private StringBuffer testText = new StringBuffer();

    /**
     * 发送文件类型
     */
    private int sendFileType = 0;
    /**
     * Remaining file text in chunk mode; each cut removes the prefix just sent.
     */
    private String pltContent = "";

    /**
     * 标志-消息
     */
    private static final int FLAG_MSG = 0;

    /**
     * 标志-文件
     */
    private static final int FLAG_FILE = 1;

    public interface Listener {
        int MSG = 2;
        int DISCONNECTED = 0;
        int CONNECTED = 1;

        /**
         * socket通知
         *
         * @param state 0 断开;1 连接;2 收到消息
         * @param msg   state=2 表示发来信息; state=1 表示远端装置; state=0 断开连接
         */
        void socketNotify(int state, Object msg);
    }

    /**
     * Package-private; the listener may be null, since notifyUI checks it before each call.
     */
    BtBase(Listener listener) {
        mListener = listener;
    }

    /**
     * 循环从socket中读取数据
     *
     * @param socket
     */
    void loopRead(BluetoothSocket socket) {
        // Stored first so close() and isConnected() can reach the socket even while connect()
        // below is still blocking.
        mSocket = socket;
        try {
            // connect() blocks until the link is up or throws, and a throw skips straight to the
            // catch with no CONNECTED notice.
            if (!mSocket.isConnected()) {
                mSocket.connect();
            }
            // The remote device travels as the msg object of the CONNECTED notice.
            notifyUI(Listener.CONNECTED, mSocket.getRemoteDevice());
            mOut = new DataOutputStream(mSocket.getOutputStream());
            DataInputStream input = new DataInputStream(mSocket.getInputStream());
            isRead = true;
            while (isRead) {
                // Blocks for the next byte, giving 0 to 255; end of stream throws and so ends the
                // loop.
                int received = input.readUnsignedByte();
                // Pause and resume bytes only toggle isSend and never reach testText.
                if (received == RESUME_SEND) {
                    isSend = true;
                    continue;
                }
                if (received == PAUSE_SEND) {
                    isSend = false;
                    continue;
                }
                testText.append(received);
                // A frame counts as complete once "59" appears after index 0; all three parsers
                // then inspect the same buffer, in this order, before it is cleared.
                if (testText.indexOf("59") > 0) {
                    LogUtils.e(testText.toString());
                    parsingLoadSize();
                    //解析蓝牙握手密码
                    parsingShakeHand();
                    isShakeHand_S_OR_F();
                    testText = new StringBuffer();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
            writeTxtToFile("读取错误：" + e.toString());
        }
    }

    /**
     * 获取内存片数据大小
     */
    private void parsingLoadSize() {
        // Only frames containing mLoadMsg are parsed. The digits between the first "44" and the
        // last "59" are taken two at a time, e.g. "4950" gives codes 49 and 50; each becomes the
        // char with that decimal code, and the joined chars must form a decimal integer, otherwise
        // parseInt throws and ends loopRead.
        if (testText.indexOf(mLoadMsg) > -1) {
            StringBuffer messageHex = new StringBuffer();
            StringBuffer messageString = new StringBuffer();
            int messageHexStart = testText.indexOf("44");
            int messageHexEnd = testText.lastIndexOf("59");
            messageHex.append(testText.substring(messageHexStart + 2, messageHexEnd));
            // An odd digit count drops the final digit, since only whole pairs are taken.
            int number = messageHex.length() / 2;
            String[] codes = new String[number];
            for (int i = 0; i < number; i++) {
                codes[i] = messageHex.substring(0, 2);
                messageHex = new StringBuffer(messageHex.substring(2, messageHex.length()));
            }
            for (int j = 0; j < codes.length; j++) {
                char ch = (char) Integer.parseInt(codes[j]);
                messageString.append(ch);
            }
            // loadSize keeps this value for later sends until another reply replaces it, and the
            // worker thread reads it after its delays.
            loadSize = Integer.parseInt(messageString.toString());
        }
    }

    /**
     * 判断蓝牙握手成功 or 失败
     */
    private void isShakeHand_S_OR_F() {
        // Exact equality, so a buffer holding anything beyond the success or failure frame makes
        // neither branch run.
        if (testText.toString().equals(mHandMsgSuccess)) {
            notifyUI(Listener.MSG, "握手成功，询问切割机可装载个数。");
            // Asks for the load size; the reply is parsed by the reader thread while the worker
            // below sleeps.
            sendMsgs("BD:13;");
            Util.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        // The mode is chosen once, after the 3-second sleep: a parsed loadSize
                        // above 0 means chunks, otherwise a byte stream.
                        if (loadSize > 0) {
                            // Each send starts from an empty buffer, so no chunk of an earlier
                            // file goes out again.
                            pltContent = "";
                            // The whole file is read into memory, each line ending in "\n"
                            // whatever its original line break.
                            InputStream instream = new FileInputStream(filePath);
                            if (instream != null) {
                                InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
                                BufferedReader buffreader = new BufferedReader(inputreader);
                                String line = "";
                                //分行读取
                                while ((line = buffreader.readLine()) != null) {
                                    pltContent += line + "\n";
                                    LogUtils.e("content：" + pltContent);
                                }
                                instream.close();
                                if (!pltContent.equals("")) {
                                    // Each loadSize window is cut at a space or ';', or sent whole
                                    // when neither lies past its start. For example, with loadSize 10 and "A1 2;B3 4;C5", the ';' at
                                    // 9 beats the space at 7, so the first chunk is "A1 2;B3 4"
                                    // and the ';' opens the next one.
                                    while (pltContent.length() >= loadSize) {
                                        String window = pltContent.substring(0, loadSize);
                                        int lestIndex = window.lastIndexOf(" ");
                                        int lastIndexB = window.lastIndexOf(";");
                                        // 在空格处分包时带上空格；在分号处分包时分号留给下一包
                                        if (lestIndex > lastIndexB || lastIndexB == -1) {
                                            lastIndexB = lestIndex + 1;
                                        }
                                        if (lastIndexB == 0) {
                                            lastIndexB = loadSize;
                                        }
                                        String chunk = pltContent.substring(0, lastIndexB);
                                        pltContent = pltContent.substring(lastIndexB, pltContent.length());
                                        //发送
                                        mOut.write(chunk.getBytes());
                                        // Between chunks the worker pauses, asks again with
                                        // "BD:13;" and pauses again, and the next window uses
                                        // whatever loadSize then holds; isSend is not consulted in
                                        // this mode.
                                        Thread.sleep(3000);
                                        sendMsgs("BD:13;");
                                        Thread.sleep(3000);
                                    }
                                    //发送最后一包
                                    mOut.write(pltContent.getBytes());
                                    LogUtils.e(pltContent);
                                }
                            }
                        } else {
                            // Stream mode writes 150-byte blocks 200 ms apart, so a 1500-byte file
                            // takes ten writes, about 2 s, plus the final 1 s wait.
                            InputStream is = new FileInputStream(filePath);
                            int length = 0;
                            byte[] mbuffer = new byte[150];
                            while (isSendToFile) {
                                // While isSend is false the loop keeps spinning without reading,
                                // and resumes where it stopped once RESUME_SEND arrives.
                                if (isSend) {
                                    int size = is.read(mbuffer);
                                    if (size != -1) {
                                        length += size;
                                        Thread.sleep(200);
                                        mOut.write(mbuffer, 0, size);
                                    } else {
                                        Thread.sleep(1000);
                                        isSendToFile = false;
                                    }
                                }
                                LogUtils.e("已发送长度：" + length);
                            }
                            is.close();
                        }
                        mOut.flush();
                        // Success is reported only after flush; any throwable in either mode
                        // reports failure instead. Both reach the listener on the UI thread.
                        App.runUi(sendListener::sendSuccessful);
                    } catch (Throwable e) {
                        if (sendListener != null) {
                            App.runUi(sendListener::sendFailure);
                        }
                    }
                }
            });
        } else if (testText.toString().equals(mHandMsgFail)) {
            Util.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 解析蓝牙握手返回密码
     */
    private void parsingShakeHand() {
        // Decodes the challenge number the same way as parsingLoadSize, then answers with "BD:12,"
        // plus EncryptionUtil.Get_PassWord of that number and ";".
        if (testText.indexOf(mHandMsg) > -1) {
            StringBuffer messageHex = new StringBuffer();
            StringBuffer messageString = new StringBuffer();
            int messageHexStart = testText.indexOf("44");
            int messageHexEnd = testText.lastIndexOf("59");
            messageHex.append(testText.substring(messageHexStart + 2, messageHexEnd));
            int number = messageHex.length() / 2;
            String[] codes = new String[number];
            for (int i = 0; i < number; i++) {
                codes[i] = messageHex.substring(0, 2);
                messageHex = new StringBuffer(messageHex.substring(2, messageHex.length()));
            }
            for (int j = 0; j < codes.length; j++) {
                char ch = (char) Integer.parseInt(codes[j]);
                messageString.append(ch);
            }
            // A code that is not a decimal integer throws NumberFormatException here, which ends
            // loopRead.
            String reMsg = "BD:12," + EncryptionUtil.Get_PassWord(Integer.parseInt(messageString.toString())) + ";";
            sendMsgs(reMsg);
            LogUtils.e(messageString.toString());
            LogUtils.e(reMsg);
        }
    }

    /**
     * 发送16进制数组
     *
     * @param msg
     */
    public void sendMsgToHex(String msg) {
        // Spaces are removed and letters upper-cased first, so "0a 1f" becomes "0A1F" and then
        // bytes 0x0A and 0x1F; an odd final digit is ignored.
        msg = msg.replace(" ", "").toUpperCase();
        String char16 = "0123456789ABCDEF";
        byte[] bytes = new byte[msg.length() / 2];
        char[] chars = msg.toCharArray();
        int high, low;
        for (int i = 0; i < bytes.length; i++) {
            high = char16.indexOf(chars[i * 2]);
            low = char16.indexOf(chars[i * 2 + 1]);
            // Any non-hex character aborts the whole send before anything is written.
            if (high == -1 || low == -1) {
                return;
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        try {
            // Write errors, including a null mOut, are swallowed, so the caller gets no result.
            mOut.write(bytes);
        } catch (Exception e) {
        }
    }

    /**
     * 发送消息
     *
     * @param msg
     */
    public void sendMsg(String msg) {
        try {
            // Unlike the raw-byte sends, this frames the text as a 4-byte FLAG_MSG int followed by
            // writeUTF's 2-byte length and modified UTF-8, so text over 65535 encoded bytes fails;
            // errors are swallowed.
            mOut.writeInt(FLAG_MSG);
            mOut.writeUTF(msg);
            mOut.flush();
        } catch (Exception e) {
        }
    }

    /**
     * 发送消息
     *
     * @param msg
     */
    public void sendMsg(String msg, String msgS, SendFileListener listener) {
        try {
            // Writes the platform-default bytes of msg, then of msgS when it is non-empty, and
            // calls listener directly on the caller's thread; listener must not be null, since the
            // catch calls it too.
            mOut.write(msg.getBytes());
            if (msgS != null && !msgS.equals("")) {
                mOut.write(msgS.getBytes());
            }
            mOut.flush();
            listener.sendSuccessful();
        } catch (Exception e) {
            listener.sendFailure();
        }
    }

    /**
     * 发送消息
     *
     * @param msg
     */
    private boolean sendMsgs(String msg) {
        // Returns false on any error, including a null mOut before loopRead has opened the stream.
        try {
            mOut.write(msg.getBytes());
            mOut.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 发送文件
     */
    public void sendFile(String filePath, SendFileListener listener) {
        // Only stores the path and listener and requests a handshake. The transfer starts on the
        // reader thread once the success frame arrives, so both fields must be set before "BD:10;"
        // goes out. A request that can't be written fails the send at once.
        this.filePath = filePath;
        this.sendListener = listener;
        // Re-arms the stream-mode loop, which clears this flag at end of file.
        isSendToFile = true;
        notifyUI(Listener.MSG, "请求握手。");
        if (!sendMsgs("BD:10;")) {
            isSendToFile = false;
            listener.sendFailure();
        }
    }

    /**
     * 以行为单位读取文件，常用于读面向行的格式化文件
     *
     * @param fileName 文件名
     */
    private List<String> getSendDataList(String fileName) throws IOException {
        // Every line, including the last, gets "\n", so the text ends with a newline.
        String fileContent = "";
        List<String> chunks = new ArrayList<>();
        InputStream instream = new FileInputStream(fileName);
        if (instream != null) {
            InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            //分行读取
            while ((line = buffreader.readLine()) != null) {
                fileContent += line + "\n";
                LogUtils.e("content：" + fileContent);
            }
            instream.close();
            if (!fileContent.equals("")) {
                // Expects loadSize > 0; with 0 the window is empty and substring(0, -1) throws.
                // This cuts at whichever of space or ';' comes later, or at the window's end when
                // neither lies past its start, and appends a space when no ';' was found past
                // index 0.
                while (fileContent.length() >= loadSize) {
                    String window = fileContent.substring(0, loadSize);
                    int lestIndex = window.lastIndexOf(" ");
                    int lastIndexB = window.lastIndexOf(";");
                    if (lestIndex <= lastIndexB) {
                        lestIndex = lastIndexB;
                    }
                    if (lestIndex <= 0 && loadSize > 0) {
                        lestIndex = loadSize;
                    }
                    String chunk = fileContent.substring(0, lestIndex);
                    fileContent = fileContent.substring(lestIndex, fileContent.length());
                    if (lastIndexB > 0) {
                        chunks.add(chunk);
                    } else {
                        chunks.add(chunk + " ");
                    }
                    LogUtils.e(chunk);
                }
                // The remainder shorter than loadSize is added last, even when it is empty.
                chunks.add(fileContent);
                LogUtils.e(fileContent);
            }
        }
        return chunks;
    }

    public void sendFileToTest(String filePath, SendFileListener listener) {
        try {
            isSendToFile = true;
            notifyUI(Listener.MSG, "开始发送");
            Util.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {

                }
            });
            getSendDataList(filePath).size();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 不再收到通知
     */
    public void unListener() {
        mListener = null;
    }

    /**
     * 关闭
     */
    public void close() {
        try {
            // Clearing isRead alone does not unblock the read; closing the socket makes it throw,
            // which ends loopRead.
            isRead = false;
            if (mSocket != null) {
                mSocket.close();
            }
            // DISCONNECTED is posted whether or not closing threw.
            notifyUI(Listener.DISCONNECTED, null);
        } catch (Throwable e) {
            e.printStackTrace();
            notifyUI(Listener.DISCONNECTED, null);
        }
    }

    /**
     * 判断连接
     *
     * @param device 为null时只判断socket是否连接，否则还判断与socket中的device是否相同
     */
    public boolean isConnected(BluetoothDevice device) {
        boolean isConnected = mSocket != null && mSocket.isConnected();
        if (device == null) {
            return isConnected;
        }
        return isConnected && mSocket.getRemoteDevice().equals(device);
    }


    /**
     * 通知UI
     */
    private void notifyUI(final int state, final Object msg) {
        // Posts to the UI thread; mListener is read when the task runs, so unListener() before
        // then drops the notice, and listener exceptions are only printed.
        App.runUi(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mListener != null) {
                        mListener.socketNotify(state, msg);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 写入log
     *
     * @param data
     */
    private void writeData(String data) {
        writeTxtToFile(data);
    }

    /**
     * 写入log
     *
     * @param text
     * @return
     */
    private String writeTxtToFile(String text) {
        // Appends one line to log.txt in the DQ/image/txt folder of external storage, creating
        // folder and file when missing.
        String strFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DQ/image/txt/";
        makeFilePath(strFilePath, "log.txt");
        String logFilePath = strFilePath + "log.txt";
        // 每次写入时，都换行写
        String strContent = text + "\r\n";
        try {
            File file = new File(logFilePath);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + logFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // "rwd" writes content synchronously to storage, and seeking to the current length
            // makes each write an append.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            raf.write(strContent.getBytes());
            raf.close();
            // Returns the folder path on success and "" on any failure.
            return strFilePath;
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
            return "";
        }
    }

    /**
     * 获取文件内容
     *
     * @param file
     * @return
     */
    private String getFileContent(File file) {
        String content = "";
        // Returns "" for directories, names not ending in "txt", and missing or unreadable files;
        // otherwise every line ends with "\n".
        if (!file.isDirectory()) {
            if (file.getName().endsWith("txt")) {
                try {
                    InputStream instream = new FileInputStream(file);
                    if (instream != null) {
                        InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
                        BufferedReader buffreader = new BufferedReader(inputreader);
                        String line = "";
                        //分行读取
                        while ((line = buffreader.readLine()) != null) {
                            content += line + "\n";
                        }
                        instream.close();
                    }
                } catch (java.io.FileNotFoundException e) {
                    Log.d("TestFile", "The File doesn't not exist.");
                } catch (IOException e) {
                    Log.d("TestFile", e.getMessage());
                }
            }
        }
        return content;
    }

    /**
     * 生成文件
     *
     * @param path
     * @param filename
     * @return
     */
    private File makeFilePath(String path, String filename) {
        // Creates the folder, then the file if absent; creation errors are printed and the File is
        // still returned.
        File file = null;
        makeRootDirectory(path);
        try {
            file = new File(path + filename);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 生成文件夹
     *
     * @param filePath
     */
    private static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last folder level, so the parent path must already exist.
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

}
