/*
 * Path lookups and stores keyed by a TTS key, with one memory level and one disk level.
 */
package com.dorraria.languagego.mtim.audiotrans.cache;

public interface TtsCacheInterface {

    String getTtsFilePathFromMemory(String key);

    String getTtsFilePathFromDisk(String key);

    void putTtsFilePathToDisk(String key, String path);

    void putTtsFilePathToMemory(String key, String path);
}
