/*
 * Caches a mapping from a text-to-speech key to an audio file path at two levels: an in-memory map
 * that lives as long as the instance, and a greenDAO table of TtsBean rows reached through the
 * shared DaoSession. The two levels are independent, so callers read and write each one
 * separately, and only delTtsFile clears a key from both.
 */
package com.dorraria.languagego.mtim.audiotrans.cache;

import com.dorraria.languagego.common.dao.GreenDaoManager;
import com.dorraria.languagego.common.dao.entity.DaoSession;
import com.dorraria.languagego.common.dao.entity.TtsBean;
import com.dorraria.languagego.common.dao.entity.TtsBeanDao;

import java.util.HashMap;

public class TtsCacheDbHelper implements TtsCacheInterface {
    private final TtsBeanDao ttsBeanDao;
    private HashMap<String, String> ttsMap = new HashMap<>();

    public TtsCacheDbHelper() {
        DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
        ttsBeanDao = daoSession.getTtsBeanDao();

    }

    @Override
    public String getTtsFilePathFromMemory(String key) {
        return ttsMap.get(key);
    }

    @Override
    public String getTtsFilePathFromDisk(String key) {
        // A missing row yields an empty string, whereas the memory lookup yields null, so callers
        // must test the two results differently.
        TtsBean ttsBean = ttsBeanDao.queryBuilder().where(TtsBeanDao.Properties.Key.eq(key)).unique();
        if (ttsBean == null) {
            return "";
        } else {
            return ttsBean.getFilePath();
        }
    }

    @Override
    public void putTtsFilePathToDisk(String key, String path) {
        // The row id is looked up first so that a key keeps a single row: a new key is inserted,
        // and an existing one is overwritten under its old id.
        long id = getTtsIdByKey(key);
        if (id < 0) {
            //不存在key
            TtsBean ttsBean = new TtsBean(key, path);
            ttsBeanDao.insert(ttsBean);
        } else {
            //存在key,更新
            TtsBean ttsBean = new TtsBean(id, key, path);
            ttsBeanDao.insertOrReplace(ttsBean);
        }
    }

    @Override
    public void putTtsFilePathToMemory(String key, String path) {
        ttsMap.put(key, path);
    }

    public void delTtsFile(String key) {
        if (ttsMap.containsKey(key)) {
            ttsMap.remove(key);
        }
        long ttsIdByKey = getTtsIdByKey(key);
        if (ttsIdByKey > 0) {
            ttsBeanDao.deleteByKey(ttsIdByKey);
        }

    }

    /**
     * Returns -1 when no row has the key, which putTtsFilePathToDisk reads as absent.
     */
    private long getTtsIdByKey(String key) {
        TtsBean ttsBean = ttsBeanDao.queryBuilder().where(TtsBeanDao.Properties.Key.eq(key)).unique();
        if (ttsBean == null) {
            return -1;
        } else {
            return ttsBean.getId();
        }
    }
}
