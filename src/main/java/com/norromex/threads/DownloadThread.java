/*
 * Writes a downloaded file from a queue. Producers pass chunks to putData, which blocks once 50
 * chunks are waiting. run polls the queue every 50 ms and appends each chunk to the file at path.
 * After every write it reports progress through DownloadListener, and it finishes when the written
 * total equals the expected size. Setup or write failures and overshoots end in onWriteError;
 * completion or stopThread end in onDownloadDone.
 */
package com.norromex.threads;

import android.util.Log;

import com.p2p.extend.Packet;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;

public class DownloadThread extends Thread {
    private static final String TAG = "DownloadThread";

    private long wroteSize = 0;
    private long TotalDownloadSize = 0;

    private String filename;
    private String path;
    /**
     * The 50-chunk bound makes a fast producer wait in putData instead of growing memory.
     */
    private final ArrayBlockingQueue<byte[]> queue = new ArrayBlockingQueue<byte[]>(50);
    private volatile boolean downloadState = false;
    private DownloadListener listener;


    public DownloadThread(long TotalDownloadSize,String filename, String path){
        this.TotalDownloadSize = TotalDownloadSize;
        this.filename = filename;
        this.path = path;
    }

    /**
     * Any existing file at path is deleted and recreated. A path without a parent directory fails
     * in setup and reaches onWriteError only if the listener was set before start. With a positive
     * total, the file is preallocated to that length. "rws" mode syncs content and metadata on
     * each write.
     */
    @Override
    public void run()
    {
        super.run();
        downloadState = true;
        RandomAccessFile outStream = null;
        File pFile = null;
        try {

            pFile = new File(path);
            if (pFile.exists()) {
                pFile.delete();
            }
            pFile.getParentFile().mkdirs();
            pFile.createNewFile();

            outStream = new RandomAccessFile(pFile, "rws");
            if (TotalDownloadSize > 0)
                outStream.setLength(TotalDownloadSize);
            outStream.seek(0);
        }catch(Exception e) {
            e.printStackTrace();
            downloadState = false;
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException ignored) {
                }
            }
            if(listener != null) {
                listener.onWriteError();
            }
            return;
        }

        //从队列中读取数据，且读取数据写入文件
        for(;downloadState;){
            try {
                byte[] byeData = queue.poll();
                if(byeData == null){// 没有需要写入文件的音视频数据，sleep 50ms
                    Thread.sleep(50);
                    continue;
                } else {

                    outStream.write(byeData, 0, byeData.length);

                    wroteSize += byeData.length;
                    // Progress record: byte 0 is 0x16, and bytes 8-11 hold the running total cast
                    // to int, little-endian.
                    byte[] callbackData = new byte[12];
                    Arrays.fill(callbackData, (byte) 0);
                    byte[] wroteSizeBytes;
                    callbackData[0] = 0x16;
                    wroteSizeBytes = Packet.intToByteArray_Little((int)wroteSize);
                    System.arraycopy(wroteSizeBytes, 0, callbackData, 8, wroteSizeBytes.length);

                    // 发送文件保存进度
                    if(listener != null) {
                        listener.onDownloadWriteStatus(callbackData);
                    }

                    // Example: with a total of 1000, chunks of 600 and 400 finish normally. Chunks
                    // of 600 then 500 reach 1100, which deletes the file and reports an error. A
                    // total left at 0 turns any non-empty chunk into an overshoot.
                    if(wroteSize == TotalDownloadSize) {
                        downloadState = false;
                        break;
                    }else if(wroteSize > TotalDownloadSize) {
                        downloadState = false;
                        outStream.close();
                        if (pFile != null) {
                            pFile.delete();
                        }
                        if(listener != null) {
                            listener.onWriteError();
                        }
                        return;

                    }
                }
            }catch(IOException e)
            {
                e.printStackTrace();
                downloadState = false;
                try {
                    outStream.close();
                } catch (IOException ignored) {
                }
                if (pFile != null) {
                    pFile.delete();
                }
                if(listener != null) {
                    listener.onWriteError();
                }
                return;
            }catch(Exception e)
            {
                // Other exceptions, such as an interrupted sleep, are printed and the loop goes
                // on.
                e.printStackTrace();
            }
        }

        //下载完成或线程被停止时执行
        try {
            // Reached both on completion and after stopThread. Chunks still queued are not
            // written, and onDownloadDone is called in either case.
            outStream.close();
            Log.d(TAG, ("Download complete FIFO Wrote:" +wroteSize));

        }
        catch (IOException e) {
            Log.e(TAG, ("ThreadDownload, close file " + filename + " IOException:" + e.toString()));
        }
        if(listener != null) {
            listener.onDownloadDone();
        }
    }

    public void stopThread() {
        downloadState = false;
    }

    public void putData(byte[] data){
        try {
            queue.put(data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setTotalDownloadSize(int downloadSize) {
        TotalDownloadSize = downloadSize;
    }


    public void setDownloadListener(DownloadListener listener){
        this.listener = listener;
    }

    public interface DownloadListener {
        void onDownloadWriteStatus(byte[] buf);
        void onWriteError();
        void onDownloadDone();
    }



}
