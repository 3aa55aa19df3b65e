/*
 * Keeps byte arrays on disk, one file per key, named by the key's MD5 hex, and evicts the least
 * recently used files once their total size exceeds a byte limit. An access-ordered LinkedHashMap
 * mirrors the files with their sizes, and mSize keeps the running total. The constructor rebuilds
 * both from the directory in modification-time order, and get, put and remove keep them in step
 * under the object lock.
 */
package com.project.library.net.cache;

import com.project.library.algo.Md5Util;
import com.project.library.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 磁盘缓存：每个键一个文件（文件名为键的 MD5），超出上限时删除最久未使用的文件
 */
public class DiskLruCache {

    /**
     * 缓存上限的计量方式
     */
    public enum DiskCacheType {
        /**
         * 按文件总字节数
         */
        SIZE
    }

    private final File mDir;

    private final long mMaxSize;

    /**
     * Sum of the sizes in mEntries; every entry added or removed adjusts it.
     */
    private long mSize;

    /**
     * 文件名 -> 文件大小，按访问顺序排列（最久未使用的在前）
     */
    private final LinkedHashMap<String, Long> mEntries = new LinkedHashMap<String, Long>(16, 0.75f, true);

    public DiskLruCache(File dir, long maxSize, DiskCacheType type) {
        this.mDir = dir;
        this.mMaxSize = maxSize;
        File[] files = dir.listFiles();
        if (files != null) {
            // 按最后修改时间恢复使用顺序
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    long t1 = f1.lastModified();
                    long t2 = f2.lastModified();
                    return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
                }
            });
            for (File file : files) {
                if (file.isFile()) {
                    mEntries.put(file.getName(), file.length());
                    mSize += file.length();
                }
            }
        }
    }

    /**
     * 读取缓存
     *
     * @return 缓存的字节，没有时为 null
     */
    public synchronized Object get(String key) throws IOException {
        String name = Md5Util.getMD5String(key);
        File file = new File(mDir, name);
        if (!file.exists()) {
            removeEntry(name);
            return null;
        }
        byte[] data = StreamUtil.convertToBytes(file);
        // Touching the file keeps the order across restarts. The get on mEntries moves the entry
        // to the newest end of the access-ordered map.
        file.setLastModified(System.currentTimeMillis());
        mEntries.get(name);
        return data;
    }

    /**
     * 写入缓存，超出上限时淘汰最久未使用的项
     */
    public synchronized void put(String key, byte[] data) throws IOException {
        String name = Md5Util.getMD5String(key);
        // 目录可能被外部删除（如切换区域时清理缓存）
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
        // Writing to a .tmp file and then renaming means the final name never holds a partial
        // write.
        File tmp = new File(mDir, name + ".tmp");
        FileOutputStream out = new FileOutputStream(tmp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        File file = new File(mDir, name);
        // The old entry's size is subtracted before the new size is added, so overwriting a key is
        // not counted twice.
        removeEntry(name);
        file.delete();
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("cache write failed: " + file);
        }
        mEntries.put(name, (long) data.length);
        mSize += data.length;
        trimToSize();
    }

    /**
     * 删除缓存
     */
    public synchronized void remove(String key) {
        String name = Md5Util.getMD5String(key);
        removeEntry(name);
        new File(mDir, name).delete();
    }

    private void removeEntry(String name) {
        Long size = mEntries.remove(name);
        if (size != null) {
            mSize -= size;
        }
    }

    /**
     * Removes the eldest entries until the total fits. For example, with limit 100 and entries A
     * 60 and B 30, putting C 50 gives 140; deleting A leaves 80. A single entry larger than the
     * limit is itself evicted.
     */
    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = mEntries.entrySet().iterator();
        while (mSize > mMaxSize && it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            new File(mDir, entry.getKey()).delete();
            mSize -= entry.getValue();
            it.remove();
        }
    }
}
