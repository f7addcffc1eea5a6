/*
 * Writes PCM chunks to a file on its own thread, with add() as the producer side and run() as the
 * consumer. New chunks go into a session list and are moved into the cache list only while the
 * cache is empty, so chunks reach the cache in arrival order. run() spins, writing cache chunks
 * head first, until disableWriting() is called; then it moves leftover session chunks across,
 * writes everything still cached, closes the stream and calls the finish listener.
 */
package com.dorraria.languagego.mtim.manager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 将pcm文件写入到本地
 */
public class PcmBufferRunnable implements Runnable {

    /**
     * Chunks added while the writer still has cached work; they wait here until the cache empties.
     */
    private List<byte[]> bufferListSession = Collections.synchronizedList(new ArrayList<byte[]>());
    /**
     * Chunks the writer thread takes from, head first.
     */
    private List<byte[]> bufferListCache = Collections.synchronizedList(new ArrayList<byte[]>());
    /**
     * Volatile so the spinning writer thread sees the stop set from another thread.
     */
    private volatile boolean writingAbble = true;
    /**
     * Stays null if the file could not be opened; every write is then skipped, but the finish
     * listener still runs.
     */
    private BufferedOutputStream bos;
    private OnPcmBufferFinishListener onPcmBufferFinishListener;

    public PcmBufferRunnable(File tmpPcmFile, OnPcmBufferFinishListener onPcmBufferFinishListener) {
        this.onPcmBufferFinishListener = onPcmBufferFinishListener;

        try {
            // FileOutputStream without append truncates the file if it already exists.
            FileOutputStream out = new FileOutputStream(tmpPcmFile.getAbsolutePath());

            bos = new BufferedOutputStream(out);

        } catch (Exception e) {
        }
    }

    public void disableWriting() {
        writingAbble = false;
    }

    /**
     * Example: cache holds [A] and add(B) leaves B in the session list; the writer writes A;
     * add(C) then finds the cache empty and moves [B, C] across, keeping the order.
     */
    public void add(byte[] bts) {
        bufferListSession.add(bts);
        if (bufferListCache.size() < 1) {
            bufferListCache.addAll(bufferListSession);
            bufferListSession.clear();
        }
    }

    @Override
    public void run() {
        // Busy-waits with no sleep while the cache is empty, keeping one core occupied until
        // writing is disabled.
        while (writingAbble) {
            int size = bufferListCache.size();
            if (bos != null && size > 0) {
                try {
                    // Takes the oldest chunk, so bytes reach the file in the order they were
                    // added.
                    byte[] bts = bufferListCache.remove(0);
                    bos.write(bts);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // After the stop, chunks still waiting in the session list are appended behind those in
        // the cache.
        if (bufferListSession.size() > 0) {
            bufferListCache.addAll(bufferListSession);
            bufferListSession.clear();
        }

        // The final drain writes in list order and does not remove entries; the list is cleared
        // once the stream is closed.
        int size = bufferListCache.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                byte[] bts = bufferListCache.get(i);
                if (bos != null) {
                    try {
                        bos.write(bts);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (bos != null) {
            try {
                bos.flush();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        bos = null;

        bufferListCache.clear();
        // Runs on this writer thread after the stream is closed, whether or not the writes
        // succeeded.
        if (onPcmBufferFinishListener != null) {
            onPcmBufferFinishListener.onPcmBufferFinish();
        }
    }

    public interface OnPcmBufferFinishListener {
        void onPcmBufferFinish();
    }
}
