// Replacement for Matisse (not served here): the thumbnail loader handed to the picker. The
// stand-in picker is the system's, which draws its own thumbnails, so nothing is called on it.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
