package com.dorraria.languagego.personwritten;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * Image engine handed to Matisse. The picker in use draws its own thumbnails, so it asks nothing of it.
 */
public class Glide4Engine implements ImageEngine {
}
